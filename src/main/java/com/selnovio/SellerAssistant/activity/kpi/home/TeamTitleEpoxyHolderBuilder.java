package com.selnovio.SellerAssistant.activity.kpi.home;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface for generating an {@link EpoxyModel} from {@link com.selnovio.SellerAssistant.activity.kpi.home.TeamTitleEpoxyHolder_}.
 */
public interface TeamTitleEpoxyHolderBuilder {

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(long id);

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(long id1, long id2);

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(CharSequence charSequence);

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(CharSequence charSequence, long id);

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(CharSequence charSequence, CharSequence... charSequences);

  /**
   * Sets the model id.
   *
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder id(Number... number);

  /**
   * @param arg Layout resource id to use for generating the view.
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder layout(int arg);

  /**
   * Set a listener that will be called when this model is bound to a view.
   */
  TeamTitleEpoxyHolderBuilder onBind(OnModelBoundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> arg);

  /**
   * Set a listener that will be called when this model is unbound from a view.
   *
   * @see #onBind(com.airbnb.epoxy.OnModelBoundListener)
   */
  TeamTitleEpoxyHolderBuilder onUnbind(OnModelUnboundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> arg);

  /**
   * Set a listener that will be called when the visibility state of this model changes.
   */
  TeamTitleEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> arg);

  /**
   * Set a listener that will be called when the visible part of this model changes.
   */
  TeamTitleEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> arg);

  /**
   * @return this builder to continue configuring the model
   */
  TeamTitleEpoxyHolderBuilder title(String title);

  /**
   * Sets the callback used to override the span size of this model in a grid.
   */
  TeamTitleEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
