/*
 * Builds an Epoxy list item that shows time-based sales from a TotalOrderByTimeBean, along with
 * the bShowQuestion flag and a listener that takes a View. Each setter calls onMutation first, so
 * values can only change before the model is added to a controller. addTo records the model's
 * state, and handlePreBind and handlePostBind check it again through equals and hashCode, which
 * cover the same fields. Four optional lifecycle listeners are stored here, fired around bind,
 * unbind and visibility events, and cleared together with the data by reset.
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
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TimeSalesEpoxyHolder_ extends TimeSalesEpoxyHolder implements GeneratedModel<TimeSalesHolder>, TimeSalesEpoxyHolderBuilder {
  /**
   * These four listener fields start as null, and a null listener means nothing is called for that
   * event; equality and hashing look only at whether each one is set.
   */
  private OnModelBoundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Call this during an {@link EpoxyController#buildModels()} method to add this Epoxy model to a
   * controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the model's current hash is recorded; the later bind checks
    // compare against this recorded state.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final TimeSalesHolder object, final int position) {
    // If any setter ran after addTo, the hash no longer matches what was recorded, and Epoxy
    // reports this message before the view is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TimeSalesHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener gets this model, the holder and the adapter position; the check that follows
      // catches a listener that changed the model during binding.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TimeSalesEpoxyHolder_ onBind(
      OnModelBoundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener) {
    // onMutation runs before the assignment, so on a model already added the call fails before the
    // new listener is stored.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TimeSalesHolder object) {
    super.unbind(object);
    // The base unbind runs first, so the unbound listener sees the holder after the base cleanup.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TimeSalesEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TimeSalesHolder object) {
    // Unlike unbind, the user listener runs before the base handling of the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TimeSalesEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TimeSalesHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Receives the visible fraction and the pixel size for both height and width, then the base
      // class handles the same values.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TimeSalesEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ bShowQuestion(boolean param) {
    onMutation();
    // The flag is written and read through the superclass setter and getter, while the bean and
    // the listener are assigned to their fields directly.
    super.setBShowQuestion(param);
    return this;
  }

  public boolean bShowQuestion() {
    return super.getBShowQuestion();
  }

  @Override
  public TimeSalesEpoxyHolder_ totalOrderByTimeBean(TotalOrderByTimeBean totalOrderByTimeBean) {
    onMutation();
    this.totalOrderByTimeBean = totalOrderByTimeBean;
    return this;
  }

  public TotalOrderByTimeBean totalOrderByTimeBean() {
    return totalOrderByTimeBean;
  }

  @Override
  public TimeSalesEpoxyHolder_ listener(Function1<? super View, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super View, Unit> listener() {
    return listener;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(long id) {
    // Each id overload only passes its arguments to the base class and narrows the return type, so
    // calls keep chaining on this class.
    super.id(id);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TimeSalesEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TimeSalesHolder createNewHolder() {
    // Epoxy asks for a fresh holder for each view it creates for this model.
    return new TimeSalesHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used only when layout(...) was not called.
    return R.layout.item_recycler_performance_peson_time_sales_view;
  }

  @Override
  public TimeSalesEpoxyHolder_ reset() {
    // Restores every field to its default (listeners null, flag false, bean and listener null)
    // before the base reset, so a reused model carries no earlier state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBShowQuestion(false);
    this.totalOrderByTimeBean = null;
    this.listener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof TimeSalesEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    TimeSalesEpoxyHolder_ that = (TimeSalesEpoxyHolder_) o;

    // Listeners are compared only by whether they are set, so two models with different non-null
    // bound listeners still count as equal here.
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
    if (getBShowQuestion() != that.getBShowQuestion()) {
      return false;
    }
    // A null-safe comparison: two null beans are equal, and otherwise the bean's own equals
    // decides.
    if (totalOrderByTimeBean != null ? !totalOrderByTimeBean.equals(that.totalOrderByTimeBean) : that.totalOrderByTimeBean != null) {
      return false;
    }
    // Unlike the four lifecycle listeners, the View listener is compared with its own equals.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in the same fields, in the same order, as equals, so equal models give equal hashes.
    // Each presence check or flag adds 0 or 1. For example, if two models differ only in the flag,
    // their hashes differ by 31 × 31 = 961, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getBShowQuestion() ? 1 : 0);
    result = 31 * result + (totalOrderByTimeBean != null ? totalOrderByTimeBean.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the flag and the bean, followed by the base description; no listeners appear.
    return "TimeSalesEpoxyHolder_{" +
        "bShowQuestion=" + getBShowQuestion() +
        ", totalOrderByTimeBean=" + totalOrderByTimeBean +
        "}" + super.toString();
  }
}
