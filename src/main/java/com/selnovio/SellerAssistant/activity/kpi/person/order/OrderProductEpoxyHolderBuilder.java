/*
 * Declares the chained setup calls for the order product list item, which OrderProductEpoxyHolder_
 * implements by returning itself from each one. A caller can therefore set the id, layout,
 * listeners, product detail entry and span size in one expression.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public interface OrderProductEpoxyHolderBuilder {
    /**
     * The id overloads build one model id from numbers, string keys or a mix of both. Ids should
     * stay distinct across the models of one list so Epoxy can tell items apart when it diffs.
     */
    OrderProductEpoxyHolderBuilder id(long id);

    OrderProductEpoxyHolderBuilder id(long id1, long id2);

    OrderProductEpoxyHolderBuilder id(CharSequence key);

    OrderProductEpoxyHolderBuilder id(CharSequence key, long id);

    OrderProductEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

    OrderProductEpoxyHolderBuilder id(Number... ids);

    OrderProductEpoxyHolderBuilder layout(int layoutRes);

    OrderProductEpoxyHolderBuilder onBind(OnModelBoundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> listener);

    OrderProductEpoxyHolderBuilder onUnbind(OnModelUnboundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> listener);

    OrderProductEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> listener);

    OrderProductEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> listener);

    /**
     * Supplies the order detail entry that the item displays. In OrderProductEpoxyHolder_ this
     * value also takes part in equals and hashCode, so passing a different entry marks the item as
     * changed.
     */
    OrderProductEpoxyHolderBuilder ordersDetailVOS(PersonOrderListBean.Row.OrdersItemVOS.OrdersDetailVOS ordersDetailVOS);

    OrderProductEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
