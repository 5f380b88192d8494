/*
 * Declares the chainable setters a caller uses to configure one order-list row before adding it to
 * a controller. These cover the id, the layout, a View-taking function, a title, four lifecycle
 * and visibility callbacks and a span-size callback. Each setter returns the builder so calls
 * chain, and OrderListEpoxyHolder_ implements every one, returning itself.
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
 * Builder for {@link com.selnovio.SellerAssistant.activity.kpi.person.OrderListEpoxyHolder_}.
 */
public interface OrderListEpoxyHolderBuilder {
  OrderListEpoxyHolderBuilder id(long id);

  OrderListEpoxyHolderBuilder id(long id1, long id2);

  OrderListEpoxyHolderBuilder id(CharSequence id);

  OrderListEpoxyHolderBuilder id(CharSequence id1, long id2);

  /**
   * The varargs overloads fold several parts into one model id. The same row must get the same
   * parts on every build so diffing can match it.
   */
  OrderListEpoxyHolderBuilder id(CharSequence id1, CharSequence... idN);

  OrderListEpoxyHolderBuilder id(Number... ids);

  /**
   * @param layoutRes The layout resource from which the model will be created.
   */
  OrderListEpoxyHolderBuilder layout(int layoutRes);

  /**
   * A Kotlin function that takes a View and returns Unit. It is compared with equals when models
   * are diffed, so it affects whether the row rebinds.
   */
  OrderListEpoxyHolderBuilder listener(Function1<? super View, Unit> listener);

  OrderListEpoxyHolderBuilder onBind(OnModelBoundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> listener);

  OrderListEpoxyHolderBuilder onUnbind(OnModelUnboundListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> listener);

  OrderListEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> listener);

  OrderListEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OrderListEpoxyHolder_, OrderListEpoxyHolder.Holder> listener);

  OrderListEpoxyHolderBuilder title(String title);

  /**
   * @param callback the callback to compute the size of span.
   */
  OrderListEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
