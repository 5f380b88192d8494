/*
 * Declares the chainable setters that configure a team-selection row model: its identity, layout,
 * span size, lifecycle listeners, two PersonTeamList values and a callback. Each method returns
 * the builder, so calls can be strung together before the model is added;
 * TopTeamSelectEpoxyHolder_ implements every one by returning itself.
 */
package com.selnovio.SellerAssistant.activity.kpi.top;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builder interface for the [TopTeamSelectEpoxyHolder] epoxy modal class.
 */
public interface TopTeamSelectEpoxyHolderBuilder {

  TopTeamSelectEpoxyHolderBuilder id(long id);

  TopTeamSelectEpoxyHolderBuilder id(long id1, long id2);

  TopTeamSelectEpoxyHolderBuilder id(CharSequence key);

  TopTeamSelectEpoxyHolderBuilder id(CharSequence key, long id);

  /**
   * Combines the first key with any further keys into one id; Epoxy treats models with equal ids
   * as the same item when it diffs the list.
   */
  TopTeamSelectEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  TopTeamSelectEpoxyHolderBuilder id(Number... ids);

  TopTeamSelectEpoxyHolderBuilder layout(int res);

  TopTeamSelectEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  TopTeamSelectEpoxyHolderBuilder onBind(
      OnModelBoundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener);

  TopTeamSelectEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener);

  TopTeamSelectEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener);

  TopTeamSelectEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener);

  TopTeamSelectEpoxyHolderBuilder personTeamList(PersonTeamList personTeamList);

  /**
   * Takes a second PersonTeamList, separate from the one above; the implementation stores it
   * through the parent's setter rather than a plain field.
   */
  TopTeamSelectEpoxyHolderBuilder selectPersonTeamList(PersonTeamList selectPersonTeamList);

  /**
   * Callback taking a View and a PersonTeamList; Unit is Kotlin's void, so it returns nothing.
   */
  TopTeamSelectEpoxyHolderBuilder listener(Function2<? super View, ? super PersonTeamList, Unit> listener);
}
