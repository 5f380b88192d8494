/*
 * Epoxy model for the static placeholder shown in the KPI home list when no special goods are
 * available.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_kpi_special_goods_empty)
abstract class SpecialGoodsEmptyEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsEmptyEpoxyHolder.SpecialGoodsEmptyHolder>() {
    /**
     * Nothing to bind: the layout has no data-driven views, and the nested holder declares no
     * views.
     */
    override fun bind(holder: SpecialGoodsEmptyHolder) {
    }

    class SpecialGoodsEmptyHolder : KotlinEpoxyHolder()
}
