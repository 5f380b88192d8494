/*
 * Defines the chained setters that build a CustomerLogDataEpoxyHolder_ row model. Each method
 * returns the builder so calls can be chained. The methods cover ids, layout, span size, the four
 * lifecycle and visibility listeners, and the MenusLogBean data. The listener types name
 * CustomerLogDataEpoxyHolder_ and its CustomerDataHolder, so the callbacks receive that model and
 * holder types.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean;

public interface CustomerLogDataEpoxyHolderBuilder {
  /**
   * The six id overloads let a caller build the model id from longs, numbers, strings or a string
   * with a long. Epoxy uses this id to match the row between builds.
   */
  CustomerLogDataEpoxyHolderBuilder id(long id);

  CustomerLogDataEpoxyHolderBuilder id(long id1, long id2);

  CustomerLogDataEpoxyHolderBuilder id(CharSequence key);

  CustomerLogDataEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

  CustomerLogDataEpoxyHolderBuilder id(CharSequence key, long id);

  CustomerLogDataEpoxyHolderBuilder id(Number... ids);

  CustomerLogDataEpoxyHolderBuilder layout(int layoutRes);

  CustomerLogDataEpoxyHolderBuilder onBind(
      OnModelBoundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener);

  CustomerLogDataEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener);

  CustomerLogDataEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener);

  CustomerLogDataEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener);

  /**
   * The callback decides how many grid spans this row takes.
   */
  CustomerLogDataEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Supplies the MenusLogBean that the model holds for its row.
   */
  CustomerLogDataEpoxyHolderBuilder menusLogBean(MenusLogBean menusLogBean);
}
