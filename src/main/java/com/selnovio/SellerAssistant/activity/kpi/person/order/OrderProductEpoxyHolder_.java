/*
 * Extends OrderProductEpoxyHolder into an Epoxy list model for one product detail entry. Every
 * setter calls onMutation before writing a field and returns this, so calls chain and Epoxy gets a
 * chance to refuse changes once the model sits in a controller. addTo records the model's state,
 * and handlePreBind and handlePostBind check against it. That makes equals and hashCode, which
 * cover the detail entry and whether each listener is set, the change test. The optional listeners
 * are stored here and called around the superclass's unbind and visibility hooks and after
 * binding.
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
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean;

public class OrderProductEpoxyHolder_ extends OrderProductEpoxyHolder
    implements GeneratedModel<OrderProductEpoxyHolder.Holder>, OrderProductEpoxyHolderBuilder {
  /**
   * These callbacks stay null until their setter is called, and reset clears all of them. Only
   * whether each one is null counts in equals and hashCode.
   */
  private OnModelBoundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This add path records the model's hashCode as added, which is the value the bind checks
    // below compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OrderProductEpoxyHolder.Holder object,
      final int position) {
    // Fails the bind if the hashCode no longer matches the value recorded in addTo, for example
    // when ordersDetailVOS was replaced after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderProductEpoxyHolder.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check below, so a listener that changes this model
      // makes that check fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public OrderProductEpoxyHolder_ onBind(
      OnModelBoundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the assignment, so Epoxy can reject the change while the model is
    // already held by a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(OrderProductEpoxyHolder.Holder object) {
    // The superclass unbind runs first and the listener second. This is the reverse of the
    // visibility hooks below, where the listener runs before the superclass.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public OrderProductEpoxyHolder_ onUnbind(
      OnModelUnboundListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OrderProductEpoxyHolder.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public OrderProductEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OrderProductEpoxyHolder.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public OrderProductEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderProductEpoxyHolder_, OrderProductEpoxyHolder.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Replacing the detail entry changes equals and hashCode, so Epoxy sees the item as different
   * from its previous version.
   */
  public OrderProductEpoxyHolder_ ordersDetailVOS(
      PersonOrderListBean.Row.OrdersItemVOS.OrdersDetailVOS ordersDetailVOS) {
    onMutation();
    this.ordersDetailVOS = ordersDetailVOS;
    return this;
  }

  public PersonOrderListBean.Row.OrdersItemVOS.OrdersDetailVOS ordersDetailVOS() {
    return ordersDetailVOS;
  }

  @Override
  public OrderProductEpoxyHolder_ id(long id) {
    // This and the other id, layout, span and show/hide overrides only narrow the return type to
    // this class. That way chained calls keep access to the setters declared here.
    super.id(id);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderProductEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OrderProductEpoxyHolder.Holder createNewHolder() {
    return new OrderProductEpoxyHolder.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout resource inflated when layout() was not called on this model.
    return com.selnovio.SellerAssistant.R.layout.item_recycler_performance_order_product_view;
  }

  @Override
  public OrderProductEpoxyHolder_ reset() {
    // Clears every field set in this class before super.reset clears the inherited state. This
    // leaves the model as if newly built.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    ordersDetailVOS = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderProductEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OrderProductEpoxyHolder_ that = (OrderProductEpoxyHolder_) o;
    // Listeners count only by presence. Two models with different non-null listeners still compare
    // equal, so swapping one callback for another does not mark the item as changed, while adding
    // or removing one does.
    if ((null == this.onModelBoundListener_epoxyGeneratedModel ) != (null == that.onModelBoundListener_epoxyGeneratedModel )) {
      return false;
    }
    if ((null == this.onModelUnboundListener_epoxyGeneratedModel ) != (null == that.onModelUnboundListener_epoxyGeneratedModel )) {
      return false;
    }
    if ((null == this.onModelVisibilityStateChangedListener_epoxyGeneratedModel ) != (null == that.onModelVisibilityStateChangedListener_epoxyGeneratedModel )) {
      return false;
    }
    if ((null == this.onModelVisibilityChangedListener_epoxyGeneratedModel ) != (null == that.onModelVisibilityChangedListener_epoxyGeneratedModel )) {
      return false;
    }
    // Null-safe comparison: two nulls are equal, a single null is unequal, and otherwise
    // OrdersDetailVOS.equals decides.
    if (ordersDetailVOS != null ? !ordersDetailVOS.equals(that.ordersDetailVOS) : that.ordersDetailVOS != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Worked case with only a bound listener set and ordersDetailVOS null: starting from super
    // value h, the steps give 31h+1, then 961h+31, 29791h+961, 923521h+29791 and finally
    // 28629151h+923521. Int arithmetic wraps on overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ordersDetailVOS != null ? ordersDetailVOS.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only ordersDetailVOS from this class, followed by the superclass's own text.
    return "OrderProductEpoxyHolder_{"
        + "ordersDetailVOS=" + ordersDetailVOS
        + "}"
        + super.toString();
  }
}
