/*
 * Declares the chained setter contract for a list row model that shows an ActiveDocInfoBean in a
 * ResMonthCustomerHolder. Each method returns the builder, so the id, layout, bean, listeners and
 * span override can be set in one chain. Listener type parameters name
 * ResMonthCustomerEpoxyHolder_, so callbacks receive that concrete model together with its holder.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean;

public interface ResMonthCustomerEpoxyHolderBuilder {
  /**
   * The id overloads give the row a stable identity from a number, two numbers, a string key, a
   * key with a number, several keys or several numbers.
   */
  ResMonthCustomerEpoxyHolderBuilder id(long id);

  ResMonthCustomerEpoxyHolderBuilder id(long id1, long id2);

  ResMonthCustomerEpoxyHolderBuilder id(CharSequence key);

  ResMonthCustomerEpoxyHolderBuilder id(CharSequence key, long id);

  ResMonthCustomerEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  ResMonthCustomerEpoxyHolderBuilder id(Number... ids);

  ResMonthCustomerEpoxyHolderBuilder layout(int layoutRes);

  /**
   * The bean is the only row-specific data this contract sets.
   */
  ResMonthCustomerEpoxyHolderBuilder activeDocInfoBean(ActiveDocInfoBean activeDocInfoBean);

  /**
   * A bound listener receives the model, its holder and the adapter position once binding
   * completes.
   */
  ResMonthCustomerEpoxyHolderBuilder onBind(
      OnModelBoundListener<ResMonthCustomerEpoxyHolder_, ResMonthCustomerHolder> listener);

  ResMonthCustomerEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<ResMonthCustomerEpoxyHolder_, ResMonthCustomerHolder> listener);

  ResMonthCustomerEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ResMonthCustomerEpoxyHolder_, ResMonthCustomerHolder> listener);

  /**
   * This listener reports visible height and width as percentages and pixels, finer than the
   * state-change listener above.
   */
  ResMonthCustomerEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ResMonthCustomerEpoxyHolder_, ResMonthCustomerHolder> listener);

  /**
   * Set an override for the span size this model uses in a grid layout.
   */
  ResMonthCustomerEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
