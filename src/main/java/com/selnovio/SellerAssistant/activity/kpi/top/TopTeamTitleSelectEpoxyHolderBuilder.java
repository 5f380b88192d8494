/*
 * Declares the chainable setters for a title-row model bound to TopTeamTitleSelectHolder:
 * identity, layout, span size and four lifecycle listeners, each returning the builder for
 * chaining. Unlike the team-select builder, it has no setter for data or a callback, so only ids,
 * layout, span size and listeners can be configured through it.
 */
package com.selnovio.SellerAssistant.activity.kpi.top;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the [TopTeamTitleSelectEpoxyHolder] epoxy modal class.
 */
public interface TopTeamTitleSelectEpoxyHolderBuilder {

  TopTeamTitleSelectEpoxyHolderBuilder id(long id);

  TopTeamTitleSelectEpoxyHolderBuilder id(long id1, long id2);

  TopTeamTitleSelectEpoxyHolderBuilder id(CharSequence key);

  TopTeamTitleSelectEpoxyHolderBuilder id(CharSequence key, long id);

  /**
   * The first key and any further keys together form one id used when Epoxy diffs the list.
   */
  TopTeamTitleSelectEpoxyHolderBuilder id(CharSequence key,
      CharSequence... otherKeys);

  TopTeamTitleSelectEpoxyHolderBuilder id(Number... ids);

  TopTeamTitleSelectEpoxyHolderBuilder layout(int res);

  /**
   * Lets a grid layout give this row its own span count instead of the default.
   */
  TopTeamTitleSelectEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * The listener types name TopTeamTitleSelectEpoxyHolder_ and TopTeamTitleSelectHolder, so
   * callbacks receive that model and its holder.
   */
  TopTeamTitleSelectEpoxyHolderBuilder onBind(
      OnModelBoundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener);

  TopTeamTitleSelectEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener);

  TopTeamTitleSelectEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener);

  TopTeamTitleSelectEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener);
}
