/*
 * Declares the chained setters for the order-child list item model. Each method returns the
 * builder, so an Epoxy controller can set the id, layout, span size, the order item, its parent
 * row and the bind, unbind and visibility listeners in one expression before adding the model.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public interface OrderChildNoEpoxyHolderBuilder {
  OrderChildNoEpoxyHolderBuilder id(long id);

  OrderChildNoEpoxyHolderBuilder id(long id1, long id2);

  OrderChildNoEpoxyHolderBuilder id(CharSequence key);

  OrderChildNoEpoxyHolderBuilder id(CharSequence key, long id2);

  /**
   * The first key and any further keys together form the single id Epoxy uses to tell this model
   * apart from others in the list.
   */
  OrderChildNoEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  OrderChildNoEpoxyHolderBuilder id(Number... ids);

  OrderChildNoEpoxyHolderBuilder layout(int layoutRes);

  OrderChildNoEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * This item and the parent row below both take part in the model's equals and hashCode, so
   * changing either makes Epoxy treat the model as changed.
   */
  OrderChildNoEpoxyHolderBuilder ordersItemVOS(PersonOrderListBean.Row.OrdersItemVOS ordersItemVOS);

  OrderChildNoEpoxyHolderBuilder personOrderListBeanRow(
      PersonOrderListBean.Row personOrderListBeanRow);

  OrderChildNoEpoxyHolderBuilder onBind(
      OnModelBoundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener);

  OrderChildNoEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener);

  OrderChildNoEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener);

  OrderChildNoEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener);
}
