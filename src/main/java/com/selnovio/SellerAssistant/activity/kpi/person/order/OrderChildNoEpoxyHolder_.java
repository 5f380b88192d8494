/*
 * Provides the concrete Epoxy model for one order-child item, adding chained setters for its two
 * data fields and four optional listeners on top of OrderChildNoEpoxyHolder, and binding with the
 * item_order_child_epoxy layout unless another is set. Each setter calls onMutation before it
 * writes, so Epoxy can catch edits to a model that is already added to a controller. Binding
 * checks twice that the model still matches its state when added: once before binding, and once
 * after the bound listener has run. equals and hashCode compare the data fields by value but the
 * listeners only by whether they are set.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public class OrderChildNoEpoxyHolder_ extends OrderChildNoEpoxyHolder implements GeneratedModel<OrderChildNoEpoxyHolder.Holder>, OrderChildNoEpoxyHolderBuilder {
  /**
   * Each listener slot stays null until its registration method is called, and reset sets it back
   * to null; a null slot means that callback is skipped.
   */
  private OnModelBoundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * After the parent adds the model, addWithDebugValidation records its state so that the
   * validation calls in the bind hooks can detect later edits.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the view is bound and fails, with the position in the message, if the model
   * changed after it was added to the controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final OrderChildNoEpoxyHolder.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the state check, so a listener that changes the model during
   * binding is caught by that check.
   */
  @Override
  public void handlePostBind(final OrderChildNoEpoxyHolder.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public OrderChildNoEpoxyHolder_ onBind(
      OnModelBoundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener) {
    // onMutation runs before the field is assigned, so changing a model that is already added is
    // caught before its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The parent's unbind runs first and the unbound listener is notified afterwards.
   */
  @Override
  public void unbind(OrderChildNoEpoxyHolder.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public OrderChildNoEpoxyHolder_ onUnbind(
      OnModelUnboundListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Unlike unbind, the listener is told about the new visibility state before the parent handles
   * it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      OrderChildNoEpoxyHolder.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the visibility change state of this model changes. For example, when it goes from visible to fully visible, or from visible to invisible.
   */
  @Override
  public OrderChildNoEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * As with the state callback, the listener receives the visible percentages and pixel sizes
   * before the parent does.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OrderChildNoEpoxyHolder.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the view holder's view has changes to its visibility.
   */
  @Override
  public OrderChildNoEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderChildNoEpoxyHolder_, OrderChildNoEpoxyHolder.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Setting the row also changes equals and hashCode, so a row with different content makes Epoxy
   * redraw this item.
   */
  @Override
  public OrderChildNoEpoxyHolder_ personOrderListBeanRow(
      PersonOrderListBean.Row personOrderListBeanRow) {
    onMutation();
    this.personOrderListBeanRow = personOrderListBeanRow;
    return this;
  }

  public PersonOrderListBean.Row personOrderListBeanRow() {
    return personOrderListBeanRow;
  }

  @Override
  public OrderChildNoEpoxyHolder_ ordersItemVOS(PersonOrderListBean.Row.OrdersItemVOS ordersItemVOS) {
    onMutation();
    this.ordersItemVOS = ordersItemVOS;
    return this;
  }

  public PersonOrderListBean.Row.OrdersItemVOS ordersItemVOS() {
    return ordersItemVOS;
  }

  /**
   * Each id overload forwards to EpoxyModel and only narrows the return type, so a chain can go on
   * to this class's own setters.
   */
  @Override
  public OrderChildNoEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show and hide likewise forward to the parent and return this model to keep the chain going.
   */
  @Override
  public OrderChildNoEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderChildNoEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OrderChildNoEpoxyHolder.Holder createNewHolder() {
    return new OrderChildNoEpoxyHolder.Holder();
  }

  /**
   * Used as the layout when layout(int) has not been called.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_order_child_epoxy;
  }

  /**
   * Clears the four listeners and both data fields before the parent reset, so the model returns
   * to its empty state; it returns this for chaining.
   */
  @Override
  public OrderChildNoEpoxyHolder_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.personOrderListBeanRow = null;
    this.ordersItemVOS = null;
    super.reset();
    return this;
  }

  /**
   * Listeners are compared only by being set or not: two different non-null bound listeners count
   * as equal, but a model with a bound listener and one without differ even when every data field
   * matches. Data fields use their own equals, and two nulls count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OrderChildNoEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OrderChildNoEpoxyHolder_  that = (OrderChildNoEpoxyHolder_) o;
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
    if (personOrderListBeanRow != null ? !personOrderListBeanRow.equals(that.personOrderListBeanRow) : that.personOrderListBeanRow != null) {
      return false;
    }
    if (ordersItemVOS != null ? !ordersItemVOS.equals(that.ordersItemVOS) : that.ordersItemVOS != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 if set and 0 if not, and each data field adds its
   * hashCode, or 0 if null, with the running result multiplied by 31 at every step. For example,
   * with a parent hash of 0, only the bound listener set and both data fields null, the steps give
   * 1, 31, 961, 29791, 923521 and 28629151; larger values wrap around in int arithmetic.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (personOrderListBeanRow != null ? personOrderListBeanRow.hashCode() : 0);
    result = 31 * result + (ordersItemVOS != null ? ordersItemVOS.hashCode() : 0);
    return result;
  }

  /**
   * Prints only the two data fields followed by the parent's string; the listeners are left out.
   */
  @Override
  public String toString() {
    return "OrderChildNoEpoxyHolder_{"
        + "personOrderListBeanRow=" + personOrderListBeanRow
        + ", ordersItemVOS=" + ordersItemVOS
        + "}" + super.toString();
  }
}
