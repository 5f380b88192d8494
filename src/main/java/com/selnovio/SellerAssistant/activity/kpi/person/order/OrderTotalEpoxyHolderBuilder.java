/*
 * Declares the chained setup calls for the order total list item. Each call returns the builder,
 * so ids, layout, the four Epoxy lifecycle listeners, the order row and span size can be set in
 * one expression.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public interface OrderTotalEpoxyHolderBuilder {
    OrderTotalEpoxyHolderBuilder id(long id);

    OrderTotalEpoxyHolderBuilder id(long id1, long id2);

    OrderTotalEpoxyHolderBuilder id(CharSequence key);

    OrderTotalEpoxyHolderBuilder id(CharSequence key, long id);

    OrderTotalEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

    OrderTotalEpoxyHolderBuilder id(Number... ids);

    OrderTotalEpoxyHolderBuilder layout(int layoutRes);

    /**
     * Listeners are typed to OrderTotalEpoxyHolder_ and its Holder, so a callback receives the
     * concrete model and its bound views.
     */
    OrderTotalEpoxyHolderBuilder onBind(OnModelBoundListener<OrderTotalEpoxyHolder_, OrderTotalEpoxyHolder.Holder> listener);

    OrderTotalEpoxyHolderBuilder onUnbind(OnModelUnboundListener<OrderTotalEpoxyHolder_, OrderTotalEpoxyHolder.Holder> listener);

    OrderTotalEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OrderTotalEpoxyHolder_, OrderTotalEpoxyHolder.Holder> listener);

    OrderTotalEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderTotalEpoxyHolder_, OrderTotalEpoxyHolder.Holder> listener);

    /**
     * Takes a whole PersonOrderListBean.Row, unlike the product builder, which takes one nested
     * OrdersDetailVOS entry from inside such a row.
     */
    OrderTotalEpoxyHolderBuilder personOrderListBeanRow(PersonOrderListBean.Row personOrderListBeanRow);

    OrderTotalEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
