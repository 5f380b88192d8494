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
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated implementation for HeadEpoxyHolder.
 */
public class HeadEpoxyHolder_ extends HeadEpoxyHolder implements GeneratedModel<HeadHolder>, HeadEpoxyHolderBuilder {
  /**
   * These four listener fields are compared only by presence in equals and hashCode, never by
   * value.
   */
  private OnModelBoundListener<HeadEpoxyHolder_, HeadHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HeadEpoxyHolder_, HeadHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HeadEpoxyHolder_, HeadHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HeadEpoxyHolder_, HeadHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Debug validation runs after the parent add, so it sees the model as it was added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  public void handlePreBind(EpoxyViewHolder holder, HeadHolder object, int position) {
    // Any setter called between addTo and bind changes the model's state, and this check reports
    // it together with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(HeadHolder object, int position) {
    // The bound listener runs after the view is bound. The check that follows it also catches a
    // listener that changes the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   *
   * <p>
   * Note: If you set a listener, it will prevent default implementation of <b>equals</b> and
   * <b>hashCode</b>. This means this will not participate in diffing when <b>hasStableIds</b> is
   * not enabled on the adapter. If one or more of your models has a listener, all models in the
   * adapter must have unique ids
   * <em class="note">AND</em> you must call <b>setHasStableIds(true)</b> on your adapter.
   * <p>
   * Note: If you have also overridden <b>equals</b> and/or <b>hashCode</b> in your model, they must
   * take the listener field into account (except for <em>hashCode()</em> if <b>hasStableIds</b> is
   * on).
   */
  @Override
  public HeadEpoxyHolder_ onBind(OnModelBoundListener<HeadEpoxyHolder_, HeadHolder> listener) {
    // Every setter calls onMutation before writing its field, so a change to a model already added
    // to a controller is checked before the value changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HeadHolder object) {
    // The unbound listener runs only after the parent unbind has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   *
   * <p>
   *   Note: If you set a listener, it will prevent default implementation of <b>equals</b> and <b>hashCode</b>.
   *   This means this will not participate in diffing when <b>hasStableIds</b> is not enabled on the adapter.
   *   If one or more of your models has a listener, all models in the adapter must have unique ids
   *   <em class="note">AND</em> you must call <b>setHasStableIds(true)</b> on your adapter.
   * </p><p>
   *   Note: If you have also overridden <b>equals</b> and/or <b>hashCode</b> in your model,
   *   they must take the listener field into account (except for <em>hashCode()</em> if <b>hasStableIds</b> is on).
   * </p>
   */
  @Override
  public HeadEpoxyHolder_ onUnbind(OnModelUnboundListener<HeadEpoxyHolder_, HeadHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HeadHolder object) {
    // Here the listener runs before the parent handler, which is the reverse of the order in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this model's visibility state changes.
   * <p>
   * Note: If you set a listener, it will prevent default implementation of <b>equals</b> and <b>hashCode</b>.
   * This means this will not participate in diffing when <b>hasStableIds</b> is not enabled on the adapter.
   * If one or more of your models has a listener, all models in the adapter must have unique ids
   * <em class="note">AND</em> you must call <b>setHasStableIds(true)</b> on your adapter.
   * <p>
   * Note: If you have also overridden <b>equals</b> and/or <b>hashCode</b> in your model,
   * they must take the listener field into account (except for <em>hashCode()</em> if <b>hasStableIds</b> is on).
   */
  @Override
  public HeadEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeadEpoxyHolder_, HeadHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HeadHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model's visibility changes.
   * <p>
   * Note: If you set a listener, it will prevent default implementation of <b>equals</b> and <b>hashCode</b>.
   * This means this will not participate in diffing when <b>hasStableIds</b> is not enabled on the adapter.
   * If one or more of your models has a listener, all models in the adapter must have unique ids
   * <em class="note">AND</em> you must call <b>setHasStableIds(true)</b> on your adapter.
   * <p>
   * Note: If you have also overridden <b>equals</b> and/or <b>hashCode</b> in your model,
   * they must take the listener field into account (except for <em>hashCode()</em> if <b>hasStableIds</b> is on).
   */
  @Override
  public HeadEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeadEpoxyHolder_, HeadHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HeadEpoxyHolder_ kpiHeadBean(KpiHeadBean kpiHeadBean) {
    onMutation();
    this.kpiHeadBean = kpiHeadBean;
    return this;
  }

  /**
   * This is a plain read with no onMutation, because reading does not change the model's state.
   */
  public KpiHeadBean kpiHeadBean() {
    return this.kpiHeadBean;
  }

  @Override
  public HeadEpoxyHolder_ bShowEdit(boolean bShowEdit) {
    onMutation();
    // bShowEdit and ivDrawable are stored in the parent and set through its setters, while
    // kpiHeadBean and listener are written as fields directly.
    super.setBShowEdit(bShowEdit);
    return this;
  }

  public boolean bShowEdit() {
    return super.getBShowEdit();
  }

  @Override
  public HeadEpoxyHolder_ ivDrawable(int ivDrawable) {
    onMutation();
    super.setIvDrawable(ivDrawable);
    return this;
  }

  public int ivDrawable() {
    return super.getIvDrawable();
  }

  @Override
  public HeadEpoxyHolder_ listener(Function1<? super View,Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super View,Unit> listener() {
    return this.listener;
  }

  /**
   * The id, layout, span, show and hide overrides only narrow the return type, so a chain keeps
   * the HeadEpoxyHolder_ type.
   */
  @Override
  public HeadEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public HeadEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeadEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected HeadHolder createNewHolder() {
    return new HeadHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when none is given through layout(int).
    return R.layout.layout_offical_head;
  }

  @Override
  @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
  public HeadEpoxyHolder_ reset() {
    // Every field returns to its default: null listeners and bean, bShowEdit false, ivDrawable 0.
    // The parent reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.kpiHeadBean = null;
    super.setBShowEdit(false);
    super.setIvDrawable(0);
    this.listener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HeadEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    HeadEpoxyHolder_ that = (HeadEpoxyHolder_) o;
    // Two models whose non-null listeners differ still compare equal here, and hashCode below must
    // follow the same rule.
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
    // kpiHeadBean is compared with its own equals, so that equals must cover every field the
    // header shows, or a changed bean would not count as a change.
    if (kpiHeadBean != null ? !kpiHeadBean.equals(that.kpiHeadBean) : that.kpiHeadBean != null) {
      return false;
    }
    if (getBShowEdit() != that.getBShowEdit()) {
      return false;
    }
    if (getIvDrawable() != that.getIvDrawable()) {
      return false;
    }
    // Unlike the four listeners above, listener is compared with equals. A fresh Function1 object
    // on each build that keeps identity equals makes the model differ every time.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0. For example, with only the bound listener set this step
    // gives 31 * result + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (kpiHeadBean != null ? kpiHeadBean.hashCode() : 0);
    result = 31 * result + (getBShowEdit() ? 1 : 0);
    // ivDrawable is added as is. For example, result 7 and ivDrawable 5 give 31 * 7 + 5 = 222.
    result = 31 * result + getIvDrawable();
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text, and the parent's string follows the closing brace.
    return "HeadEpoxyHolder_{"
        + "kpiHeadBean=" + kpiHeadBean
        + ", bShowEdit=" + getBShowEdit()
        + ", ivDrawable=" + getIvDrawable()
        + "}"
        + super.toString();
  }
}
