/*
 * Epoxy model for one list row that shows a MenusLogBean, bound through a CustomerDataHolder from
 * createNewHolder onto view_log_data unless layout() picks another resource. Each of its four
 * setters calls onMutation before writing, so the base class can flag edits made after the model
 * was added to a controller. The pre-bind and post-bind checks then compare the current state with
 * the state recorded in addTo. The optional bound, unbound and visibility listeners are stored
 * here and called from the matching lifecycle callbacks. equals and hashCode cover the bean and
 * whether each listener is set, so that model diffing sees those changes.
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
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean;

/**
 * Epoxy model for one MenusLogBean row. It uses view_log_data unless
 * layout() is called, and its setters return this type so calls chain.
 */
public class CustomerLogDataEpoxyHolder_ extends CustomerLogDataEpoxyHolder
    implements GeneratedModel<CustomerLogDataEpoxyHolder.CustomerDataHolder>, CustomerLogDataEpoxyHolderBuilder {
  /**
   * Called from handlePostBind once the view is bound; null means no callback.
   */
  private OnModelBoundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> boundListener;

  /**
   * Called from unbind after the base unbind has run; null means no callback.
   */
  private OnModelUnboundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> unboundListener;

  /**
   * Receives the int visibility state before the base model handles it; null skips it.
   */
  private OnModelVisibilityStateChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> visibilityStateChangedListener;

  /**
   * Receives the visible percentages and pixel sizes before the base model handles them; null
   * skips it.
   */
  private OnModelVisibilityChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add must run first, because addWithDebugValidation records the state that the later
    // validate calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final CustomerLogDataEpoxyHolder.CustomerDataHolder object, final int position) {
    // Any setter call between addTo and this bind makes the current state differ from the recorded
    // one, and this message names that phase.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CustomerLogDataEpoxyHolder.CustomerDataHolder object, final int position) {
    // The listener runs before the check below, so if a bound listener changes the model, the
    // second validation catches it.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CustomerLogDataEpoxyHolder_ onBind(
      OnModelBoundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener) {
    // onMutation comes before the write so a model that is already added can be flagged before its
    // state changes.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(CustomerLogDataEpoxyHolder.CustomerDataHolder object) {
    // Base cleanup runs first, and the listener sees the holder after it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public CustomerLogDataEpoxyHolder_ onUnbind(
      OnModelUnboundListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      CustomerLogDataEpoxyHolder.CustomerDataHolder object) {
    // The user listener is notified first, then the base model's own handling.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CustomerLogDataEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CustomerLogDataEpoxyHolder.CustomerDataHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CustomerLogDataEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomerLogDataEpoxyHolder_, CustomerLogDataEpoxyHolder.CustomerDataHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ menusLogBean(MenusLogBean menusLogBean) {
    // Replacing the bean changes equals and hashCode, which is why onMutation must run first.
    onMutation();
    this.menusLogBean = menusLogBean;
    return this;
  }

  /**
   * Plain read with no onMutation, because reading does not change the model state.
   */
  public MenusLogBean menusLogBean() {
    return this.menusLogBean;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(CharSequence id, CharSequence... otherIds) {
    super.id(id, otherIds);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CustomerLogDataEpoxyHolder.CustomerDataHolder createNewHolder() {
    // The base model calls this to make a fresh holder for each new view.
    return new CustomerDataHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.selnovio.SellerAssistant.R.layout.view_log_data;
  }

  @Override
  public CustomerLogDataEpoxyHolder_ reset() {
    // Every field this class adds is cleared before the base reset, so a reused model keeps no
    // listener or bean from its last use.
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateChangedListener = null;
    this.visibilityChangedListener = null;
    this.menusLogBean = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CustomerLogDataEpoxyHolder_)) return false;
    // Base fields such as id and layout must match before this class's own fields are compared.
    if (!super.equals(o)) return false;
    CustomerLogDataEpoxyHolder_ that = (CustomerLogDataEpoxyHolder_) o;
    // Only presence is compared, so two models holding different listener objects are still equal
    // if both have one.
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
    // Null-safe: two null beans are equal, while a null and a non-null bean are not.
    if (menusLogBean != null ? !menusLogBean.equals(that.menusLogBean) : that.menusLogBean != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0 and the bean adds its own hash. If the base hash
    // were 0, only boundListener were set and the bean were null, the five steps give 1, 31, 961,
    // 29791, 923521.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (menusLogBean != null ? menusLogBean.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean is shown here; the base model's text follows.
    return "CustomerLogDataEpoxyHolder_{"
        + "menusLogBean=" + menusLogBean
        + "}"
        + super.toString();
  }
}
