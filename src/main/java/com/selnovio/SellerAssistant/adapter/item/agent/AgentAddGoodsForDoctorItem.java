/*
 * Renders one goods row that can be added for a doctor: image, name with optional spec, and either
 * an add button or an "added" badge chosen by the bean's flag. Tapping add forwards the bean to
 * the callback registered with setupCallBack; with no callback registered, the tap does nothing.
 * Rows are equal when their goodsIds match.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.agent.AgentAddGoodsForDoctorResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AgentAddGoodsForDoctorItem extends AbstractFlexibleItem<AgentAddGoodsForDoctorItem.LayoutViewHolder> {

    private AgentAddGoodsForDoctorResponseBean mItemsBean;

    private AgentAddGoodsForDoctorItemCallBack mCallBack;

    /** Row offered from the whole goods catalogue (no consultant chosen yet). */
    public static final int TYPE_CUSTOM = 1;

    /** Row offered for one consultant (their collection point), already marked when collected. */
    public static final int TYPE_HOSPITAL = 2;

    private int mType = TYPE_HOSPITAL;

    /** Which list the row belongs to: {@link #TYPE_CUSTOM} or {@link #TYPE_HOSPITAL}. */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Sets the goods bean that bindViewHolder and the add click read; it must be set before
     * binding.
     */
    public AgentAddGoodsForDoctorItem withDoctorAgentGoodsBean(AgentAddGoodsForDoctorResponseBean searchAgentDoctorResponseBean) {
        mItemsBean = searchAgentDoctorResponseBean;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        GlideUtilPlus.display(holder.iv_product_pic,mItemsBean.getMiniImg());
        String brand = StringUtil.isEmpty(mItemsBean.getGoodsName()) ? "" : mItemsBean.getGoodsName();
        // The spec gets a leading space only when present, so name "A" with spec "10ml" shows "A
        // 10ml", and without a spec just "A"; an empty name with a spec shows " 10ml".
        String spec = StringUtil.isEmpty(mItemsBean.getSpec()) ? "" : (" " + mItemsBean.getSpec());
        holder.tv_name.setText(brand + spec);
        // A true flag shows the "added" badge and hides the add button; both views are set because
        // holders are reused.
        if (mItemsBean.getFlagBool()) {
            holder.cv_add_agent.setVisibility(View.GONE);
            holder.cv_added_agent.setVisibility(View.VISIBLE);
        } else {
            holder.cv_add_agent.setVisibility(View.VISIBLE);
            holder.cv_added_agent.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and checks the callback at click time, so a
        // callback registered after binding still receives taps.
        holder.cv_add_agent.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onAddBtnClick(mItemsBean);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AgentAddGoodsForDoctorItem) {
            // Matches rows by goodsId; the other item's bean and goodsId must be non-null.
            return ((AgentAddGoodsForDoctorItem) o).mItemsBean.getGoodsId().equals(mItemsBean.getGoodsId());
        }
        return false;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Registers the receiver for add-button taps; passing null disables them.
     */
    public void setupCallBack(AgentAddGoodsForDoctorItemCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_add_goods_for_doctor;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView iv_product_pic;
        private TextView tv_name;
        private CardView cv_add_agent;
        private CardView cv_added_agent;


        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument marks the holder as not a sticky header.
            super(view, adapter,false);
            iv_product_pic = view.findViewById(R.id.iv_product_pic);
            // This id is resolved from the base module's R class rather than the app's.
            tv_name = view.findViewById(com.app.base.R.id.tv_name);
            cv_add_agent = view.findViewById(R.id.cv_add_agent);
            cv_added_agent = view.findViewById(R.id.cv_added_agent);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }

    /**
     * Implemented by the host screen to act when the add button is tapped; it receives the row's
     * bean.
     */
    public interface AgentAddGoodsForDoctorItemCallBack {
        void onAddBtnClick(AgentAddGoodsForDoctorResponseBean agentAddGoodsForDoctorResponseBean);
    }
}
