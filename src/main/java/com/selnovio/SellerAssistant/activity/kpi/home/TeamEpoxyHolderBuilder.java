package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builder interface for the team epoxy model.
 */
public interface TeamEpoxyHolderBuilder {
  /**
   * Set value for myTeamListBean field
   */
  TeamEpoxyHolderBuilder myTeamListBean(MyTeamListBean myTeamListBean);

  /**
   * Set value for listener field
   */
  TeamEpoxyHolderBuilder listener(
      Function2<? super View, ? super MyTeamListBean, Unit> listener);

  /**
   * Set a hashCode unique id for this model.
   */
  TeamEpoxyHolderBuilder id(long id);

  /**
   * Set a hashCode unique id for this model.
   */
  TeamEpoxyHolderBuilder id(long id1, long id2);

  /**
   * Set a hashCode unique id for this model.
   */
  TeamEpoxyHolderBuilder id(CharSequence key);

  /**
   * Set an id for this model generated from the given keys.
   */
  TeamEpoxyHolderBuilder id(CharSequence key, CharSequence... keys);

  /**
   * Set an id for this model generated from the given key and hash.
   */
  TeamEpoxyHolderBuilder id(CharSequence key, long uniquenessHash);

  /**
   * Set a hashCode unique id for this model.
   */
  TeamEpoxyHolderBuilder id(Number... ids);

  /**
   * Set the layout resource for this model.
   */
  TeamEpoxyHolderBuilder layout(int layoutRes);

  /**
   * Add a callback to listen for when models are bound to the view.
   */
  TeamEpoxyHolderBuilder onBind(
      OnModelBoundListener<TeamEpoxyHolder_, TeamHolder> onModelBoundListener);

  /**
   * Add a callback to listen for when models are unbound from their views.
   */
  TeamEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TeamEpoxyHolder_, TeamHolder> onModelUnboundListener);

  /**
   * Add a callback to listen for changes of this model's view visibility state.
   */
  TeamEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeamEpoxyHolder_, TeamHolder> onModelVisibilityStateChangedListener);

  /**
   * Add a callback to listen for changes of how much of this model's view is visible.
   */
  TeamEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TeamEpoxyHolder_, TeamHolder> onModelVisibilityChangedListener);

  /**
   * Set a callback that overrides the span size that this model will use.
   */
  TeamEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
