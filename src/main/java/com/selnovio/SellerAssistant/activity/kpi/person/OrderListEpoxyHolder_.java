/*
 * Implements the order-list row model that the Epoxy library adds, diffs, binds and recycles.
 * Callers chain setters to fill title, the View function and up to four callbacks, then add the
 * model to a controller. Every setter calls onMutation before writing, so the library can detect a
 * change once the model is added. addTo records a state hash that is checked before binding and
 * again after the bound callback runs, and unbind and visibility events forward to whichever
 * callbacks are set.
 */
package com.selnovio.SellerAssistant.activity.kpi.person;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify! 
 */
public class OrderListEpoxyHolder_ extends OrderListEpoxyHolder implements GeneratedModel<OrderListEpoxyHolder.Holder>, OrderListEpoxyHolderBuilder {
  /**
   * Optional callbacks that stay null until a setter runs. equals and hashCode look only at
   * whether each is null, so replacing one set callback with another does not make the model
   * differ.
   */
  private OnModelBoundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderListEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's hash as added; both validate calls below compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OrderListEpoxyHolder.Holder dataBindingHolder, final int position) {
    // If a setter changed the model after addTo, the hash no longer matches and the library
    // reports this message for the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderListEpoxyHolder.Holder object, int position) {
    // The bound callback runs before the second check, so a callback that edits this model is
    // reported as a change made during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderListEpoxyHolder_ onBind(OnModelBoundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // Runs before the field write so the library can flag a model that is already added to a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(OrderListEpoxyHolder.Holder object) {
    // The parent's unbind runs first. A null callback is skipped, so unbind works whether or not
    // onUnbind was ever called.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OrderListEpoxyHolder_ onUnbind(OnModelUnboundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final OrderListEpoxyHolder.Holder dataBindingHolder) {
    // The callback sees the new state before the parent class handles it, which is the reverse of
    // the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public OrderListEpoxyHolder_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final OrderListEpoxyHolder.Holder dataBindingHolder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public OrderListEpoxyHolder_ onVisibilityChanged(OnModelVisibilityChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ listener(Function1<? super View, Unit> listener) {
    // The function is compared with equals during diffing. A function object that does not
    // override equals compares by identity, so passing a new one on each build makes the model
    // differ and rebind.
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super View, Unit> listener() {
    return listener;
  }

  @Override
  public OrderListEpoxyHolder_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  @Override
  public OrderListEpoxyHolder_ id(long id) {
    // Each id overload delegates to the parent and narrows the return type to this class, so a
    // chain keeps access to title and listener.
    super.id(id);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ id(CharSequence id1, CharSequence... idN) {
    super.id(id1, idN);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ id(CharSequence id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderListEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OrderListEpoxyHolder.Holder createNewHolder() {
    return new OrderListEpoxyHolder.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) was not called on this model.
    return com.selnovio.SellerAssistant.R.layout.item_recycler_performance_order_list_view;
  }

  @Override
  public OrderListEpoxyHolder_ reset() {
    // Nulls each field this class sets before the parent reset, so no callback, function or title
    // carries over into the model's reuse.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    listener = null;
    title = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Checks run in order of identity, type, the parent's state and then this class's fields, and
    // the first mismatch returns false.
    if (o == this) { return true; }
    if (!(o instanceof OrderListEpoxyHolder_)) { return false; }
    if (!super.equals(o)) { return false; }
    OrderListEpoxyHolder_ that = (OrderListEpoxyHolder_) o;
    // Callbacks are compared by presence only, not by equals.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) { return false; }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) { return false; }
    // Null-safe comparison: two null titles are equal, but a null title and an empty one are not.
    if (title != null ? !title.equals(that.title) : that.title != null) { return false; }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with factor 31, and a callback adds 1 if set and 0 if not. With a
    // parent hash of 0, only the unbound callback set and no function or title, the steps give 0,
    // 1, 31, 961, 29791 and finally 923521.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only title is printed. The callbacks and the function are left out, and the parent's text
    // follows the closing brace.
    return "OrderListEpoxyHolder_{"
        + "title=" + title
        + "}"
        + super.toString();
  }
}
