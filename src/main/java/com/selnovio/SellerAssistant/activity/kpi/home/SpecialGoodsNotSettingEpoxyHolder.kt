/*
 * Epoxy model for the placeholder row when no special goods have been set up; it only inflates its
 * static layout.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_kpi_special_goods_not_setting)
abstract class SpecialGoodsNotSettingEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsNotSettingEpoxyHolder.SpecialGoodsNotSettingHolder>() {
    /**
     * Left empty on purpose: the layout shows fixed content, and the nested holder binds no views.
     */
    override fun bind(holder: SpecialGoodsNotSettingHolder) {
    }

    class SpecialGoodsNotSettingHolder : KotlinEpoxyHolder()
}
