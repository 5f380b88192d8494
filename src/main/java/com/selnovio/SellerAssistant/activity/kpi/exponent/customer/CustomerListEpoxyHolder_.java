/*
 * Wraps the CustomerListEpoxyHolder row as an Epoxy model that a controller can add, bind and
 * diff. Setters store a DocListBean, a callback that takes a View and that bean, and four
 * lifecycle listeners. Each setter calls onMutation first, so Epoxy can reject a change made after
 * the model was added. Around each bind, handlePreBind and handlePostBind check that the state has
 * not changed. handlePostBind, unbind and the two visibility callbacks forward to whichever
 * listener is set. equals and hashCode compare the data fields but only whether each listener is
 * present, and this decides when Epoxy treats the row as changed.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.DocListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CustomerListEpoxyHolder_ extends CustomerListEpoxyHolder
        implements GeneratedModel<CustomerListEpoxyHolder.CustomerListHolder>, CustomerListEpoxyHolderBuilder {
  /**
   * These listener fields stay null until set. equals and hashCode check them only for null, so
   * replacing one non-null listener with another leaves the model equal.
   */
  private OnModelBoundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public CustomerListEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo so that the recorded state is the one later checked by
    // validateStateHasNotChangedSinceAdded.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel, final CustomerListEpoxyHolder.CustomerListHolder object, final int position) {
    // Fails with this message if a setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CustomerListEpoxyHolder.CustomerListHolder object, int position) {
    // The bound listener runs before the second check, so the check also catches a listener that
    // changes the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CustomerListEpoxyHolder_ onBind(
      OnModelBoundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> listener) {
    // onMutation comes before the assignment so that Epoxy can refuse to change a model that is
    // already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CustomerListEpoxyHolder.CustomerListHolder object) {
    // Here super.unbind runs before the listener is told. The visibility callbacks below do the
    // reverse and notify the listener before calling super.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CustomerListEpoxyHolder_ onUnbind(
      OnModelUnboundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CustomerListEpoxyHolder.CustomerListHolder object) {
    // visibilityState is passed through unchanged, after the model and holder, to match the
    // listener's parameter order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CustomerListEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CustomerListEpoxyHolder.CustomerListHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CustomerListEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ docListBean(DocListBean docListBean) {
    onMutation();
    // The bean is compared with its own equals in equals and hashCode. A new bean that is equal by
    // that method does not make the model differ.
    this.docListBean = docListBean;
    return this;
  }

  public DocListBean docListBean() {
    return this.docListBean;
  }

  @Override
  public CustomerListEpoxyHolder_ listener(Function2<? super View, ? super DocListBean, Unit> listener) {
    onMutation();
    // The callback is also compared with equals. A callback object that is not equal to the
    // previous one makes the model unequal to its earlier version.
    this.listener = listener;
    return this;
  }

  public Function2<? super View, ? super DocListBean, Unit> listener() {
    return this.listener;
  }

  @Override
  public CustomerListEpoxyHolder_ id(long id) {
    // The id overloads only delegate to EpoxyModel and narrow the return type so calls can keep
    // chaining. The id lets Epoxy match this row across builds.
    super.id(id);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ layout(int layoutRes) {
    // A layout set here replaces the item_customer_list default returned by getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CustomerListEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CustomerListEpoxyHolder.CustomerListHolder createNewHolder() {
    // Returns a new, unbound holder on every call. Epoxy binds its views afterwards.
    return new CustomerListEpoxyHolder.CustomerListHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.selnovio.SellerAssistant.R.layout.item_customer_list;
  }

  @Override
  public CustomerListEpoxyHolder_ reset() {
    // Clears every field this class declares, then lets super.reset clear the base state, so the
    // model can be reused from scratch.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    docListBean = null;
    listener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CustomerListEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    CustomerListEpoxyHolder_ that = (CustomerListEpoxyHolder_) o;
    // Only presence is compared. Two models that each have some bound listener pass this check
    // even if the listeners differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (docListBean != null ? !docListBean.equals(that.docListBean) : that.docListBean != null) return false;
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0. For example, with base hash h and only the bound listener set,
    // the result is (31h + 1) multiplied by 31 five more times, which gives 31^6·h + 28629151.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (docListBean != null ? docListBean.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only docListBean is printed. The listeners and the callback are left out, and the base
    // model's text follows.
    return "CustomerListEpoxyHolder_{"
        + "docListBean=" + docListBean
        + "}"
        + super.toString();
  }
}
