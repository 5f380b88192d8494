/*
 * Fluent setter contract for the admin-team row model, implemented by AdminTeamEpoxyHolder_, where
 * every method sets one property and returns the builder so the calls can be chained. The
 * properties are the layout, four lifecycle listeners typed to that model and TeamHolder, the
 * Administer record to show, a two-argument callback, an Epoxy id and a grid span override.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface AdminTeamEpoxyHolderBuilder {
    /**
     * @param layoutRes The layout resource ID of the layout for this model.
     */
    AdminTeamEpoxyHolderBuilder layout(int layoutRes);

    AdminTeamEpoxyHolderBuilder onBind(
            OnModelBoundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelBoundListener);

    AdminTeamEpoxyHolderBuilder onUnbind(
            OnModelUnboundListener<AdminTeamEpoxyHolder_, TeamHolder> onModelUnboundListener);

    AdminTeamEpoxyHolderBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityStateChangedListener);

    AdminTeamEpoxyHolderBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AdminTeamEpoxyHolder_, TeamHolder> onModelVisibilityChangedListener);

    AdminTeamEpoxyHolderBuilder administer(MyTeamListBean.Administer administer);

    /**
     * The callback receives a View and the row's Administer and returns Kotlin Unit, so Kotlin
     * lambdas can be passed directly.
     */
    AdminTeamEpoxyHolderBuilder listener(
            Function2<? super View, ? super MyTeamListBean.Administer, Unit> listener);

    AdminTeamEpoxyHolderBuilder id(long id);

    /**
     * The id overloads let a numeric id, several numbers, two longs, one or more strings, or a
     * string plus a long serve as the row's identity.
     */
    AdminTeamEpoxyHolderBuilder id(Number... ids);

    AdminTeamEpoxyHolderBuilder id(long id1, long id2);

    AdminTeamEpoxyHolderBuilder id(CharSequence key);

    AdminTeamEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

    AdminTeamEpoxyHolderBuilder id(CharSequence key, long id);

    AdminTeamEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
