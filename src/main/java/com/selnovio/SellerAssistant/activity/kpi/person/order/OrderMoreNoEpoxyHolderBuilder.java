/*
 * Declares the chained setters for the order-more list item model. It mirrors the order-child
 * builder but carries only the parent row as data, with no per-item field. Each method returns the
 * builder, so the id, layout, span size, row and listeners can all be set in one chain.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public interface OrderMoreNoEpoxyHolderBuilder {
  OrderMoreNoEpoxyHolderBuilder id(long id);

  OrderMoreNoEpoxyHolderBuilder id(long id1, long id2);

  OrderMoreNoEpoxyHolderBuilder id(CharSequence key);

  OrderMoreNoEpoxyHolderBuilder id(CharSequence key, long id2);

  OrderMoreNoEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  OrderMoreNoEpoxyHolderBuilder id(Number... ids);

  OrderMoreNoEpoxyHolderBuilder layout(int layoutRes);

  OrderMoreNoEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The row is the only data this builder sets, so it is the only data value that can make this
   * model differ from another one.
   */
  OrderMoreNoEpoxyHolderBuilder personOrderListBeanRow(
      PersonOrderListBean.Row personOrderListBeanRow);

  /**
   * The listener types name the order-more model and its Holder, so callbacks receive that model
   * rather than the base class.
   */
  OrderMoreNoEpoxyHolderBuilder onBind(
      OnModelBoundListener<OrderMoreNoEpoxyHolder_, OrderMoreNoEpoxyHolder.Holder> listener);

  OrderMoreNoEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<OrderMoreNoEpoxyHolder_, OrderMoreNoEpoxyHolder.Holder> listener);

  OrderMoreNoEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderMoreNoEpoxyHolder_, OrderMoreNoEpoxyHolder.Holder> listener);

  OrderMoreNoEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderMoreNoEpoxyHolder_, OrderMoreNoEpoxyHolder.Holder> listener);
}
