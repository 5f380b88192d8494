/*
 * Declares the chainable setters for the title row model of the time selector. Every method
 * returns the builder so calls can chain. The lifecycle listener types are tied to
 * TimeSelectTitleEpoxyHolder_ and TimeSelectTitleHolder, so those callbacks get that model and
 * holder.
 */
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
 * EpoxyModelBuilder for
 * com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectTitleEpoxyHolder
 */
public interface TimeSelectTitleEpoxyHolderBuilder {
  /**
   * Overrides the model's default layout resource.
   */
  TimeSelectTitleEpoxyHolderBuilder layout(int layoutRes);

  /**
   * The id overloads accept numbers, strings or mixes of both for Epoxy to use as the model's
   * identity.
   */
  TimeSelectTitleEpoxyHolderBuilder id(long id);

  TimeSelectTitleEpoxyHolderBuilder id(CharSequence key);

  TimeSelectTitleEpoxyHolderBuilder id(long id1, long id2);

  TimeSelectTitleEpoxyHolderBuilder id(CharSequence key1, CharSequence... otherKeys);

  TimeSelectTitleEpoxyHolderBuilder id(CharSequence key, long id);

  TimeSelectTitleEpoxyHolderBuilder id(Number... ids);

  /**
   * The four listener setters take callbacks for bind, unbind and visibility events of the model.
   */
  TimeSelectTitleEpoxyHolderBuilder onBind(
      OnModelBoundListener<TimeSelectTitleEpoxyHolder_, TimeSelectTitleHolder> listener);

  TimeSelectTitleEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TimeSelectTitleEpoxyHolder_, TimeSelectTitleHolder> listener);

  TimeSelectTitleEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TimeSelectTitleEpoxyHolder_, TimeSelectTitleHolder> listener);

  TimeSelectTitleEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TimeSelectTitleEpoxyHolder_, TimeSelectTitleHolder> listener);

  /**
   * Lets the model set its own span size when laid out in a grid.
   */
  TimeSelectTitleEpoxyHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * 开始时间
   *
   * @param beginTime
   */
  TimeSelectTitleEpoxyHolderBuilder beginTime(String beginTime);

  /**
   * 结束时间
   *
   * @param endTime
   */
  TimeSelectTitleEpoxyHolderBuilder endTime(String endTime);

  /**
   * 点击事件
   *
   * @param listener
   */
  TimeSelectTitleEpoxyHolderBuilder listener(
      Function1<? super View, Unit> listener);
}
