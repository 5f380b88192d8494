/*
 * Describes one team row in an Epoxy list, holding a MyTeamListBean and a click-style callback
 * that takes a View and that bean. Callers set these through chained setters, along with an id and
 * optional lifecycle listeners, then add the model to an EpoxyController. Each setter calls
 * onMutation first, and handlePreBind and handlePostBind compare the model with its state at add
 * time. The lifecycle listeners are compared only by presence, but the bean and the callback take
 * part in equals and hashCode by their own equality.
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
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TeamEpoxyHolder_ extends TeamEpoxyHolder implements GeneratedModel<TeamHolder>, TeamEpoxyHolderBuilder {
  /**
   * These are null until set. The bind, unbind and visibility hooks below call them only when they
   * are non-null.
   */
  private OnModelBoundListener<TeamEpoxyHolder_, TeamHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TeamEpoxyHolder_, TeamHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TeamEpoxyHolder_, TeamHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TeamEpoxyHolder_, TeamHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state right after it joins the controller. Later validation compares
    // against this record, so changing the bean or callback afterwards fails there.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TeamHolder teamHolder, int position) {
    // Fails with this message if the bean, the callback or listener presence changed between addTo
    // and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TeamHolder holder, int position) {
    // The bound listener is called after binding, then state is checked again, so a listener that
    // mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TeamEpoxyHolder_ onBind(
      OnModelBoundListener<TeamEpoxyHolder_, TeamHolder> listener) {
    // onMutation goes first so Epoxy sees the change while the old state is still in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TeamHolder holder) {
    // Super's unbind runs before the unbound listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TeamEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TeamEpoxyHolder_, TeamHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TeamHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is notified ahead of super's own handling.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TeamEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeamEpoxyHolder_, TeamHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TeamHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener receives the percentages and pixel sizes unchanged, just reordered after
      // model and holder.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TeamEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TeamEpoxyHolder_, TeamHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TeamEpoxyHolder_ myTeamListBean(MyTeamListBean myTeamListBean) {
    // Writes the superclass field that binding reads. Null is stored as is.
    onMutation();
    this.myTeamListBean = myTeamListBean;
    return this;
  }

  public MyTeamListBean myTeamListBean() {
    return myTeamListBean;
  }

  @Override
  public TeamEpoxyHolder_ listener(
      Function2<? super View, ? super MyTeamListBean, Unit> listener) {
    // Stores the callback on the superclass field. It is part of equals, so handing in a new
    // callback instance on each build can make the model unequal to the previous one.
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function2<? super View, ? super MyTeamListBean, Unit> listener() {
    return listener;
  }

  @Override
  public TeamEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback override) {
    super.spanSizeOverride(override);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public TeamEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TeamEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TeamHolder createNewHolder() {
    // Each new view gets its own TeamHolder.
    return new TeamHolder();
  }

  @Override
  public TeamEpoxyHolder_ reset() {
    // Clears all listeners, the bean and the callback, then lets super reset the rest.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.myTeamListBean = null;
    this.listener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TeamEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TeamEpoxyHolder_ that = (TeamEpoxyHolder_) o;
    // For the lifecycle listeners, only whether each is set matters. Different listener objects
    // still compare equal.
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
    // Uses MyTeamListBean's own equals. Null equals only null.
    if (myTeamListBean != null ? !myTeamListBean.equals(that.myTeamListBean) : that.myTeamListBean != null) {
      return false;
    }
    // Unlike the lifecycle listeners, the callback is compared by equals. Unless its type
    // overrides equals, this means the same instance.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Presence flags add 1 or 0 each. The bean and callback hashes then follow, with 0 for null,
    // each step multiplying by 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (myTeamListBean != null ? myTeamListBean.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The callback and listeners are left out. Only the bean appears before super's text.
    return "TeamEpoxyHolder_{" +
        "myTeamListBean=" + myTeamListBean +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout applies unless layout(int) set another.
    return R.layout.ll_team_item;
  }
}
