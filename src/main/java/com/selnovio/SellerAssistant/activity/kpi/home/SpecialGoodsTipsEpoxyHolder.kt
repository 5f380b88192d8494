/*
 * Epoxy model that shows a single tip message in the special-goods section of the KPI list.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_recycler_performance_special_goods_tips_view)
abstract class SpecialGoodsTipsEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsTipsHolder>() {
    /**
     * Must be set before bind; as an EpoxyAttribute, new text counts as a model change and rebinds
     * the view.
     */
    @EpoxyAttribute lateinit var tips: String
    override fun bind(holder: SpecialGoodsTipsHolder): Unit = with(holder) {
        tvTips.text = tips
    }
}
