/*
 * Epoxy controller that turns a ranking list into one person row per entry, skipping everything
 * when lists is null; assigning lists does not rebuild by itself, so a model build must be
 * requested afterwards.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.RecordRankListBean

class PerformanceTopController(private val activity: PerformanceTopActivity) : EpoxyController() {

    var lists: List<RecordRankListBean>? = null

    override fun buildModels() {
        if (lists != null) {
            lists!!.forEachIndexed { index, recordRankListBean ->
                topPersonEpoxyHolder {
                    // The position serves as both id and num, so the first entry gets 0 for each.
                    id(index)
                    num(index)
                    recordRankListBean(recordRankListBean)
                }
            }

        }
    }
}
