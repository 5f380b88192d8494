/*
 * Renders one box of a machine as a list row from a BoxDetailBean. The row shows the box number, a
 * breakdown label, and either the stocked goods or a no-goods placeholder. Callers chain
 * withGetMacineGoodsListBean, which also caches the box number, and withMacchineId.
 * FlexibleAdapter then inflates the layout, builds a LayoutViewHolder that caches every view, and
 * calls bindViewHolder. Items compare equal by box number, and tapping a row opens
 * GoodsInfoActivity with the box's detail id and the stored machine id.
 */
package com.selnovio.SellerAssistant.adapter.item.mac;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MachineProductListItem extends AbstractFlexibleItem<MachineProductListItem.LayoutViewHolder> {

    /**
     * Source data for the row. Both bindViewHolder and equals dereference it, so
     * withGetMacineGoodsListBean must be called first.
     */
    private BoxDetailBean mItemsBean;
    private String boxNumber;//盒子编码

    /**
     * Returns the box number cached when the bean was attached; equals reads the other item's
     * value through this getter.
     */
    public String getBoxNumber() {
        return boxNumber;
    }

    /**
     * Machine id passed to GoodsInfoActivity on tap. It stays null unless withMacchineId is
     * called.
     */
    private String mMacchineId;

    public MachineProductListItem() {

    }

    public MachineProductListItem withMacchineId(String macchineId) {
        this.mMacchineId = macchineId;
        return this;
    }

    /**
     * Stores the bean and caches its box number for getBoxNumber. The bean must be non-null here,
     * since its box number is read at once.
     */
    public MachineProductListItem withGetMacineGoodsListBean(BoxDetailBean itemsBean) {
        this.mItemsBean = itemsBean;
        boxNumber = mItemsBean.getBoxNumber();
        return this;
    }

    /**
     * Two items match when their box numbers are equal strings, for example both "A01"; an object
     * of any other type never matches. This item's bean and box number must be non-null, or the
     * comparison throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MachineProductListItem) {
            MachineProductListItem inItem = (MachineProductListItem) o;
            return this.mItemsBean.getBoxNumber().equals(inItem.getBoxNumber());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_machine_product_content_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        //无论是否故障，盒子编号都要展示
        holder.mBoxNumber.setText(mItemsBean.getBoxNumber());
        // When getBoolState is false the breakdown label is shown; when it is true the label is
        // hidden.
        if (mItemsBean.getBoolState()) {
            holder.mTvBreakdown.setVisibility(View.GONE);
        } else {
            holder.mTvBreakdown.setVisibility(View.VISIBLE);
        }
        // A non-empty goods id means the box holds goods. Each branch sets every view it toggles
        // because recycled holders keep the previous row's state.
        if (!StringUtil.isEmpty(mItemsBean.getBizGoodsId())) {//有货
            holder.mPicContainer.setVisibility(View.VISIBLE);
            holder.mGoodsDetailContainer.setVisibility(View.VISIBLE);
            holder.mTvNoGoodsTips.setVisibility(View.GONE);
            holder.mNoGoodsContainer.setVisibility(View.GONE);
            GlideUtilPlus.display(holder.mIvProductPic, mItemsBean.getGoodsImg());

            // Joins brand, name and spec with single spaces, for example "A B C"; a null part
            // shows as the text null.
            holder.mTvGoodsName.setText(mItemsBean.getGoodsBrand() + " " +
                    mItemsBean.getGoodsName() + " " + mItemsBean.getGoodsSpec());

            holder.mTvDicountPrice.setText(mItemsBean.getDiscountPrice());
            // Appending an empty string makes the stock into text, so setText does not treat a
            // number as a resource id.
            holder.mTvStock.setText(mItemsBean.getStock() + "");

            //erp编号显示
            holder.mLayErp.setVisibility(View.VISIBLE);
            // An empty ERP number is shown as two dashes.
            if (StringUtil.isEmpty(mItemsBean.getErpNumber())) {
                holder.mTvErp.setText("--");
            } else {
                holder.mTvErp.setText(mItemsBean.getErpNumber());
            }

            // On-shelf goods hide the sold-out overlay and use the first set of colors. Off-shelf
            // goods show the overlay and switch the same five text views to the second set. Both
            // branches must touch the same views so a recycled row never keeps old colors.
            if (mItemsBean.getBoolGoodsState()) {//在架
                holder.mSoldOut.setVisibility(View.GONE);
                holder.mTvGoodsName.setTextColor(ContextCompat.getColor(holder.mTvGoodsName.getContext(), R.color.app_333333));
                holder.mTvDiscountPriceTips.setTextColor(ContextCompat.getColor(holder.mTvDiscountPriceTips.getContext(), R.color.color_red));
                holder.mTvDicountPrice.setTextColor(ContextCompat.getColor(holder.mTvDicountPrice.getContext(), R.color.color_red));
                holder.mTvStock.setTextColor(ContextCompat.getColor(holder.mTvStock.getContext(), R.color.app_333333));
                holder.mTvStockTips.setTextColor(ContextCompat.getColor(holder.mTvStockTips.getContext(), R.color.app_333333));
            } else {//下架
                holder.mSoldOut.setVisibility(View.VISIBLE);
                holder.mTvGoodsName.setTextColor(ContextCompat.getColor(holder.mTvGoodsName.getContext(), R.color.app_AAAAAA));
                holder.mTvDiscountPriceTips.setTextColor(ContextCompat.getColor(holder.mTvDiscountPriceTips.getContext(), R.color.app_777777));
                holder.mTvDicountPrice.setTextColor(ContextCompat.getColor(holder.mTvDicountPrice.getContext(), R.color.app_777777));
                holder.mTvStock.setTextColor(ContextCompat.getColor(holder.mTvStock.getContext(), R.color.app_AAAAAA));
                holder.mTvStockTips.setTextColor(ContextCompat.getColor(holder.mTvStockTips.getContext(), R.color.app_AAAAAA));
            }

        } else {//无货
            // The ERP row is hidden here because only the goods branch makes it visible.
            holder.mLayErp.setVisibility(View.GONE);
            holder.mPicContainer.setVisibility(View.GONE);
            holder.mGoodsDetailContainer.setVisibility(View.GONE);
            holder.mTvNoGoodsTips.setVisibility(View.VISIBLE);
            holder.mNoGoodsContainer.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so the tap uses this row's detail id and machine id, whether or
        // not the box has goods.
        holder.itemView.setOnClickListener((v) -> {
            GoodsInfoActivity.open(v.getContext(), mItemsBean.getDetailId(), mMacchineId);
        });
    }

    /**
     * Caches the row's views once per holder so binding does no view lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvGoodsName;
        private AppCompatTextView mTvDicountPrice;
        private AppCompatTextView mTvStock;

        private LinearLayout mLayErp;
        private TextView mTvErp;
        private RelativeLayout mSoldOut;

        private AppCompatTextView mBoxNumber;
        private AppCompatTextView mTvDiscountPriceTips;
        private AppCompatTextView mTvStockTips;

        private AppCompatTextView mTvBreakdown;
        private RelativeLayout mPicContainer;
        private RelativeLayout mGoodsDetailContainer;
        private AppCompatTextView mTvNoGoodsTips;
        private AppCompatTextView mTvConsultingFee;
        private LinearLayout mNoGoodsContainer;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvDicountPrice = view.findViewById(R.id.tv_dicount_price);
            mTvStock = view.findViewById(R.id.tv_stock);
            mSoldOut = view.findViewById(R.id.rl_sold_out);

            mBoxNumber = view.findViewById(R.id.tv_box_number);
            mTvDiscountPriceTips = view.findViewById(R.id.tv_money_style_tip);
            mTvStockTips = view.findViewById(R.id.tv_stock_tips);

            mTvBreakdown = view.findViewById(R.id.tv_breakdown);
            mPicContainer = view.findViewById(R.id.fl_pic_container);
            mGoodsDetailContainer = view.findViewById(R.id.rl_goods_detail_container);
            mTvNoGoodsTips = view.findViewById(R.id.tv_no_goods_tips);
            mNoGoodsContainer = view.findViewById(R.id.ll_no_goods_container);
//            erp编号
            mLayErp = view.findViewById(R.id.lay_erp);
            mTvErp = view.findViewById(R.id.tv_erp);
        }

        /**
         * Slides the row in from the top of the RecyclerView when the adapter animates scrolling.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
