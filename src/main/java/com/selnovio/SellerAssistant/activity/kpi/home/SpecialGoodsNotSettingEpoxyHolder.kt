package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

/**
 * Content-free row: bind is empty, so everything shown comes from its layout.
 */
abstract class SpecialGoodsNotSettingEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsNotSettingEpoxyHolder.SpecialGoodsNotSettingHolder>() {
    override fun bind(holder: SpecialGoodsNotSettingHolder) {
    }

    class SpecialGoodsNotSettingHolder : KotlinEpoxyHolder()
}
