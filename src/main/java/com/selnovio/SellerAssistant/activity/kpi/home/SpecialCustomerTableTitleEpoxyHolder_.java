/*
 * Epoxy model for the special-customer table title row, layered on
 * SpecialCustomerTableTitleEpoxyHolder. It adds chainable setters for the sales click callback,
 * the sort direction, ids, layout, and four lifecycle listeners. Binding runs in a fixed order:
 * handlePreBind checks the model is unchanged since it was added, then handlePostBind fires the
 * bound listener and checks again. The equals and hashCode methods decide whether the controller
 * rebinds a row, so what they compare governs when the UI refreshes.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Generated file. Do not modify! 
 */
public class SpecialCustomerTableTitleEpoxyHolder_ extends SpecialCustomerTableTitleEpoxyHolder
    implements GeneratedModel<SpecialCustomerTableTitleHolder>, SpecialCustomerTableTitleEpoxyHolderBuilder {
  /**
   * Optional lifecycle callbacks, where null means none is set; equals and hashCode look only at
   * whether each one is present, not which instance it is.
   */
  private OnModelBoundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo registers the model, and addWithDebugValidation then records its state so the
    // later validate calls have a snapshot to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final SpecialCustomerTableTitleHolder object, final int position) {
    // Fails if a setter ran after the model was added but before this bind, which catches
    // out-of-order mutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SpecialCustomerTableTitleHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the validation below, so a bound listener that changes this model
      // is reported rather than silently kept.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ onBind(
      OnModelBoundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelBoundListener) {
    // onMutation runs before the field is written, so changing a model already handed to a
    // controller is reported before the change lands.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(SpecialCustomerTableTitleHolder object) {
    // The base unbind runs first and the unbound listener last, giving the reverse order of bind,
    // where base binding precedes the bound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ onUnbind(
      OnModelUnboundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SpecialCustomerTableTitleHolder object) {
    // The user listener sees the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SpecialCustomerTableTitleHolder object) {
    // Same order as the state callback: the listener first, then the base handling with the same
    // measurements.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ salesListener(
      Function2<? super View, ? super Boolean, Unit> salesListener) {
    onMutation();
    // The callback is written straight to the inherited field, and equals compares it by value, so
    // passing a new lambda instance on each build usually makes the model differ and forces a
    // rebind.
    this.salesListener = salesListener;
    return this;
  }

  public Function2<? super View, ? super Boolean, Unit> salesListener() {
    return salesListener;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ ascSort(boolean ascSort) {
    onMutation();
    // The sort flag goes through the base setter, and the ascSort getter reads it back the same
    // way, keeping one source of truth.
    super.setAscSort(ascSort);
    return this;
  }

  public boolean ascSort() {
    return super.getAscSort();
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(long id) {
    // The id overloads only forward to EpoxyModel and return this for chaining; they call no
    // onMutation in this class.
    super.id(id);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ layout(int layoutRes) {
    // When layout is never called, the base model falls back to getDefaultLayout below.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SpecialCustomerTableTitleHolder createNewHolder() {
    // Each view gets a fresh holder instance, so holder state is never shared between rows.
    return new SpecialCustomerTableTitleHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_recycler_performance_special_customer_table_title_view;
  }

  @Override
  public SpecialCustomerTableTitleEpoxyHolder_ reset() {
    // Returns the model to its unset state: listeners and callback null, ascSort false, then
    // super.reset clears ids and layout.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.salesListener = null;
    super.setAscSort(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SpecialCustomerTableTitleEpoxyHolder_)) return false;
    // Base-model fields such as id and layout must match before the fields declared here are
    // compared.
    if (!super.equals(o)) return false;
    SpecialCustomerTableTitleEpoxyHolder_ that = (SpecialCustomerTableTitleEpoxyHolder_) o;
    // Presence-only check: two models that each hold a different bound listener still compare
    // equal, so swapping one listener for another does not by itself trigger a rebind.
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
    if (salesListener != null ? !salesListener.equals(that.salesListener) : that.salesListener != null) {
      return false;
    }
    // Flipping the sort direction makes the models unequal, which is what refreshes the title
    // row's sort display.
    if (getAscSort() != that.getAscSort()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so that equal models hash alike: each listener adds 1 if set and 0 if null.
    // For example, with all four listeners null, a null callback and ascSort true, only the last
    // step adds 1 to 31 times the running result.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (salesListener != null ? salesListener.hashCode() : 0);
    result = 31 * result + (getAscSort() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only ascSort is printed here, followed by the base model's own description.
    return "SpecialCustomerTableTitleEpoxyHolder_{"
        + "ascSort=" + getAscSort()
        + "}"
        + super.toString();
  }
}
