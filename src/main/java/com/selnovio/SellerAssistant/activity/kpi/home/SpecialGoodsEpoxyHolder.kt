/*
 * Epoxy model for the selected special-goods row. It shows the goods title from SaleGoodsPageBean
 * and passes taps on llSelectGoods to a caller-supplied listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean

@EpoxyModelClass(layout = R.layout.item_kpi_special_goods)
abstract class SpecialGoodsEpoxyHolder : EpoxyModelWithHolder<SpecialGoodsHolder>() {
    @EpoxyAttribute lateinit var selectGoods: SaleGoodsPageBean
    /**
     * Must be set before bind or lateinit access throws; not an EpoxyAttribute, so replacing it
     * doesn't trigger a rebind.
     */
    lateinit var listener: (view: View) -> Unit
    override fun bind(holder: SpecialGoodsHolder): Unit = with(holder) {
        tvGoodsName.text = selectGoods.goodsTitle
        llSelectGoods.setOnClickListener(listener)
    }
}
