/*
 * Shows one consultation-goods row in a FlexibleAdapter list. The item holds a RowsBean and a
 * close flag, both set through withSearchAgentDoctorBean. The adapter asks the item for its
 * layout, builds a LayoutViewHolder that looks up the child views once, then calls bindViewHolder
 * to copy the image, name, stock, price, ERP number and sold-out state onto those views. The bean
 * must be set before the item is bound, because every bind step reads it. A tap opens the goods
 * detail screen unless the close flag is set.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentGoodsDetailActivity;
import com.selnovio.SellerAssistant.model.agent.AgentGetConsultGoodsPageResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AgentDoctorsProductListItem extends AbstractFlexibleItem<AgentDoctorsProductListItem.LayoutViewHolder> {

    /**
     * Source of every displayed value and of the id passed on a tap; it stays null until
     * withSearchAgentDoctorBean runs.
     */
    private AgentGetConsultGoodsPageResponseBean.RowsBean mGetDocAgentGoodsBean;

    /**
     * When true, taps on the row are ignored, although the click listener is still attached.
     */
    private boolean mIsClose;

    /**
     * Fluent setter returning this, so creating and configuring the item can be chained while the
     * list is built.
     */
    public AgentDoctorsProductListItem withSearchAgentDoctorBean(AgentGetConsultGoodsPageResponseBean.RowsBean getDocAgentGoodsBean, boolean isClose) {
        this.mGetDocAgentGoodsBean = getDocAgentGoodsBean;
        this.mIsClose = isClose;
        return this;
    }

    /**
     * Returns false for any argument, itself included, so no two items ever compare equal.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_doctor_products_list_rv_view;
    }

    @Override
    public AgentDoctorsProductListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AgentDoctorsProductListItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               AgentDoctorsProductListItem.LayoutViewHolder holder,
                               int position,
                               List payloads) {
        //图片
        GlideUtilPlus.display(holder.mIvProductPic, mGetDocAgentGoodsBean.getMiniImg());
        // The name gets a trailing space only when it is present: name "A" with spec "10mg" gives
        // "A 10mg", name alone gives "A ", and spec alone gives "10mg".
        String goodsName = StringUtil.isEmpty(mGetDocAgentGoodsBean.getGoodsName()) ? "" : (mGetDocAgentGoodsBean.getGoodsName() + " ");
        String spec = StringUtil.isEmpty(mGetDocAgentGoodsBean.getSpec()) ? "" : mGetDocAgentGoodsBean.getSpec();
        holder.mTvGoodsName.setText(goodsName + spec);
        // Appending an empty string turns the stock value into text for setText.
        holder.tv_count.setText(mGetDocAgentGoodsBean.getStock() + "");
        holder.tv_price.setText(mGetDocAgentGoodsBean.getPriceStr() + "元");
        // A true flag hides the sold-out overlay; a false flag shows it over the row.
        if (mGetDocAgentGoodsBean.getFlagBool()) {
            holder.rl_sold_out.setVisibility(View.GONE);
        } else {
            holder.rl_sold_out.setVisibility(View.VISIBLE);
        }
        // A missing ERP number shows as "--" rather than as a blank field.
        String erp = StringUtil.isEmpty(mGetDocAgentGoodsBean.getErpNumber()) ? "--" : mGetDocAgentGoodsBean.getErpNumber();
        holder.tv_erp.setText(erp);

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            // The detail screen receives the goods id and the inverse of the flag, which is true
            // exactly when the sold-out overlay is shown.
            if (!mIsClose) {
                AgentGoodsDetailActivity.open(view.getContext(), mGetDocAgentGoodsBean.getId(), !mGetDocAgentGoodsBean.getFlagBool());
            }
        });
    }

    /**
     * Caches the row's child views so that each bind sets them without repeating the lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvGoodsName;
        private AppCompatTextView tv_count;
        private AppCompatTextView tv_price;
        private AppCompatTextView tv_erp;
        private RelativeLayout rl_sold_out;

        /**
         * Called by the adapter when scroll animation is enabled; every row slides in from the
         * top, whatever its position or scroll direction.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument marks this holder as not being a sticky header.
            super(view, adapter, false);
            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_price = view.findViewById(R.id.tv_price);
            rl_sold_out = view.findViewById(R.id.rl_sold_out);
            tv_erp = view.findViewById(R.id.tv_erp);
        }
    }
}
