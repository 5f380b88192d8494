/*
 * Implements the order tile model the Epoxy library adds, diffs, binds and recycles. Unlike the
 * list row, it holds no content fields of its own, only four optional callbacks. Setters call
 * onMutation before writing so later changes can be detected, and addTo records the state hash.
 * The pre-bind and post-bind checks compare against that hash, with the bound callback running
 * between them, and unbind and visibility events go to whichever callbacks are set.
 */
package com.selnovio.SellerAssistant.activity.kpi.person;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.R;

/**
 * Generated file. Do not modify! 
 */
public class OrderTileEpoxyHolder_ extends OrderTileEpoxyHolder implements GeneratedModel<OrderTileHolder>, OrderTileEpoxyHolderBuilder {
  /**
   * Null until a setter runs. Only their presence counts in equals and hashCode, so swapping one
   * set callback for another leaves the model equal.
   */
  private OnModelBoundListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderTileEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hash recorded here is what handlePreBind and handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OrderTileHolder dataBindingHolder, final int position) {
    // Reports this message if any setter changed the model after addTo and before it was bound at
    // this position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderTileHolder object, int position) {
    // The callback runs before the second check, so any change it makes to the model is reported
    // as a change made during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderTileEpoxyHolder_ onBind(OnModelBoundListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Lets the library detect this write if the model is already added. The field is assigned only
    // after that call returns.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(OrderTileHolder object) {
    // The parent's unbind runs first. The callback is optional and is skipped when null.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OrderTileEpoxyHolder_ onUnbind(OnModelUnboundListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final OrderTileHolder dataBindingHolder) {
    // The callback runs before the parent, the reverse of unbind, so it sees the state change
    // before the parent reacts.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public OrderTileEpoxyHolder_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final OrderTileHolder dataBindingHolder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The arguments are passed in the listener's order, with height before width for both the
      // percentages and the pixel sizes.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public OrderTileEpoxyHolder_ onVisibilityChanged(OnModelVisibilityChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(long id) {
    // The id overloads delegate to the parent and narrow the return type to this class, so chained
    // calls keep the tile-typed callback setters.
    super.id(id);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(CharSequence id1, CharSequence... idN) {
    super.id(id1, idN);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ id(CharSequence id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderTileEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OrderTileHolder createNewHolder() {
    // A fresh OrderTileHolder for each view created for this model. It is the same holder type
    // named by every callback here.
    return new OrderTileHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) was not called on this model.
    return R.layout.item_recycler_performance_peson_order_title;
  }

  @Override
  public OrderTileEpoxyHolder_ reset() {
    // Clears the four callbacks and then lets the parent clear its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) { return true; }
    if (!(o instanceof OrderTileEpoxyHolder_)) { return false; }
    // With no content fields, two tiles are equal when the parent's state matches and the same
    // callbacks are present or absent.
    if (!super.equals(o)) { return false; }
    OrderTileEpoxyHolder_ that = (OrderTileEpoxyHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) { return false; }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) { return false; }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // With a parent hash of 5 and only the bound callback set, the steps give 31*5+1 = 156, then
    // 4836, 149916 and finally 4647396.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The braces are empty because this class adds no printable fields, and the parent's text
    // follows them.
    return "OrderTileEpoxyHolder_{"
        + "}"
        + super.toString();
  }
}
