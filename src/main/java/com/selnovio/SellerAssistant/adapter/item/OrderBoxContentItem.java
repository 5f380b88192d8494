/*
 * One product line inside an order card in a list of orders. The item carries two beans set
 * through chained setters: the product detail supplies the image, name, quantity and price, while
 * the parent order supplies the id used when the row is tapped. Both must be set before the
 * adapter binds the row, since binding reads the detail bean and the click reads the order bean.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 主订单里的产品item
 */
public class OrderBoxContentItem extends AbstractFlexibleItem<OrderBoxContentItem.LayoutViewHolder> {
    //订单详情内具体每条商品的信息
    private ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean mOrderDetailsBean;
    /**
     * Parent order of this product line; only its order id is used, to open the order detail on
     * tap.
     */
    private ShopMachineOrderListNewBean.ItemsBean mItemsBean;

    public OrderBoxContentItem() {
    }

    /**
     * Returns this so it can be chained with withShopMachineOrderListBean before the item is added
     * to the adapter.
     */
    public OrderBoxContentItem withOrderDetailsBean(ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    public OrderBoxContentItem withShopMachineOrderListBean(ShopMachineOrderListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Reads only the detail bean here; the order bean is read later, when the row is clicked.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

        //图片
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.mIvProductPic.getContext()
                        , holder.mIvProductPic
                        , mOrderDetailsBean.getMiniImg()
                        , 6);
        //商品名称
        holder.mTvProductName.setText(mOrderDetailsBean.getGoodsBrand() + " " + mOrderDetailsBean.getGoodsName() + " " + mOrderDetailsBean.getGoodsSpec());
        //数量
        holder.mTvProductCount.setText(mOrderDetailsBean.getCount() + "");
        //价格
        holder.mTvProductPrice.setText("￥ " + mOrderDetailsBean.getPriceStr());

        //点击打开订单详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The order id is read at click time, so the current parent bean is used even if it
            // was replaced after binding.
            @Override
            public void onClick(View view) {
                OrderMacDetailActivity.open(view.getContext(), mItemsBean.getOrderId());
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so no two rows compare equal.
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_content_new_rv_view;
    }

    /**
     * 创建此项的ViewHolder。
     */
    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        //此视图将是adapter.onCreateViewHolder(viewType)中
        //ViewHolder构造函数(View, FlexibleAdapter)的有效输入
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        /**
         * Name, price and count views are filled directly from the detail bean on each bind.
         */
        private AppCompatTextView mTvProductName, mTvProductPrice, mTvProductCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false/*True for sticky head*/);
            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvProductName = view.findViewById(R.id.tv_product_name);
            mTvProductPrice = view.findViewById(R.id.tv_product_price);
            mTvProductCount = view.findViewById(R.id.tv_product_count);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            // Adds the slide-in-from-top animation for every scroll, whatever the position or
            // direction.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
