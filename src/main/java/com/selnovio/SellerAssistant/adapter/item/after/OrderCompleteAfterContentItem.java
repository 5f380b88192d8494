/*
 * Binds one goods line of a finished after-sale record into a list row driven by FlexibleAdapter.
 * The item gets two beans through the overloaded withMacReturnListBean calls: the record bean and
 * the goods-line bean. Both must be set before the adapter binds the row. On bind, the record's
 * type picks the after-sale kind label and whether the refund row shows, and its check state picks
 * the result label. The goods bean fills the picture, name and count. The view holder looks its
 * views up once and slides the row in from the top as it scrolls into view.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.utils.RippleDrawableUtils;
import com.app.library.glide.GlideUtilPlus;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacReturnListBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.utils.DrawableUtils;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderCompleteAfterContentItem
        extends AbstractFlexibleItem<OrderCompleteAfterContentItem.LayoutViewHolder> {

    /**
     * Goods line shown in this row. It supplies the picture, the brand, name and spec, and the
     * after-sale count. It is read on every bind, so it must be non-null by then.
     */
    private MacReturnListBean.ItemsBean.GoodListBean mGoodListBean;
    /**
     * After-sale record that owns the goods line. It supplies the type code, the check-state code
     * and both refund amounts. bindViewHolder dereferences it without a null check.
     */
    private MacReturnListBean.ItemsBean mItemsBean;

    /**
     * Sets the record bean and returns this, so it can be chained with the goods-line overload.
     * The argument's static type picks which overload Java calls.
     */
    public OrderCompleteAfterContentItem withMacReturnListBean(MacReturnListBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Sets the goods-line bean and returns this. If either overload is skipped before binding,
     * bindViewHolder throws a NullPointerException.
     */
    public OrderCompleteAfterContentItem withMacReturnListBean(MacReturnListBean.ItemsBean.GoodListBean goodListBean) {
        mGoodListBean = goodListBean;
        return this;
    }

    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        // The adapter inflates this layout for the row, and the holder's findViewById calls rely
        // on its ids.
        return R.layout.item_order_complete_after_content_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
            FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
            LayoutViewHolder holder, int position, List payloads) {
        // Loads the goods picture from the bean's pic value into the product image view.
        GlideUtilPlus.display(holder.mIvProductPic, mGoodListBean.getPic());
        // Gives the row a touch-feedback background built from the two color resources and the
        // theme's control-highlight color, which DrawableUtils reads from the row's context.
        RippleDrawableUtils.setBackgroundCompat(holder.itemView,
                ContextCompat.getColor(holder.itemView.getContext(), R.color
                        .app_F7F8FF), ContextCompat.getColor(holder.itemView
                        .getContext(), R.color.base_DDDDDD),
                DrawableUtils.getColorControlHighlight(holder.itemView
                        .getContext()));

        // The type code picks the kind label and whether the refund row shows. Codes 1 (退款,
        // refund) and 4 (退货退款, return and refund) show the price. Codes 2 (换货, exchange) and 3
        // (补寄, resend) hide it. Each branch makes the status view visible again first, so a
        // recycled row that had hidden it shows it once more.
        switch (mItemsBean.getType()) {
            case 1:
                holder.mTvAfterType.setText("退款");
                holder.mTvOrderType.setVisibility(View.VISIBLE);
                holder.mTvProductPrice.setVisibility(View.VISIBLE);
                // Check states 2 and 4 both show the completed label for the kind, and 3 shows 已拒绝
                // (rejected). Any other state hides the status view. Example: type 1 with state 4
                // shows 退款 and 已退款.
                switch (mItemsBean.getCheckState()) {
                    case 2:
                        holder.mTvOrderType.setText("已退款");
                        break;
                    case 3:
                        holder.mTvOrderType.setText("已拒绝");
                        break;
                    case 4:
                        holder.mTvOrderType.setText("已退款");
                        break;
                    default:
                        holder.mTvOrderType.setVisibility(View.GONE);
                        break;
                }
                break;
            case 2:
                holder.mTvAfterType.setText("换货");
                holder.mTvOrderType.setVisibility(View.VISIBLE);
                holder.mTvProductPrice.setVisibility(View.GONE);
                switch (mItemsBean.getCheckState()) {
                    case 2:
                        holder.mTvOrderType.setText("已换货");
                        break;
                    case 3:
                        holder.mTvOrderType.setText("已拒绝");
                        break;
                    case 4:
                        holder.mTvOrderType.setText("已换货");
                        break;
                    default:
                        holder.mTvOrderType.setVisibility(View.GONE);
                        break;
                }
                break;
            case 3:
                holder.mTvAfterType.setText("补寄");
                holder.mTvOrderType.setVisibility(View.VISIBLE);
                holder.mTvProductPrice.setVisibility(View.GONE);
                switch (mItemsBean.getCheckState()) {
                    case 2:
                        holder.mTvOrderType.setText("已补货");
                        break;
                    case 3:
                        holder.mTvOrderType.setText("已拒绝");
                        break;
                    case 4:
                        holder.mTvOrderType.setText("已补货");
                        break;
                    default:
                        holder.mTvOrderType.setVisibility(View.GONE);
                        break;
                }
                break;
            case 4:
                holder.mTvAfterType.setText("退货退款");
                holder.mTvOrderType.setVisibility(View.VISIBLE);
                holder.mTvProductPrice.setVisibility(View.VISIBLE);
                switch (mItemsBean.getCheckState()) {
                    case 2:
                        holder.mTvOrderType.setText("已退货退款");
                        break;
                    case 3:
                        holder.mTvOrderType.setText("已拒绝");
                        break;
                    case 4:
                        holder.mTvOrderType.setText("已退货退款");
                        break;
                    default:
                        holder.mTvOrderType.setVisibility(View.GONE);
                        break;
                }
                break;
            // An unknown type only hides the price row. The kind and status views are left as the
            // previous bind set them.
            default:
                holder.mTvProductPrice.setVisibility(View.GONE);
                break;
        }
        // Joins brand, goods name and spec with single spaces. Java string concatenation prints a
        // null part as the word null.
        holder.mTvProductName.setText(mGoodListBean.getBrand() + " " + mGoodListBean.getGoodsName()
                + " " + mGoodListBean.getSpec());
        // Prefixes the count with the 售后数量： label.
        holder.mTvProductCount.setText("售后数量：" + mGoodListBean.getCount());
        // The text is always written, even when the type switch has hidden the view. A positive
        // coupon amount is appended after a tab. For example, 90 and 10 give 实际退款：90, a tab, then
        // (曾优惠：10), each number in Java's default string form. Zero or a negative coupon amount
        // shows only the actual refund.
        if(mItemsBean.getReturnTicketMoney()>0){
            holder.mTvProductPrice
                    .setText("实际退款：" + mItemsBean.getRealReturnMoeny()+"\t(曾优惠："+mItemsBean.getReturnTicketMoney()+")");
        }else{
            holder.mTvProductPrice
                    .setText("实际退款：" + mItemsBean.getRealReturnMoeny());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout, so binds only set content.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvProductName;
        private AppCompatTextView mTvOrderType;
        private AppCompatTextView mTvAfterType;
        private AppCompatTextView mTvProductCount;
        private AppCompatTextView mTvProductPrice;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument tells FlexibleViewHolder this holder is not a sticky header.
            super(view, adapter, false);
            mIvProductPic = (AppCompatImageView) view.findViewById(R.id
                    .iv_product_pic);
            mTvProductName = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_name);
            mTvOrderType = (AppCompatTextView) view.findViewById(R.id
                    .tv_order_type);
            mTvAfterType = (AppCompatTextView) view.findViewById(R.id
                    .tv_after_type);
            mTvProductCount = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_count);
            mTvProductPrice = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_price);
        }

        @Override
        public void scrollAnimators(List<Animator> animators,
                int position,
                boolean isForward) {
            // Ignores position and direction, so rows slide in from the top whether the list
            // scrolls up or down. The RecyclerView is read from the adapter the holder was built
            // with.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter
                    .getRecyclerView());
        }
    }
}
