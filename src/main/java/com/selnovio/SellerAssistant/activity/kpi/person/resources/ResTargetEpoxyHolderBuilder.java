/*
 * Declares the setters used to build a ResTargetEpoxyHolder_ row. Each returns the builder, so
 * calls such as id, memberTargetAmount and onBind chain into one expression before the model is
 * added to an Epoxy controller.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean;

public interface ResTargetEpoxyHolderBuilder {

  ResTargetEpoxyHolderBuilder id(long id);

  ResTargetEpoxyHolderBuilder id(long id1, long id2);

  ResTargetEpoxyHolderBuilder id(CharSequence key);

  ResTargetEpoxyHolderBuilder id(CharSequence key, long id);

  ResTargetEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * The id overloads differ only in the values that make up the model's identity, whether numbers,
   * keys or a key with a number.
   */
  ResTargetEpoxyHolderBuilder id(Number... ids);

  ResTargetEpoxyHolderBuilder layout(int layoutRes);

  ResTargetEpoxyHolderBuilder onBind(
      OnModelBoundListener<ResTargetEpoxyHolder_, ResTargetHolder> listener);

  ResTargetEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<ResTargetEpoxyHolder_, ResTargetHolder> listener);

  ResTargetEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> listener);

  ResTargetEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> listener);

  /**
   * Sets the row's MemberTargetAmountBean. The implementing class compares it by value in equals
   * and hashCode, so a different bean marks the row as changed.
   */
  ResTargetEpoxyHolderBuilder memberTargetAmount(MemberTargetAmountBean memberTargetAmount);

  ResTargetEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
