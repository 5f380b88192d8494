/*
 * Declares the setters for building a TopSpecialSelectEpoxyHolder_ row. Alongside the id, layout
 * and lifecycle listener setters, it takes two SaleGoodsPageBean values and a callback, and each
 * method returns the builder so that calls chain.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface TopSpecialSelectEpoxyHolderBuilder {

  TopSpecialSelectEpoxyHolderBuilder id(long id);

  TopSpecialSelectEpoxyHolderBuilder id(long id1, long id2);

  TopSpecialSelectEpoxyHolderBuilder id(CharSequence key);

  TopSpecialSelectEpoxyHolderBuilder id(CharSequence key, long id);

  TopSpecialSelectEpoxyHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  TopSpecialSelectEpoxyHolderBuilder id(Number... ids);

  TopSpecialSelectEpoxyHolderBuilder layout(int layoutRes);

  TopSpecialSelectEpoxyHolderBuilder onBind(
      OnModelBoundListener<TopSpecialSelectEpoxyHolder_, TopSpecialSelectHolder> listener);

  TopSpecialSelectEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<TopSpecialSelectEpoxyHolder_, TopSpecialSelectHolder> listener);

  TopSpecialSelectEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopSpecialSelectEpoxyHolder_, TopSpecialSelectHolder> listener);

  TopSpecialSelectEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TopSpecialSelectEpoxyHolder_, TopSpecialSelectHolder> listener);

  /**
   * Two SaleGoodsPageBean inputs arrive through separate setters, saleGoodsPageBean here and
   * selectGoods below.
   */
  TopSpecialSelectEpoxyHolderBuilder saleGoodsPageBean(
      SaleGoodsPageBean saleGoodsPageBean);

  TopSpecialSelectEpoxyHolderBuilder selectGoods(SaleGoodsPageBean selectGoods);

  /**
   * Takes a Kotlin Function2 that receives a View and a SaleGoodsPageBean and returns Unit. When
   * it is written in Java, the lambda must return Unit.INSTANCE.
   */
  TopSpecialSelectEpoxyHolderBuilder listener(
      Function2<? super View, ? super SaleGoodsPageBean, Unit> listener);

  /**
   * Lets a grid layout take this row's span size from the callback instead of the model's default.
   */
  TopSpecialSelectEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
