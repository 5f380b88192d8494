package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * tips must be assigned before bind; each bind replaces the text.
 */
abstract class SpecialGoodsTipsEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsTipsHolder>() {
    lateinit var tips: String
    override fun bind(holder: SpecialGoodsTipsHolder): Unit = with(holder) {
        tvTips.text = tips
    }
}
