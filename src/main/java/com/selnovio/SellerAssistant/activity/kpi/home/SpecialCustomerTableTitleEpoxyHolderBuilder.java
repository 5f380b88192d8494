package com.selnovio.SellerAssistant.activity.kpi.home;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A builder interface for {@link SpecialCustomerTableTitleEpoxyHolder_}
 */
public interface SpecialCustomerTableTitleEpoxyHolderBuilder {

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. Consider using a more explicit method such as {@link #id(long, long)} if possible.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(long id);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     *
     * @param idPart1 This part of the id will be the most significant digits of the resulting long id.
     * @param idPart2 This part of the id will be the least significant digits of the resulting long id.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(long idPart1, long idPart2);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, long id);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, @org.jetbrains.annotations.Nullable CharSequence... otherKeys);

    /**
     * Builds the model id from several numbers, for rows keyed by more than one value. The
     * argument may be null by its annotation. Every setter in this builder returns the builder, so
     * calls can be chained in any order before the model is added to a controller.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable Number... otherIds);

    /**
     * Layout Id the library should use for this model.
     * <p>
     * Default: {@code com.selnovio.SellerAssistant.R.layout.item_recycler_performance_special_customer_table_title_view}
     * <p>
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder layout(int layoutRes);

    /**
     * Lets a grid layout give this title row a span other than the one the controller picks, and
     * null is accepted. Only salesListener and ascSort carry data for this row; the id, layout,
     * span and listener setters are the same for every model built here.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder spanSizeOverride(@org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Set a {@link OnModelBoundListener} listener that will be called when this model is bound to a view.<br/><br/><p>Note: if you set a bind listener, you must also implement {@link SpecialCustomerTableTitleEpoxyHolder_#unbind(Object)} and call the same method on the super class. That is necessary to provide symmetric bind/unbind events.</p>
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder onBind(OnModelBoundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> listener);

    /**
     * Set a {@link OnModelUnboundListener} listener that will be called when this model is unbound from a view.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder onUnbind(OnModelUnboundListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> listener);

    /**
     * Set a {@link OnModelVisibilityStateChangedListener} listener that will be called when the visibility state changes for this model.
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> listener);

    /**
     * Set a {@link OnModelVisibilityChangedListener} listener that will be called when the visibility of this model changes
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SpecialCustomerTableTitleEpoxyHolder_, SpecialCustomerTableTitleHolder> listener);

    /**
     * sales 点击事件
     * <p>
     * param0 当前点击的对象
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder salesListener(Function2<? super View, ? super Boolean, Unit> salesListener);

    /**
     * sales 排序
     * <p>
     * true 升序
     * <p>
     * false 降序
     */
    SpecialCustomerTableTitleEpoxyHolderBuilder ascSort(boolean ascSort);
}
