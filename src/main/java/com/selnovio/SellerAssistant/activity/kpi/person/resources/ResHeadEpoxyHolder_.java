/*
 * Epoxy model for a RecyclerView row that shows a KpiHeadBean through a ResHeadHolder, inflating
 * item_recycler_performance_res_head_view unless layout() picks another. Each setter calls
 * onMutation before writing a field, and addTo records the model's state so that handlePreBind and
 * handlePostBind can report a model changed after being added. equals and hashCode cover the bean
 * but only whether each listener is present, which is what Epoxy's diffing uses to decide whether
 * a row must be rebound. reset clears every field this class adds before the superclass resets its
 * own.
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
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean;

/**
 * Generated file. Do not modify! */
public class ResHeadEpoxyHolder_ extends ResHeadEpoxyHolder implements GeneratedModel<ResHeadHolder>, ResHeadEpoxyHolderBuilder {
  /**
   * Only whether this listener is null takes part in equals and hashCode; the listener object
   * itself is never compared.
   */
  private OnModelBoundListener<ResHeadEpoxyHolder_, ResHeadHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ResHeadEpoxyHolder_, ResHeadHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ResHeadEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first; addWithDebugValidation then records the model's current
    // state so the later validate calls have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ResHeadHolder object, int position) {
    // Runs before the holder is bound, catching any change to the model made between addTo and
    // binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ResHeadHolder object, int position) {
    // Listeners are optional; with none set, binding proceeds with no callback.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the listener runs, so a bound listener that mutates the model is reported with
    // this message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ResHeadEpoxyHolder_ onBind(
      OnModelBoundListener<ResHeadEpoxyHolder_, ResHeadHolder> listener) {
    // onMutation runs before the field is written, so a change to a model that is already added is
    // caught before any state moves.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ResHeadHolder object) {
    // The superclass unbinds first, so the listener sees the holder after the base unbind work is
    // done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ResHeadEpoxyHolder_ onUnbind(
      OnModelUnboundListener<ResHeadEpoxyHolder_, ResHeadHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ResHeadHolder object) {
    // The user listener is notified before the superclass handles the same visibility event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ResHeadEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ResHeadHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ResHeadEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ResHeadEpoxyHolder_, ResHeadHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ kpiHeadBean(KpiHeadBean kpiHeadBean) {
    onMutation();
    // Null is accepted; equals, hashCode and reset all treat a null bean as a valid state.
    this.kpiHeadBean = kpiHeadBean;
    return this;
  }

  /**
   * Read-only getter with no onMutation call, so it may be used after the model is added.
   */
  public KpiHeadBean kpiHeadBean() {
    return kpiHeadBean;
  }

  @Override
  public ResHeadEpoxyHolder_ id(long id) {
    // Each id overload only delegates and returns this, so chaining keeps the concrete model type.
    super.id(id);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ id(CharSequence key, long secondaryId) {
    super.id(key, secondaryId);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg) {
    super.spanSizeOverride(arg);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ResHeadEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ResHeadHolder createNewHolder() {
    // Called when a new view holder is needed; each call yields a fresh ResHeadHolder.
    return new ResHeadHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when no layout was set through layout().
    return R.layout.item_recycler_performance_res_head_view;
  }

  @Override
  public ResHeadEpoxyHolder_ reset() {
    // Listeners and the bean are cleared before super.reset, leaving the model as if newly built.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.kpiHeadBean = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ResHeadEpoxyHolder_)) {
      return false;
    }
    // The base model state must match before the fields added here are checked.
    if (!super.equals(o)) {
      return false;
    }

    ResHeadEpoxyHolder_ that = (ResHeadEpoxyHolder_) o;
    // Listener presence alone is compared, so two models built with different lambdas are still
    // equal and a rebuild does not force a rebind.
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
    // Null-safe comparison: two null beans are equal; a null bean never equals a non-null one.
    if (kpiHeadBean != null ? !kpiHeadBean.equals(that.kpiHeadBean) : that.kpiHeadBean != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds 1 for a set listener or 0 for none; with a base hash of
    // 7 and only the bound listener set, this gives 31*7+1=218, then 31*218+0=6758 after the next
    // line.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (kpiHeadBean != null ? kpiHeadBean.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean is printed here; base model fields follow from super.toString().
    return "ResHeadEpoxyHolder_{"
        + "kpiHeadBean=" + kpiHeadBean
        + "}"
        + super.toString();
  }
}
