/*
 * Epoxy model for the title row of the customer log list. It binds a CustomerTitleHolder onto
 * view_log_title unless layout() picks another resource, and it has no data field of its own. Its
 * four listener setters call onMutation, and the pre-bind and post-bind checks compare the state
 * against what addTo recorded, so changes made after adding are flagged. Lifecycle callbacks call
 * the stored listener when one is set. Equality therefore rests on the base model state plus
 * whether each listener is present.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy model for the title row, using view_log_title by default. It has no
 * data field of its own, so its state is the base state plus listener presence.
 */
public class CustomerLogTitleEpoxyHolder_ extends CustomerLogTitleEpoxyHolder
    implements GeneratedModel<CustomerLogTitleEpoxyHolder.CustomerTitleHolder>, CustomerLogTitleEpoxyHolderBuilder {
  /**
   * Called after bind in handlePostBind; left null, nothing is called.
   */
  private OnModelBoundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> boundListener;

  /**
   * Called from unbind once the base unbind is done; null skips it.
   */
  private OnModelUnboundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> unboundListener;

  /**
   * Receives the int visibility state ahead of the base model; null skips it.
   */
  private OnModelVisibilityStateChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> visibilityStateChangedListener;

  /**
   * Receives the visible percentages and pixel sizes ahead of the base model; null skips it.
   */
  private OnModelVisibilityChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add goes first, so that addWithDebugValidation records the state of the model just
    // added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final CustomerLogTitleEpoxyHolder.CustomerTitleHolder object, final int position) {
    // Fails with this message if a setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CustomerLogTitleEpoxyHolder.CustomerTitleHolder object, final int position) {
    // The listener runs before the second check, so any model change made inside it is reported as
    // a change during bind.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ onBind(
      OnModelBoundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener) {
    // onMutation has to run before the field changes, so an already-added model is flagged before
    // its state differs.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(CustomerLogTitleEpoxyHolder.CustomerTitleHolder object) {
    // Base cleanup first, then the listener.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ onUnbind(
      OnModelUnboundListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      CustomerLogTitleEpoxyHolder.CustomerTitleHolder object) {
    // The listener hears the new state before the base model does.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CustomerLogTitleEpoxyHolder.CustomerTitleHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomerLogTitleEpoxyHolder_, CustomerLogTitleEpoxyHolder.CustomerTitleHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(CharSequence id, CharSequence... otherIds) {
    super.id(id, otherIds);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CustomerLogTitleEpoxyHolder.CustomerTitleHolder createNewHolder() {
    // The base model calls this to make a new holder for each new view.
    return new CustomerTitleHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.selnovio.SellerAssistant.R.layout.view_log_title;
  }

  @Override
  public CustomerLogTitleEpoxyHolder_ reset() {
    // Listeners are cleared before the base reset, so a reused model carries no callbacks from its
    // last use.
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateChangedListener = null;
    this.visibilityChangedListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CustomerLogTitleEpoxyHolder_)) return false;
    // The base fields must match first; this class then compares only whether each listener is
    // present.
    if (!super.equals(o)) return false;
    CustomerLogTitleEpoxyHolder_ that = (CustomerLogTitleEpoxyHolder_) o;
    // Different listener instances still compare equal when both sides have one.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each listener adds 1 or 0. With a base hash of 0 and only boundListener set, the four steps
    // give 1, 31, 961, 29791.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // With no own fields, the braces stay empty and the base model's text follows.
    return "CustomerLogTitleEpoxyHolder_{"
        + "}"
        + super.toString();
  }
}
