package com.selnovio.SellerAssistant.activity.kpi.person;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent setup for a TimeSalesEpoxyHolder_ model. Every setter returns the builder, so all values
 * can be set in one chain before the model is added to a controller.
 */
public interface TimeSalesEpoxyHolderBuilder {
  /**
   * The model's equals and hashCode include this bean. Passing a bean that is not equal to the
   * previous one marks the row as changed, so it is bound again.
   */
  TimeSalesEpoxyHolderBuilder totalOrderByTimeBean(
      TotalOrderByTimeBean totalOrderByTimeBean);

  TimeSalesEpoxyHolderBuilder bShowQuestion(boolean param);

  /**
   * The model compares this function with equals. A new function object on each build that has no
   * equals of its own makes the models unequal and forces a rebind.
   */
  TimeSalesEpoxyHolderBuilder listener(Function1<? super View, Unit> listener);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSalesEpoxyHolderBuilder id(long id);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSalesEpoxyHolderBuilder id(long id1, long id2);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSalesEpoxyHolderBuilder id(CharSequence key);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSalesEpoxyHolderBuilder id(CharSequence key, long id);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSalesEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Use multiple numbers as the id for this model.
   */
  TimeSalesEpoxyHolderBuilder id(Number... ids);

  /**
   * Set a layout that will be used to create the view for this model. The default layout is only
   * used if this method is not called.
   */
  TimeSalesEpoxyHolderBuilder layout(int setViewContentLayoutResId);

  /**
   * Set a callback that decides how many spans this model occupies in a grid layout.
   */
  TimeSalesEpoxyHolderBuilder spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Model equality only checks whether a listener is set. Replacing one listener with another does
   * not count as a change.
   */
  TimeSalesEpoxyHolderBuilder onBind(OnModelBoundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener);

  TimeSalesEpoxyHolderBuilder onUnbind(OnModelUnboundListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener);

  TimeSalesEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener);

  TimeSalesEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TimeSalesEpoxyHolder_, TimeSalesHolder> listener);
}
