/*
 * Turns the activity's set of past target beans into Epoxy models, one TargetLastEpoxyHolder_ per
 * bean keyed by its id; the activity fills the set and calls requestModelBuild after every change.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.target

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.target.TargetLastEpoxyHolder_
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListBean

class PerformanceOtherTargetController(private val activity: PerformanceOtherTargetActivity) : EpoxyController() {
    var pastTargetPageListBeans: MutableSet<PastTargetPageListBean> = mutableSetOf()
    override fun buildModels() {


        pastTargetPageListBeans.forEach {
            TargetLastEpoxyHolder_()
                .id(it.id)
                .pastTargetPageListBean(it)
                .addTo(this)
        }
    }
}
