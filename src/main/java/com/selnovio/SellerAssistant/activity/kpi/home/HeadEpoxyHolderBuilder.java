/*
 * Declares the chainable setters that configure a HeadEpoxyHolder_ model before it is added to an
 * EpoxyController, each returning the builder. HeadEpoxyHolder_ calls onMutation in its data and
 * listener setters, so every value must be set before the model is added.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for the {@link HeadEpoxyHolder_} model.
 */
public interface HeadEpoxyHolderBuilder {

  HeadEpoxyHolderBuilder id(long id);

  HeadEpoxyHolderBuilder id(long id1, long id2);

  HeadEpoxyHolderBuilder id(CharSequence key);

  HeadEpoxyHolderBuilder id(CharSequence key, long id2);

  HeadEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

  HeadEpoxyHolderBuilder id(Number... ids);

  HeadEpoxyHolderBuilder layout(int layoutRes);

  /**
   * Reset restores false; together with ivDrawable, kpiHeadBean and listener it feeds equals and
   * hashCode, so changing it makes models compare unequal.
   */
  HeadEpoxyHolderBuilder bShowEdit(boolean bShowEdit);

  HeadEpoxyHolderBuilder ivDrawable(int ivDrawable);

  HeadEpoxyHolderBuilder kpiHeadBean(KpiHeadBean kpiHeadBean);

  /**
   * Compared with equals, so passing a fresh lambda on each build makes otherwise equal models
   * differ.
   */
  HeadEpoxyHolderBuilder listener(Function1<? super View, Unit> listener);

  /**
   * Only whether this listener is set enters equals; it runs after bind, before the check that
   * bind left the model unchanged.
   */
  HeadEpoxyHolderBuilder onBind(
      OnModelBoundListener<HeadEpoxyHolder_, HeadHolder> onModelBoundListener
  );

  HeadEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<HeadEpoxyHolder_, HeadHolder> onModelUnboundListener
  );

  HeadEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeadEpoxyHolder_, HeadHolder> onModelVisibilityStateChangedListener
  );

  HeadEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeadEpoxyHolder_, HeadHolder> onModelVisibilityChangedListener
  );

  HeadEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
