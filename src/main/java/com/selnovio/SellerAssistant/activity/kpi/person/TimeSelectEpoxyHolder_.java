/*
 * Defines an Epoxy model for a time-range selection row. It holds a begin and end time string, an
 * integer selection type and nine click callbacks, and provides the holder and the default layout.
 * Every setter calls onMutation before writing a field and returns this, so calls can chain. addTo
 * records the model's state, and the pre-bind and post-bind hooks check that state again to catch
 * changes made after the model was added. Bind, unbind and visibility events go to optional
 * listeners. equals and hashCode compare the four event listeners only by whether each one is set.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class TimeSelectEpoxyHolder_ extends TimeSelectEpoxyHolder
    implements GeneratedModel<TimeSelectHolder>, TimeSelectEpoxyHolderBuilder {
  /**
   * Optional lifecycle listeners set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged. equals and hashCode look only at whether each one is null, so swapping
   * one set listener for another does not make the model differ.
   */
  private OnModelBoundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TimeSelectEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo so the model is registered with the controller first. The state
    // recorded here is what the later validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TimeSelectHolder object,
      int position) {
    // Fails with this message if any setter changed the model after addTo and before Epoxy binds
    // it to a view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TimeSelectHolder object, int position) {
    // The bound listener runs after the view is bound. The check that follows runs after the
    // listener, so a mutation made inside the listener is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TimeSelectEpoxyHolder_ onBind(
      OnModelBoundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener) {
    // Called before the field is written so that Epoxy can refuse a change to a model already
    // added to a controller. The same guard comes first in every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TimeSelectHolder object) {
    // The base unbind runs before the unbound listener is told, which is the reverse of the
    // visibility hooks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TimeSelectEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TimeSelectHolder object) {
    // The listener is told first, and then the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TimeSelectEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TimeSelectHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TimeSelectEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * 开始时间
   *
   * @param beginTime
   */
  public TimeSelectEpoxyHolder_ beginTime(String beginTime) {
    // Writes the field inherited from the parent model. A null value is kept as is and compares
    // equal only to another null.
    onMutation();
    this.beginTime = beginTime;
    return this;
  }

  public String beginTime() {
    return beginTime;
  }

  /**
   * 结束时间
   *
   * @param endTime
   */
  public TimeSelectEpoxyHolder_ endTime(String endTime) {
    onMutation();
    this.endTime = endTime;
    return this;
  }

  public String endTime() {
    return endTime;
  }

  /**
   * 选择类型
   *
   * @param typeSelect
   */
  public TimeSelectEpoxyHolder_ typeSelect(int typeSelect) {
    onMutation();
    // typeSelect is stored through the parent's setter rather than a field, and reset puts it back
    // to 0.
    super.setTypeSelect(typeSelect);
    return this;
  }

  public int typeSelect() {
    return super.getTypeSelect();
  }

  /**
   * 开始时间点击事件
   *
   * @param beginListener
   */
  public TimeSelectEpoxyHolder_ beginListener(Function1<? super View, Unit> beginListener) {
    onMutation();
    // Listeners are compared with their own equals. A new lambda instance on each build can
    // therefore make the model unequal to the last one and trigger a rebind.
    this.beginListener = beginListener;
    return this;
  }

  public Function1<? super View, Unit> beginListener() {
    return beginListener;
  }

  /**
   * 结束时间点击事件
   *
   * @param endListener
   */
  public TimeSelectEpoxyHolder_ endListener(Function1<? super View, Unit> endListener) {
    onMutation();
    this.endListener = endListener;
    return this;
  }

  public Function1<? super View, Unit> endListener() {
    return endListener;
  }

  /**
   * 今日点击事件
   *
   * @param todayListener
   */
  public TimeSelectEpoxyHolder_ todayListener(Function1<? super View, Unit> todayListener) {
    onMutation();
    this.todayListener = todayListener;
    return this;
  }

  public Function1<? super View, Unit> todayListener() {
    return todayListener;
  }

  /**
   * 昨日点击事件
   *
   * @param yesterdayListener
   */
  public TimeSelectEpoxyHolder_ yesterdayListener(Function1<? super View, Unit> yesterdayListener) {
    onMutation();
    this.yesterdayListener = yesterdayListener;
    return this;
  }

  public Function1<? super View, Unit> yesterdayListener() {
    return yesterdayListener;
  }

  /**
   * 本周点击事件
   *
   * @param weeksListener
   */
  public TimeSelectEpoxyHolder_ weeksListener(Function1<? super View, Unit> weeksListener) {
    onMutation();
    this.weeksListener = weeksListener;
    return this;
  }

  public Function1<? super View, Unit> weeksListener() {
    return weeksListener;
  }

  /**
   * 本月点击事件
   *
   * @param monthListener
   */
  public TimeSelectEpoxyHolder_ monthListener(Function1<? super View, Unit> monthListener) {
    onMutation();
    this.monthListener = monthListener;
    return this;
  }

  public Function1<? super View, Unit> monthListener() {
    return monthListener;
  }

  /**
   * 本季度点击事件
   *
   * @param quarterListener
   */
  public TimeSelectEpoxyHolder_ quarterListener(Function1<? super View, Unit> quarterListener) {
    onMutation();
    this.quarterListener = quarterListener;
    return this;
  }

  public Function1<? super View, Unit> quarterListener() {
    return quarterListener;
  }

  /**
   * 本年点击事件
   *
   * @param yearListener
   */
  public TimeSelectEpoxyHolder_ yearListener(Function1<? super View, Unit> yearListener) {
    onMutation();
    this.yearListener = yearListener;
    return this;
  }

  public Function1<? super View, Unit> yearListener() {
    return yearListener;
  }

  /**
   * 查询点击事件
   *
   * @param queryListener
   */
  public TimeSelectEpoxyHolder_ queryListener(Function1<? super View, Unit> queryListener) {
    onMutation();
    this.queryListener = queryListener;
    return this;
  }

  public Function1<? super View, Unit> queryListener() {
    return queryListener;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(long id) {
    // Each id overload passes the value to the base model and returns this typed as the subclass,
    // so chained calls keep access to the setters above.
    super.id(id);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ layout(int layoutRes) {
    // Replaces the layout from getDefaultLayout for this model only.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ show() {
    // show, show(boolean) and hide change only the base model's visibility flag and return this
    // for chaining.
    super.show();
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TimeSelectEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TimeSelectHolder createNewHolder() {
    // Supplies a new, empty holder each time Epoxy needs one for a view.
    return new TimeSelectHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) was never called on this model.
    return R.layout.item_recycler_performance_peson_time_select_view;
  }

  @Override
  public TimeSelectEpoxyHolder_ reset() {
    // Every field this class adds, including the four lifecycle listeners, is cleared, and the
    // selection type is set to 0. The base reset then runs last.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.beginTime = null;
    this.endTime = null;
    super.setTypeSelect(0);
    this.beginListener = null;
    this.endListener = null;
    this.todayListener = null;
    this.yesterdayListener = null;
    this.weeksListener = null;
    this.monthListener = null;
    this.quarterListener = null;
    this.yearListener = null;
    this.queryListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TimeSelectEpoxyHolder_)) return false;
    // The base model's equals covers shared state such as id and layout. Only the fields added
    // here are checked below.
    if (!super.equals(o)) return false;
    TimeSelectEpoxyHolder_ that = (TimeSelectEpoxyHolder_) o;
    // Only presence is compared for these four listeners. For example, one model with an onBind
    // listener and one without are unequal, but two models with different onBind listeners are
    // equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (beginTime != null ? !beginTime.equals(that.beginTime) : that.beginTime != null) return false;
    if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
    // typeSelect is read through the parent getter, matching how the setter stores it.
    if (getTypeSelect() != that.getTypeSelect()) return false;
    if (beginListener != null ? !beginListener.equals(that.beginListener) : that.beginListener != null) return false;
    if (endListener != null ? !endListener.equals(that.endListener) : that.endListener != null) return false;
    if (todayListener != null ? !todayListener.equals(that.todayListener) : that.todayListener != null) return false;
    if (yesterdayListener != null ? !yesterdayListener.equals(that.yesterdayListener) : that.yesterdayListener != null) return false;
    if (weeksListener != null ? !weeksListener.equals(that.weeksListener) : that.weeksListener != null) return false;
    if (monthListener != null ? !monthListener.equals(that.monthListener) : that.monthListener != null) return false;
    if (quarterListener != null ? !quarterListener.equals(that.quarterListener) : that.quarterListener != null) return false;
    if (yearListener != null ? !yearListener.equals(that.yearListener) : that.yearListener != null) return false;
    if (queryListener != null ? !queryListener.equals(that.queryListener) : that.queryListener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds the field's part. Null fields add 0 and each set
    // lifecycle listener adds 1, so setting only onBind changes the result by 31 to the power of
    // 15 times 1, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (beginTime != null ? beginTime.hashCode() : 0);
    result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
    result = 31 * result + getTypeSelect();
    result = 31 * result + (beginListener != null ? beginListener.hashCode() : 0);
    result = 31 * result + (endListener != null ? endListener.hashCode() : 0);
    result = 31 * result + (todayListener != null ? todayListener.hashCode() : 0);
    result = 31 * result + (yesterdayListener != null ? yesterdayListener.hashCode() : 0);
    result = 31 * result + (weeksListener != null ? weeksListener.hashCode() : 0);
    result = 31 * result + (monthListener != null ? monthListener.hashCode() : 0);
    result = 31 * result + (quarterListener != null ? quarterListener.hashCode() : 0);
    result = 31 * result + (yearListener != null ? yearListener.hashCode() : 0);
    result = 31 * result + (queryListener != null ? queryListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the two times and the selection type before the base string. The listeners are
    // left out.
    return "TimeSelectEpoxyHolder_{"
        + "beginTime=" + beginTime
        + ", endTime=" + endTime
        + ", typeSelect=" + getTypeSelect()
        + "}"
        + super.toString();
  }
}
