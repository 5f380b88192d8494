/*
 * Chainable setter contract for the title row model. Every method returns this interface, so the
 * id, layout, span and listener calls can be chained in any order. CustomerLogTitleEpoxyHolder_
 * implements it and narrows each return type to itself. The four listener methods each take a
 * single listener keyed to that model and its CustomerTitleHolder.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface CustomerLogTitleEpoxyHolderBuilder {
  /**
   * The id overloads accept numbers, strings or a key plus number, and pass them on to the model's
   * id.
   */
  CustomerLogTitleEpoxyHolderBuilder id(long id);

  CustomerLogTitleEpoxyHolderBuilder id(long id1, long id2);

  CustomerLogTitleEpoxyHolderBuilder id(CharSequence id);

  CustomerLogTitleEpoxyHolderBuilder id(CharSequence id, long id2);

  CustomerLogTitleEpoxyHolderBuilder id(CharSequence id, CharSequence... otherIds);

  CustomerLogTitleEpoxyHolderBuilder id(Number... ids);

  CustomerLogTitleEpoxyHolderBuilder layout(int layoutRes);

  CustomerLogTitleEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The listener is called after each bind; passing null removes it.
   */
  CustomerLogTitleEpoxyHolderBuilder onBind(
      OnModelBoundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener);

  CustomerLogTitleEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener);

  CustomerLogTitleEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener);

  CustomerLogTitleEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener);
}
