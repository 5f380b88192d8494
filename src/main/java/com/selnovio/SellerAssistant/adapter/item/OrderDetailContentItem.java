/*
 * Binds one product line of a machine order: rounded image, a name made of brand, name and spec,
 * count and price, with a nested ListView of box entries underneath. Each box entry can show up to
 * four lines for success, failure, doubt-failure and card counts, each labelled with its box
 * number and shown only when its count is positive. The nested list gets a fresh QuickAdapter on
 * every bind, so a recycled row always shows the current bean's boxes.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ListView;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderDetailContentItem extends AbstractFlexibleItem<OrderDetailContentItem.LayoutViewHolder> {
    private ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean mOrderDetailsBean;
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    /**
     * Must be called before binding, since bindViewHolder reads this bean without a null check.
     */
    public OrderDetailContentItem withOrderDetailsBean(ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    /**
     * Fluent setter for the whole order.
     */
    public OrderDetailContentItem withMachineOrderInfo(ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Rounded image with a corner value of 6, using the mini image.
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.mIvProductPic.getContext(),
                        holder.mIvProductPic, mOrderDetailsBean.getMiniImg(),
                        6);
        // Brand, name and spec are joined with single spaces exactly as returned, with no check
        // for empty parts.
        holder.mTvProductName.setText(mOrderDetailsBean.getGoodsBrand() + " " + mOrderDetailsBean.getGoodsName() + " " + mOrderDetailsBean.getGoodsSpec());
        holder.mTvProductCount.setText(mOrderDetailsBean.getCount() + "");
        holder.mTvProductPrice.setText("￥ " + mOrderDetailsBean.getPriceStr());

        // When StringUtil.isEmpty reports the box list empty the nested list is hidden; otherwise
        // it is shown and gets a new adapter over this bean's boxes.
        if (StringUtil.isEmpty(mOrderDetailsBean.getItemBoxVO())) {
            holder.nslv.setVisibility(View.GONE);
        } else {
            holder.nslv.setVisibility(View.VISIBLE);
            holder.nslv.setAdapter(new QuickAdapter<ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean.OrderBoxDetailBean>(holder.nslv.getContext(), R.layout.item_mac_order_detail_box, mOrderDetailsBean.getItemBoxVO()) {
                @Override
                protected void convert(BaseAdapterHelper helper, ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean.OrderBoxDetailBean item) {
                    // Null is turned into an empty string first, so any entry with no box number
                    // hides its whole row.
                    String boxNumber = StringUtil.isEmpty(item.getBoxNumber()) ? "" : item.getBoxNumber();
                    if (StringUtil.isEmpty(boxNumber)) {
                        helper.setVisible(R.id.ll_item_mac_order_detail_box, false);
                    } else {
                        helper.setVisible(R.id.ll_item_mac_order_detail_box, true);
                        // Each count controls its own line; e.g. success 2, failure 0, doubt 1,
                        // card 0 shows only "x 2" under success and "x 1" under doubt.
                        if (item.getSuccessCount() > 0) {
                            helper.setVisible(R.id.ll_success_box, true)
                                    .setText(R.id.tv_success_box_number, "货号" + boxNumber + "：")
                                    .setText(R.id.tv_success_box_count, "x " + item.getSuccessCount());
                        } else {
                            helper.setVisible(R.id.ll_success_box, false);
                        }

                        // Failure line, shown only when its count is positive.
                        if (item.getFailureCount() > 0) {
                            helper.setVisible(R.id.ll_failure_box, true)
                                    .setText(R.id.tv_failure_box_number, "货号" + boxNumber + "：")
                                    .setText(R.id.tv_failure_box_count, "x " + item.getFailureCount());
                        } else {
                            helper.setVisible(R.id.ll_failure_box, false);
                        }

                        // Doubt-failure line, same rule.
                        if (item.getDoubtFailureCount() > 0) {
                            helper.setVisible(R.id.ll_doubt_failure_box, true)
                                    .setText(R.id.tv_doubt_failure_box_number, "货号" + boxNumber + "：")
                                    .setText(R.id.tv_doubt_failure_box_count, "x " + item.getDoubtFailureCount());
                        } else {
                            helper.setVisible(R.id.ll_doubt_failure_box, false);
                        }

                        // Card line, same rule.
                        if (item.getCardCount() > 0) {
                            helper.setVisible(R.id.ll_card_failure_box, true)
                                    .setText(R.id.tv_card_failure_box_number, "货号" + boxNumber + "：")
                                    .setText(R.id.tv_card_failure_box_count, "x " + item.getCardCount());
                        } else {
                            helper.setVisible(R.id.ll_card_failure_box, false);
                        }
                    }
                }
            });
        }


    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_detail_box_content_new_with_box_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    /**
     * Holds the product views and the nested box list.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvProductName, mTvProductPrice, mTvProductCount;
        /**
         * Nested list that shows the product's box entries inside this row.
         */
        private ListView nslv;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            this.mIvProductPic = view.findViewById(R.id.iv_product_pic);
            this.mTvProductName = view.findViewById(R.id.tv_product_name);
            this.mTvProductPrice = view.findViewById(R.id.tv_product_price);
            this.mTvProductCount = view.findViewById(R.id.tv_product_count);
            this.nslv = view.findViewById(R.id.nslv);
        }

        /**
         * Rows slide in from the top as they scroll into view.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
