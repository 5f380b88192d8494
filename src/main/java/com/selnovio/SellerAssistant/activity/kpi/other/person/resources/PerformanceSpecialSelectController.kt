/*
 * Builds one selection row per non-null entry in lists, giving each row the shared click listener
 * and the currently selected entry so it can show that selection. Callers set lists and
 * selectGoods and then request a model build, since assigning the fields alone does not rebuild.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person.resources

import android.view.View

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.person.resources.TopSpecialSelectEpoxyHolder_
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean

/**
 * 绩效考核 个人资源 选择专题
 */
class PerformanceSpecialSelectController(var listener: (View, SaleGoodsPageBean) -> Unit) :
    EpoxyController() {

    override fun buildModels() {
        lists?.apply {
            for (i in this) {
                i?.apply {
                    // Rows are keyed by goodsTitle, so entries need distinct titles because Epoxy
                    // expects unique model ids.
                    TopSpecialSelectEpoxyHolder_()
                        .id(goodsTitle)
                        .listener(listener)
                        .selectGoods(selectGoods)
                        .saleGoodsPageBean(i)
                        .addTo(this@PerformanceSpecialSelectController)
                }
            }
        }
    }

    var lists: MutableList<SaleGoodsPageBean>? = null

    var selectGoods: SaleGoodsPageBean? = null


}
