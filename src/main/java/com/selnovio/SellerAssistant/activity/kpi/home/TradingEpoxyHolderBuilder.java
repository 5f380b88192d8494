package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for generating an {@link EpoxyModel } from {@link com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_}.
 */
public interface TradingEpoxyHolderBuilder {

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(long id);

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(long id1, long id2);

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(CharSequence charSequence);

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(CharSequence charSequence, long id);

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(CharSequence charSequence,
            CharSequence... charSequences);

    /**
     * Sets the model id.
     *
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder id(Number... number);

    /**
     * @param arg Layout resource id to use for generating the view.
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder layout(int arg);

    /**
     * Set a listener that will be called when this model is bound to a view.
     */
    TradingEpoxyHolderBuilder onBind(
            OnModelBoundListener<TradingEpoxyHolder_, TradingHolder> arg);

    /**
     * Set a listener that will be called when this model is unbound from a view.
     *
     * @see #onBind(com.airbnb.epoxy.OnModelBoundListener)
     */
    TradingEpoxyHolderBuilder onUnbind(
            OnModelUnboundListener<TradingEpoxyHolder_, TradingHolder> arg);

    /**
     * Set a listener that will be called when the visibility state of this model changes.
     */
    TradingEpoxyHolderBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TradingEpoxyHolder_, TradingHolder> arg);

    /**
     * Set a listener that will be called when the visible part of this model changes.
     */
    TradingEpoxyHolderBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<TradingEpoxyHolder_, TradingHolder> arg);

    /**
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder bShowQuestion(boolean s);

    /**
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder personRecordBean(TeamPerfBean arg);

    /**
     * @return this builder to continue configuring the model
     */
    TradingEpoxyHolderBuilder listener(Function1<? super View, Unit> listener);

    /**
     * Sets the callback used to override the span size of this model in a grid.
     */
    TradingEpoxyHolderBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
