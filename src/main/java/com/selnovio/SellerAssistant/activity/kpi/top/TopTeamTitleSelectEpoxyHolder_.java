/*
 * Provides an Epoxy model for a RecyclerView row that creates a TopTeamTitleSelectHolder on the
 * item_tram_title_all layout and adds optional bind, unbind and visibility callbacks on top of
 * TopTeamTitleSelectEpoxyHolder. A controller adds the model through addTo, which also records
 * validation state. handlePreBind and handlePostBind then check that the model was not changed
 * between being added and being bound, or while it was being bound. Each listener setter calls
 * onMutation before storing its listener, so a change made after the model was added goes through
 * Epoxy's mutation check.
 */
package com.selnovio.SellerAssistant.activity.kpi.top;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;

public class TopTeamTitleSelectEpoxyHolder_ extends TopTeamTitleSelectEpoxyHolder
    implements GeneratedModel<TopTeamTitleSelectHolder>, TopTeamTitleSelectEpoxyHolderBuilder {
  /**
   * Each listener is optional, and a null one is skipped. Only whether a listener is set, not
   * which instance it is, affects equals and hashCode.
   */
  private OnModelBoundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The base class adds the model first, and then debug validation is registered so that later
   * changes to this model can be detected.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Fails with this message if the model's state differs from its state when it was added. The
   * position is passed on for the error report.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder_, final TopTeamTitleSelectHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so a listener that changes this model is
   * reported as a change during the bind.
   */
  @Override
  public void handlePostBind(final TopTeamTitleSelectHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation runs before the field is assigned so that Epoxy's mutation check sees the change.
   * The other three listener setters follow the same order.
   */
  @Override
  public TopTeamTitleSelectEpoxyHolder_ onBind(
      OnModelBoundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Unlike the visibility callbacks, the base class runs first here and the unbound listener is
   * told afterward.
   */
  @Override
  public void unbind(TopTeamTitleSelectHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener receives the new state before the base class handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, TopTeamTitleSelectHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Passes the visible percentages and pixel sizes to the listener, if one is set, and then to the
   * base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopTeamTitleSelectHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TopTeamTitleSelectEpoxyHolder_, TopTeamTitleSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each id overload, and also layout, spanSizeOverride, show and hide, calls the EpoxyModel
   * version and returns this class's type so chained calls keep it.
   */
  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(Number... _epoxyIdHashCodeIds) {
    super.id(_epoxyIdHashCodeIds);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ layout(int viewLayoutRes) {
    super.layout(viewLayoutRes);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TopTeamTitleSelectEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  /**
   * Called by the base holder model to make a new holder for each view it binds.
   */
  @Override
  protected TopTeamTitleSelectHolder createNewHolder() {
    return new TopTeamTitleSelectHolder();
  }

  /**
   * Used unless layout(int) has set another layout.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_tram_title_all;
  }

  /**
   * Clears all four listeners before the base reset, so a reused model keeps no callbacks from its
   * earlier use.
   */
  @Override
  public TopTeamTitleSelectEpoxyHolder_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  /**
   * Adds to the base comparison only whether each listener is set. Two models that hold different
   * listener instances in the same slots are therefore equal, and Epoxy's diffing treats them as
   * unchanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopTeamTitleSelectEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    TopTeamTitleSelectEpoxyHolder_ that = (TopTeamTitleSelectEpoxyHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    return true;
  }

  /**
   * Follows equals: each listener adds 1 if set and 0 if not. For example, a base hash h with only
   * the bound listener set gives 923521*h + 29791, with int overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  /**
   * The class has no fields of its own to print, so the braces are empty and the base toString
   * follows them.
   */
  @Override
  public String toString() {
    return "TopTeamTitleSelectEpoxyHolder_{"
        + "}"
        + super.toString();
  }
}
