/*
 * Describes one row in an Epoxy list that shows a tips string. Callers chain setters for tips, an
 * id and up to four lifecycle listeners, then call addTo on an EpoxyController. Every setter calls
 * onMutation before it writes, so Epoxy can catch a change made after the model was added.
 * handlePreBind and handlePostBind then check that the state captured at add time still holds.
 * reset clears the listeners and tips. equals and hashCode compare tips by value but compare the
 * listeners only by whether they are set.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;

public class SpecialGoodsTipsEpoxyHolder_ extends SpecialGoodsTipsEpoxyHolder
    implements GeneratedModel<SpecialGoodsTipsHolder>, SpecialGoodsTipsEpoxyHolderBuilder {
  /**
   * These four callbacks are optional and stay null until onBind, onUnbind,
   * onVisibilityStateChanged or onVisibilityChanged sets them. Each matching hook checks for null
   * before it calls them.
   */
  private OnModelBoundListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo has put the model in the controller. It records the model's state at
    // this point, and the validateStateHasNotChangedSinceAdded calls below compare against that
    // record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, SpecialGoodsTipsHolder specialGoodsTipsHolder,
      int position) {
    // Runs before the view is bound. If tips or the presence of any listener changed since addTo,
    // validation fails with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SpecialGoodsTipsHolder holder, int position) {
    // The bound listener runs first so the check that follows also catches a listener that changed
    // the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ onBind(
      OnModelBoundListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> listener) {
    // onMutation must come before the assignment so that Epoxy checks the change against the added
    // model before the state is altered. The same order is used by every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SpecialGoodsTipsHolder holder) {
    // Super's unbind finishes before the unbound listener sees the holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ onUnbind(
      OnModelUnboundListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SpecialGoodsTipsHolder holder) {
    // The listener is told before super's handling, with the arguments reordered to model, holder,
    // state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SpecialGoodsTipsHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SpecialGoodsTipsEpoxyHolder_, SpecialGoodsTipsHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ tips(String tips) {
    // Assigns the shared tips field of the superclass, which its binding code reads. Null is
    // accepted.
    onMutation();
    this.tips = tips;
    return this;
  }

  /**
   * Returns null if tips was never set or after reset.
   */
  public String tips() {
    return tips;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback override) {
    super.spanSizeOverride(override);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SpecialGoodsTipsHolder createNewHolder() {
    // Epoxy calls this for each new view, so holders are never shared between views.
    return new SpecialGoodsTipsHolder();
  }

  @Override
  public SpecialGoodsTipsEpoxyHolder_ reset() {
    // Listeners and tips are cleared before super.reset clears the base state, leaving the model
    // as if newly built.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.tips = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SpecialGoodsTipsEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SpecialGoodsTipsEpoxyHolder_ that = (SpecialGoodsTipsEpoxyHolder_) o;
    // Only null-ness is compared here. Two models whose bound listeners are different objects are
    // therefore equal, so swapping a listener alone changes neither equals nor hashCode.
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
    // Null tips equals only null tips. Otherwise String.equals decides.
    if (tips != null ? !tips.equals(that.tips) : that.tips != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0. With super hash h, only the bound listener set and tips null, the
    // result is 31^5·h + 31^4, wrapping on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (tips != null ? tips.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only tips is shown. The base description from super follows the closing brace.
    return "SpecialGoodsTipsEpoxyHolder_{" +
        "tips=" + tips +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy uses this layout when layout(int) was never called.
    return R.layout.item_recycler_performance_special_goods_tips_view;
  }
}
