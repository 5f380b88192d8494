/*
 * Declares the chainable setters for one order tile: ids, a layout, four lifecycle and visibility
 * callbacks typed to OrderTileHolder, and a span-size callback. Unlike the list row's builder it
 * has no content setters. Each call returns the builder, and OrderTileEpoxyHolder_ implements all
 * of them.
 */
package com.selnovio.SellerAssistant.activity.kpi.person;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for {@link OrderTileEpoxyHolder_}.
 */
public interface OrderTileEpoxyHolderBuilder {
  OrderTileEpoxyHolderBuilder id(long id);

  OrderTileEpoxyHolderBuilder id(long id1, long id2);

  OrderTileEpoxyHolderBuilder id(CharSequence id);

  OrderTileEpoxyHolderBuilder id(CharSequence id1, long id2);

  OrderTileEpoxyHolderBuilder id(CharSequence id1, CharSequence... idN);

  /**
   * The overloads that take several parts combine them into one id. A tile must get the same id on
   * every build so diffing keeps it rather than replacing it.
   */
  OrderTileEpoxyHolderBuilder id(Number... ids);

  /**
   * @param layoutRes The layout resource from which the model will be created.
   */
  OrderTileEpoxyHolderBuilder layout(int layoutRes);

  OrderTileEpoxyHolderBuilder onBind(OnModelBoundListener<OrderTileEpoxyHolder_, OrderTileHolder> listener);

  OrderTileEpoxyHolderBuilder onUnbind(OnModelUnboundListener<OrderTileEpoxyHolder_, OrderTileHolder> listener);

  OrderTileEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> listener);

  OrderTileEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OrderTileEpoxyHolder_, OrderTileHolder> listener);

  /**
   * @param callback the callback to compute the size of span.
   */
  OrderTileEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
