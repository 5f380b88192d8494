/*
 * Declares the chainable setters for a NotDataEpoxyHolder_ model, whose holder is the nested
 * NotDataEpoxyHolder.Holder, and every method returns the builder for chaining. It offers no data
 * setters, only ids, layout, lifecycle listeners and span size.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the {@link NotDataEpoxyHolder_} model.
 */
public interface NotDataEpoxyHolderBuilder {

  /**
   * Sets the identity Epoxy uses to match this model across rebuilds; the overloads combine
   * numbers or strings into one id.
   */
  NotDataEpoxyHolderBuilder id(long id);

  NotDataEpoxyHolderBuilder id(long id1, long id2);

  NotDataEpoxyHolderBuilder id(CharSequence key);

  NotDataEpoxyHolderBuilder id(CharSequence key, long id2);

  NotDataEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

  NotDataEpoxyHolderBuilder id(Number... ids);

  NotDataEpoxyHolderBuilder layout(int layoutRes);

  /**
   * Bound and unbound listeners receive this model together with its NotDataEpoxyHolder.Holder.
   */
  NotDataEpoxyHolderBuilder onBind(
      OnModelBoundListener<NotDataEpoxyHolder_, NotDataEpoxyHolder.Holder> onModelBoundListener
  );

  NotDataEpoxyHolderBuilder onUnbind(
      OnModelUnboundListener<NotDataEpoxyHolder_, NotDataEpoxyHolder.Holder> onModelUnboundListener
  );

  NotDataEpoxyHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NotDataEpoxyHolder_, NotDataEpoxyHolder.Holder> onModelVisibilityStateChangedListener
  );

  NotDataEpoxyHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NotDataEpoxyHolder_, NotDataEpoxyHolder.Holder> onModelVisibilityChangedListener
  );

  NotDataEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
