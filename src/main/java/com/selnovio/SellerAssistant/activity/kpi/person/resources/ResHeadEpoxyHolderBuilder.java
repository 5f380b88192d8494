/*
 * Declares the chained setter contract for a list row model that shows a KpiHeadBean in a
 * ResHeadHolder. Every setter returns the builder type, so a caller can set the id, the layout,
 * the bean and the lifecycle listeners in one expression. Listener type parameters name
 * ResHeadEpoxyHolder_, so callbacks receive that concrete model and its holder.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean;

public interface ResHeadEpoxyHolderBuilder {
  /**
   * Each id overload sets the model's stable identity in a different form, letting numbers,
   * strings or combinations of them identify the row.
   */
  ResHeadEpoxyHolderBuilder id(long id);

  ResHeadEpoxyHolderBuilder id(long id1, long id2);

  ResHeadEpoxyHolderBuilder id(CharSequence key);

  ResHeadEpoxyHolderBuilder id(CharSequence key, long id);

  ResHeadEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  ResHeadEpoxyHolderBuilder id(Number... ids);

  ResHeadEpoxyHolderBuilder layout(int layoutRes);

  /**
   * The bean is the only row-specific data setter in this contract.
   */
  ResHeadEpoxyHolderBuilder kpiHeadBean(KpiHeadBean kpiHeadBean);

  /**
   * A bound listener gets the model, its holder and the adapter position after each bind.
   */
  ResHeadEpoxyHolderBuilder onBind(
      OnModelBoundListener<ResHeadEpoxyHolder_, ResHeadHolder> listener);

  ResHeadEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<ResHeadEpoxyHolder_, ResHeadHolder> listener);

  /**
   * onVisibilityStateChanged reports coarse visibility state changes, while onVisibilityChanged
   * below reports visible percentages and pixel sizes.
   */
  ResHeadEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> listener);

  ResHeadEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> listener);

  /**
   * Set an override for the span size this model uses in a grid layout.
   */
  ResHeadEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
