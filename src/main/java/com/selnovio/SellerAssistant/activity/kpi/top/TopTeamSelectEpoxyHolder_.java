/*
 * Implements the builder as a list-row model holding two PersonTeamList values and a callback,
 * plus four optional Epoxy lifecycle listeners. Every setter calls onMutation before writing and
 * then returns this, so Epoxy can flag changes made after the model was added to a controller.
 * addTo records the model's state, and handlePreBind and handlePostBind later compare hashCode
 * against it to catch changes between adding and binding or during binding. equals and hashCode
 * decide whether Epoxy rebinds a row: data and callback count by value, the lifecycle listeners
 * only by being set or not.
 */
package com.selnovio.SellerAssistant.activity.kpi.top;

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
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Generated file. Do not modify!
 */
public class TopTeamSelectEpoxyHolder_ extends TopTeamSelectEpoxyHolder implements GeneratedModel<TopTeamSelectHolder>, TopTeamSelectEpoxyHolderBuilder {
  /**
   * The four hooks below are set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; equals and hashCode look only at whether each is null, so replacing one
   * non-null listener with another does not by itself make the model differ.
   */
  private OnModelBoundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model and records the baseline state that the bind-time
    // checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      TopTeamSelectHolder object, int position) {
    // Fails if the model's hashCode no longer matches the value recorded in addTo, meaning a
    // setter ran after adding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TopTeamSelectHolder object, int position) {
    // The bound listener runs before the check below, so a listener that mutates this model is
    // caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TopTeamSelectEpoxyHolder_ onBind(
      OnModelBoundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TopTeamSelectHolder object) {
    super.unbind(object);
    // The parent's unbind finishes before the unbound listener is told.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TopTeamSelectEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TopTeamSelectHolder object) {
    // Unlike unbind, both visibility callbacks tell the listener first and let the parent handle
    // the change afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TopTeamSelectEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopTeamSelectHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TopTeamSelectEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TopTeamSelectEpoxyHolder_, TopTeamSelectHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ personTeamList(PersonTeamList personTeamList) {
    onMutation();
    this.personTeamList = personTeamList;
    return this;
  }

  public PersonTeamList personTeamList() {
    return personTeamList;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ selectPersonTeamList(PersonTeamList selectPersonTeamList) {
    onMutation();
    super.setSelectPersonTeamList(selectPersonTeamList);
    return this;
  }

  public PersonTeamList selectPersonTeamList() {
    return super.getSelectPersonTeamList();
  }

  @Override
  public TopTeamSelectEpoxyHolder_ listener(Function2<? super View, ? super PersonTeamList, Unit> listener) {
    onMutation();
    // The callback is part of equals and hashCode, so assigning one that is not equal to the old
    // one makes the model count as changed.
    this.listener = listener;
    return this;
  }

  public Function2<? super View, ? super PersonTeamList, Unit> listener() {
    return listener;
  }

  /**
   * Each id overload delegates to EpoxyModel and only narrows the return type, so chained calls
   * keep this class's setters available.
   */
  @Override
  public TopTeamSelectEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ layout(int res) {
    // Overrides the layout from getDefaultLayout for this model only.
    super.layout(res);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ show(boolean show) {
    // show(false) hides the row, while the model itself stays in the controller's list.
    super.show(show);
    return this;
  }

  @Override
  public TopTeamSelectEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy calls this for each new view it creates; the returned holder is then bound by this
   * model.
   */
  @Override
  protected TopTeamSelectHolder createNewHolder() {
    return new TopTeamSelectHolder();
  }

  /**
   * Returns the model to defaults: all listeners, both lists and the callback go to null before
   * the parent resets its own state.
   */
  @Override
  public TopTeamSelectEpoxyHolder_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    personTeamList = null;
    super.setSelectPersonTeamList(null);
    listener = null;
    super.reset();
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object o) {
    if (o == this) { return true; }
    if (!(o instanceof TopTeamSelectEpoxyHolder_)) { return false; }
    if (!super.equals(o)) { return false; }
    TopTeamSelectEpoxyHolder_ that = (TopTeamSelectEpoxyHolder_) o;
    // Equal data with two different non-null bound listeners still compares equal, because only
    // presence is checked, matching hashCode.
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
    // Data and callback fields use their own equals, and null equals only null.
    if (personTeamList != null ? !personTeamList.equals(that.personTeamList) : that.personTeamList != null) {
      return false;
    }
    if (getSelectPersonTeamList() != null ? !getSelectPersonTeamList().equals(that.getSelectPersonTeamList()) : that.getSelectPersonTeamList() != null) {
      return false;
    }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0; a model with just onBind set differs from one with none by
    // 31^6 = 887,503,681, since that term is multiplied by 31 six more times. This hash also
    // drives the added-state validation.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (personTeamList != null ? personTeamList.hashCode() : 0);
    result = 31 * result + (getSelectPersonTeamList() != null ? getSelectPersonTeamList().hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out the callback and listeners; the parent's description is appended after the
    // closing brace.
    return "TopTeamSelectEpoxyHolder_{"
        + "personTeamList=" + personTeamList
        + ", selectPersonTeamList=" + getSelectPersonTeamList()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) has set another resource.
    return R.layout.item_top_component;
  }
}
