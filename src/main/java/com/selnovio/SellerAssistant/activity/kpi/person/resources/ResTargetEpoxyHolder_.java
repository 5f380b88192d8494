/*
 * Epoxy list model for one member target amount row, built on ResTargetEpoxyHolder. It keeps the
 * row's MemberTargetAmountBean and four optional listeners, inflates
 * item_recycler_performance_res_target_view into a new ResTargetHolder by default, and forwards
 * bind, unbind and visibility callbacks to those listeners. Each setter calls onMutation() before
 * writing and returns this, so calls chain through ResTargetEpoxyHolderBuilder. addTo records the
 * model's state, and both bind hooks check it again, so all setters belong before addTo. equals
 * and hashCode drive Epoxy's diffing and count the listeners only by whether they are set.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean;

public class ResTargetEpoxyHolder_ extends ResTargetEpoxyHolder
    implements GeneratedModel<ResTargetHolder>, ResTargetEpoxyHolderBuilder {
  /**
   * Each of the four listener fields starts null, is invoked only when non-null and is cleared by
   * reset.
   */
  private OnModelBoundListener<ResTargetEpoxyHolder_, ResTargetHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ResTargetEpoxyHolder_, ResTargetHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ResTargetEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state right after adding, so the later checks in handlePreBind and
    // handlePostBind can catch a setter called after this point.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ResTargetHolder dataBindingHolder,
      final int position) {
    // Runs before binding and fails through Epoxy's validation if any field changed since addTo,
    // for example if memberTargetAmount was set again after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ResTargetHolder holder, int position) {
    // The bound listener runs before the check, so a listener that calls a setter on this model is
    // reported as a change made during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ResTargetEpoxyHolder_ onBind(
      OnModelBoundListener<ResTargetEpoxyHolder_, ResTargetHolder> listener) {
    // onMutation runs before the write so that Epoxy can refuse changes to a model that was
    // already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ResTargetHolder holder) {
    // The superclass unbinds the holder before the unbind listener sees it. The visibility hooks
    // below use the reverse order and notify the listener first.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public ResTargetEpoxyHolder_ onUnbind(
      OnModelUnboundListener<ResTargetEpoxyHolder_, ResTargetHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ResTargetHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public ResTargetEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ResTargetHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public ResTargetEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ResTargetEpoxyHolder_, ResTargetHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ memberTargetAmount(MemberTargetAmountBean memberTargetAmount) {
    onMutation();
    this.memberTargetAmount = memberTargetAmount;
    return this;
  }

  /**
   * This getter makes no onMutation call, so reading the bean stays allowed at any time, including
   * after addTo.
   */
  public MemberTargetAmountBean memberTargetAmount() {
    return this.memberTargetAmount;
  }

  @Override
  public ResTargetEpoxyHolder_ id(long id) {
    // Each id, layout, span and show or hide overload only delegates and then returns this typed
    // as ResTargetEpoxyHolder_, which keeps chained calls on this type.
    super.id(id);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ResTargetEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ResTargetHolder createNewHolder() {
    // Each call yields a fresh ResTargetHolder, so views are never shared between holders.
    return new ResTargetHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when layout(int) was not called.
    return R.layout.item_recycler_performance_res_target_view;
  }

  @Override
  public ResTargetEpoxyHolder_ reset() {
    // Clears every field this class sets, including the memberTargetAmount field it inherits, and
    // then lets the superclass reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    memberTargetAmount = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResTargetEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    ResTargetEpoxyHolder_ that = (ResTargetEpoxyHolder_) o;
    // Listeners count only by whether they are set, not by identity, so replacing one lambda with
    // a new one leaves two models equal. Only memberTargetAmount is compared by value.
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
    if (memberTargetAmount != null ? !memberTargetAmount.equals(that.memberTargetAmount) : that.memberTargetAmount != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals. Each listener adds 1 if set or 0 if not. For example, with a
    // super.hashCode() of h and only the bound listener set, result here becomes 31*h + 1, and a
    // different listener instance leaves the hash unchanged.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (memberTargetAmount != null ? memberTargetAmount.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Names only memberTargetAmount among this class's fields, then appends the superclass text.
    return "ResTargetEpoxyHolder_{" + "memberTargetAmount=" + memberTargetAmount + "}" + super.toString();
  }
}
