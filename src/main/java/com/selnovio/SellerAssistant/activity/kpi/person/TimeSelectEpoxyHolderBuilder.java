package com.selnovio.SellerAssistant.activity.kpi.person;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent setup for a TimeSelectEpoxyHolder_ model. Each setter returns the builder, so the values
 * and all listeners can be set in one chain before the model is added to a controller.
 */
public interface TimeSelectEpoxyHolderBuilder {
  TimeSelectEpoxyHolderBuilder typeSelect(int typeSelect);

  /**
   * beginTime and endTime are plain strings. This interface enforces no format, and no ordering
   * between them.
   */
  TimeSelectEpoxyHolderBuilder beginTime(String beginTime);

  TimeSelectEpoxyHolderBuilder endTime(String endTime);

  /**
   * Every listener here is a Kotlin function that takes a View and returns Unit. It can be
   * supplied as a lambda.
   */
  TimeSelectEpoxyHolderBuilder beginListener(Function1<? super View, Unit> beginListener);

  TimeSelectEpoxyHolderBuilder endListener(Function1<? super View, Unit> endListener);

  TimeSelectEpoxyHolderBuilder queryListener(Function1<? super View, Unit> queryListener);

  TimeSelectEpoxyHolderBuilder todayListener(Function1<? super View, Unit> todayListener);

  TimeSelectEpoxyHolderBuilder yesterdayListener(
      Function1<? super View, Unit> yesterdayListener);

  TimeSelectEpoxyHolderBuilder weeksListener(Function1<? super View, Unit> weeksListener);

  TimeSelectEpoxyHolderBuilder monthListener(Function1<? super View, Unit> monthListener);

  TimeSelectEpoxyHolderBuilder quarterListener(Function1<? super View, Unit> quarterListener);

  TimeSelectEpoxyHolderBuilder yearListener(Function1<? super View, Unit> yearListener);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSelectEpoxyHolderBuilder id(long id);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSelectEpoxyHolderBuilder id(long id1, long id2);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSelectEpoxyHolderBuilder id(CharSequence key);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSelectEpoxyHolderBuilder id(CharSequence key, long id);

  /**
   * Set an item id that is stable for the lifetime of the model in this controller. You must set
   * the id before adding it to a controller, and only call this method once if you do set a value.
   */
  TimeSelectEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Use multiple numbers as the id for this model.
   */
  TimeSelectEpoxyHolderBuilder id(Number... ids);

  /**
   * Set a layout that will be used to create the view for this model. The default layout is only
   * used if this method is not called.
   */
  TimeSelectEpoxyHolderBuilder layout(int setViewContentLayoutResId);

  /**
   * Set a callback that decides how many spans this model occupies in a grid layout.
   */
  TimeSelectEpoxyHolderBuilder spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The callback types are fixed to TimeSelectEpoxyHolder_ and TimeSelectHolder, so listeners
   * receive the concrete model and holder without casting.
   */
  TimeSelectEpoxyHolderBuilder onBind(OnModelBoundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener);

  TimeSelectEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener);

  TimeSelectEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener);

  TimeSelectEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TimeSelectEpoxyHolder_, TimeSelectHolder> listener);
}
