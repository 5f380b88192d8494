package com.selnovio.SellerAssistant.activity.kpi.home;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface for {@link SpecialGoodsEmptyEpoxyHolder_}
 */
public interface SpecialGoodsEmptyEpoxyHolderBuilder {

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. Consider using a more explicit method such as {@link #id(long, long)} if possible.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(long id);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     *
     * @param idPart1 This part of the id will be the most significant digits of the resulting long id.
     * @param idPart2 This part of the id will be the least significant digits of the resulting long id.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(long idPart1, long idPart2);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, long id);

    /**
     * Use this id to assist in Recyclerview stable ids or model diffing in {@link EpoxyController#setFilterDuplicates(boolean)}. ID's here and in {@link #id(long)} will be combined, so there is no need to call both.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, @org.jetbrains.annotations.Nullable CharSequence... otherKeys);

    /**
     * Builds the model id from several numbers, and the argument may be null by its annotation.
     * Unlike the table title builder, this interface has no setters for row data, so the id,
     * layout, span and listeners are all that can vary between the models it builds.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder id(@org.jetbrains.annotations.Nullable Number... otherIds);

    /**
     * Layout Id the library should use for this model.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder layout(int layoutRes);

    /**
     * Lets a grid layout override the span of this row, and null is accepted. No default layout is
     * named here, so the model keeps its own layout unless layout(int) is called. As in the other
     * builders, a bind listener must be matched by unbind handling.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder spanSizeOverride(@org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Set a {@link OnModelBoundListener} listener that will be called when this model is bound to a view.<br/><br/><p>Note: if you set a bind listener, you must also implement {@link SpecialGoodsEmptyEpoxyHolder_#unbind(Object)} and call the same method on the super class. That is necessary to provide symmetric bind/unbind events.</p>
     */
    SpecialGoodsEmptyEpoxyHolderBuilder onBind(OnModelBoundListener<SpecialGoodsEmptyEpoxyHolder_, SpecialGoodsEmptyEpoxyHolder.SpecialGoodsEmptyHolder> listener);

    /**
     * Set a {@link OnModelUnboundListener} listener that will be called when this model is unbound from a view.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder onUnbind(OnModelUnboundListener<SpecialGoodsEmptyEpoxyHolder_, SpecialGoodsEmptyEpoxyHolder.SpecialGoodsEmptyHolder> listener);

    /**
     * Set a {@link OnModelVisibilityStateChangedListener} listener that will be called when the visibility state changes for this model.
     */
    SpecialGoodsEmptyEpoxyHolderBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SpecialGoodsEmptyEpoxyHolder_, SpecialGoodsEmptyEpoxyHolder.SpecialGoodsEmptyHolder> listener);

    /**
     * Set a {@link OnModelVisibilityChangedListener} listener that will be called when the visibility of this model changes
     */
    SpecialGoodsEmptyEpoxyHolderBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SpecialGoodsEmptyEpoxyHolder_, SpecialGoodsEmptyEpoxyHolder.SpecialGoodsEmptyHolder> listener);
}
