/*
 * Lists the selectable goods as rows, handing each row the shared click callback and the current
 * selection so it can mark the chosen entry. The caller sets lists and selectGoods, and then
 * requests a build.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.view.View

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean

class PerformanceSpecialSelectController(
        var listener: (View, SaleGoodsPageBean) -> Unit
) : EpoxyController() {

    var selectGoods: SaleGoodsPageBean? = null
    var lists: MutableList<SaleGoodsPageBean>? = null

    override fun buildModels() {
        lists?.forEach { bean ->
            // the list may come from Java code and hold null entries
            if (bean != null) {
                topSpecialSelectEpoxyHolder {
                    // Rows are identified by their goods title.
                    id(bean.goodsTitle)
                    listener(listener)
                    selectGoods(selectGoods)
                    this.saleGoodsPageBean(bean)
                }
            }
        }
    }
}
