/*
 * Displays one product of a machine order. On each bind the rounded picture is loaded through
 * GlideUtil, and the name, barcode, quantity and price are set as text. The product bean is fixed
 * at construction and returned by getProduct for callers that need the row's data. Equality is by
 * identity, so the adapter treats each instance as its own row even when two of them wrap the same
 * product.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * One goods row of a machine order in the order list (picture, name, barcode, quantity, price).
 */
public class OrderBoxGoodItem extends AbstractFlexibleItem<OrderBoxGoodItem.LayoutViewHolder> {

    private final ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean mProduct;

    public OrderBoxGoodItem(ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean product) {
        mProduct = product;
    }

    public ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean getProduct() {
        return mProduct;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_good_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.mIvProductPic.getContext(), holder.mIvProductPic, mProduct.getCommodityImgUrl(), 6);
        holder.mTvProductName.setText(mProduct.getProductName());
        // A null barcode leaves the text empty; the label prefix is added only when there is a
        // barcode.
        holder.mTvProductBarcode.setText(mProduct.getBarcode() == null ? "" : "条码：" + mProduct.getBarcode());
        // The quantity follows an x, for example a count of 3 shows as x 3.
        holder.mTvProductCount.setText("x " + mProduct.getProductNum());
        // A null price is shown as 0, so a product with no price reads as ￥ 0.
        holder.mTvProductPrice.setText("￥ " + (mProduct.getProductPrice() == null ? "0" : mProduct.getProductPrice()));
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        AppCompatImageView mIvProductPic;
        AppCompatTextView mTvProductName, mTvProductBarcode, mTvProductPrice, mTvProductCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvProductName = view.findViewById(R.id.tv_product_name);
            mTvProductBarcode = view.findViewById(R.id.tv_product_barcode);
            mTvProductPrice = view.findViewById(R.id.tv_product_price);
            mTvProductCount = view.findViewById(R.id.tv_product_count);
        }
    }
}
