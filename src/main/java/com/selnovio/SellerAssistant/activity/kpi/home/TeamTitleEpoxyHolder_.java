/*
 * Defines the list model for a team title row on a RecyclerView built with Epoxy: it extends
 * TeamTitleEpoxyHolder, holds a title string and up to four optional lifecycle listeners, and
 * serves as the TeamTitleEpoxyHolderBuilder, with each setter returning this so calls can be
 * chained. Setters call onMutation() before writing a field, so that Epoxy's validation can catch
 * changes made after the model was added to a controller. Epoxy calls handlePreBind before binding
 * a view and handlePostBind after it. Equality and hashing use the title and only whether each
 * listener is set, which drives Epoxy's diffing.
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

public class TeamTitleEpoxyHolder_ extends TeamTitleEpoxyHolder
    implements GeneratedModel<TeamTitleHolder>, TeamTitleEpoxyHolderBuilder {
  /**
   * Null means no callback on bind; reset() sets it back to null, and equals looks only at whether
   * it is null.
   */
  private OnModelBoundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model to the controller first; the following call then records its
    // state, so that later checks can tell whether a setter ran after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TeamTitleHolder dataBinding,
      final int position) {
    // Compares the current state with the one recorded at add time and fails with this message and
    // the adapter position if it differs.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TeamTitleHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that changes the model during bind
      // is reported by that check.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TeamTitleEpoxyHolder_ onBind(
      OnModelBoundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> listener) {
    // Runs before the assignment, so a model that is already added is flagged before its state
    // changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TeamTitleHolder object) {
    // The superclass unbinds first; the listener is then told about a holder that is already
    // unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TeamTitleEpoxyHolder_ onUnbind(
      OnModelUnboundListener<TeamTitleEpoxyHolder_, TeamTitleHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibility, TeamTitleHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Here the listener runs before the superclass hook, unlike unbind, where the superclass
      // goes first.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibility);
    }
    super.onVisibilityStateChanged(visibility, object);
  }

  @Override
  public TeamTitleEpoxyHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TeamTitleHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TeamTitleEpoxyHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TeamTitleEpoxyHolder_, TeamTitleHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ title(String title) {
    // Calls onMutation even when the new title equals the old one.
    onMutation();
    this.title = title;
    return this;
  }

  /**
   * Plain getter for the title; it is not part of the builder interface.
   */
  @SuppressWarnings("WeakerAccess")
  public String title() {
    return title;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(CharSequence charSequence) {
    super.id(charSequence);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(CharSequence charSequence, CharSequence... charSequences) {
    super.id(charSequence, charSequences);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ id(CharSequence charSequence, long id) {
    super.id(charSequence, id);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TeamTitleEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not been called.
    return R.layout.team_title_layout_epoxy;
  }

  @Override
  protected TeamTitleHolder createNewHolder() {
    // Each new view gets its own fresh holder, so holders are not shared between views.
    return new TeamTitleHolder();
  }

  @Override
  public TeamTitleEpoxyHolder_ reset() {
    // Clears the listeners and title before the superclass reset, so that a reused model starts
    // blank.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.title = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TeamTitleEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TeamTitleEpoxyHolder_ that = (TeamTitleEpoxyHolder_) o;
    // Listeners count only as present or absent: two models with the same id and title, each with
    // a different non-null onBind lambda, are equal, so swapping in a new lambda does not trigger
    // a rebind.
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
    // A null title equals only another null title.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals by adding 1 for a set listener and 0 for an absent one; with super hash h, no
    // listeners and a null title, the result is h times 31 to the fifth power.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the title and then appends the superclass string; listeners are left out.
    return "TeamTitleEpoxyHolder_{"
        + "title=" + title
        + "}"
        + super.toString();
  }
}
