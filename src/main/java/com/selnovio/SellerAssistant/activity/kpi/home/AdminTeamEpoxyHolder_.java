/*
 * Epoxy model for one team-administrator row that extends AdminTeamEpoxyHolder and binds a
 * TeamHolder. Configuration comes through chained setters, and each setter calls onMutation()
 * before storing its value. addTo registers the model with a controller and starts debug
 * validation. handlePreBind and handlePostBind then check that the model still matches its state
 * when it was added. The lifecycle callbacks forward to optional user listeners, and equals and
 * hashCode decide whether Epoxy treats a rebuilt row as changed.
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

public class AdminTeamEpoxyHolder_ extends AdminTeamEpoxyHolder implements GeneratedModel<TeamHolder>, AdminTeamEpoxyHolderBuilder {
  /**
   * Optional listeners where null means none; equals and hashCode look only at whether each one is
   * set, not at its identity.
   */
  private OnModelBoundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AdminTeamEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Registration with the controller must come first, so that debug validation can record the
    // model's state as it was when added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, TeamHolder object, final int position) {
    // Runs before binding and fails if any setter changed the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TeamHolder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model is
    // caught as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AdminTeamEpoxyHolder_ onBind(
      OnModelBoundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation() runs before the field is written, so the base model can react while the old
    // value is still in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(TeamHolder object) {
    // The base unbind runs first, and the unbound listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AdminTeamEpoxyHolder_ onUnbind(
      OnModelUnboundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TeamHolder object) {
    // The user listener is notified before the base class handles the visibility change, and the
    // visibility-changed override below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AdminTeamEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TeamHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AdminTeamEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ administer(MyTeamListBean.Administer administer) {
    onMutation();
    this.administer = administer;
    return this;
  }

  /**
   * Plain getter that pairs with the setter above and does not call onMutation.
   */
  public MyTeamListBean.Administer administer() {
    return this.administer;
  }

  @Override
  public AdminTeamEpoxyHolder_ listener(
      Function2<? super View, ? super MyTeamListBean.Administer, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function2<? super View, ? super MyTeamListBean.Administer, Unit> listener() {
    return this.listener;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(long id) {
    // Each id, layout, span and visibility override only delegates to the base model and returns
    // this typed as AdminTeamEpoxyHolder_, which keeps chains on the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdminTeamEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TeamHolder createNewHolder() {
    // Every bind that needs a holder gets a fresh TeamHolder with no shared state.
    return new TeamHolder();
  }

  @Override
  public AdminTeamEpoxyHolder_ reset() {
    // Clears the model's own listeners and data before the base reset, so a reused instance keeps
    // nothing from its last row.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    administer = null;
    listener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AdminTeamEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    AdminTeamEpoxyHolder_ that = (AdminTeamEpoxyHolder_) o;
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
    if (administer != null ? !administer.equals(that.administer) : that.administer != null) {
      return false;
    }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener slot adds 1 when set and 0 when null. With only the bound
    // listener set and the other fields null, the steps give ((((h*31+1)*31+0)*31+0)*31+0)*31*31,
    // where h is the base hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (administer != null ? administer.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only administer is printed, followed by the base model's description.
    return "AdminTeamEpoxyHolder_{"
        + "administer=" + administer
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout inflated when layout(int) was never called.
    return R.layout.item_recycler_performance_team_view;
  }
}
