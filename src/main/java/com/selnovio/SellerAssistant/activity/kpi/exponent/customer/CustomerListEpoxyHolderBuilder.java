/*
 * Chainable setters that configure a CustomerListEpoxyHolder_ Epoxy model for one DocListBean row.
 * Every method returns the builder, so calls can be chained, for example
 * id(...).docListBean(bean).listener(...). The callbacks are attached to Epoxy's bind, unbind and
 * visibility events and receive the model and its CustomerListEpoxyHolder.CustomerListHolder.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.DocListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface CustomerListEpoxyHolderBuilder {
    CustomerListEpoxyHolderBuilder onBind(OnModelBoundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> callback);

    CustomerListEpoxyHolderBuilder onUnbind(OnModelUnboundListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> callback);

    CustomerListEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder.CustomerListHolder> callback);

    CustomerListEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CustomerListEpoxyHolder_, CustomerListEpoxyHolder
            .CustomerListHolder> callback);

    /**
     * These overloads set the id that Epoxy uses to match this model across list updates, built
     * from numbers, from one or more char sequences, or from a key plus a number.
     */
    CustomerListEpoxyHolderBuilder id(long id);

    CustomerListEpoxyHolderBuilder id(long id1, long id2);

    CustomerListEpoxyHolderBuilder id(@Nullable CharSequence key);

    CustomerListEpoxyHolderBuilder id(@Nullable CharSequence key, long id2);

    CustomerListEpoxyHolderBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    CustomerListEpoxyHolderBuilder id(@Nullable Number... ids);

    CustomerListEpoxyHolderBuilder layout(@LayoutRes int layoutRes);

    CustomerListEpoxyHolderBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * A Kotlin function that receives the clicked View and the row's DocListBean; a Java caller
     * has to return Unit.INSTANCE.
     */
    CustomerListEpoxyHolderBuilder listener(Function2<? super View, ? super DocListBean, Unit> listener);

    CustomerListEpoxyHolderBuilder docListBean(DocListBean docListBean);
}
