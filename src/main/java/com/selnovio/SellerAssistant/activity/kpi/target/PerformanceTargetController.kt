/*
 * Builds one TargetLastEpoxyHolder_ row for each past-target bean in its set, keyed by the bean's
 * id. The activity fills the set and then requests a rebuild.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListBean

class PerformanceTargetController(private val activity: PerformanceTargetActivity) : EpoxyController() {

    var pastTargetPageListBeans = mutableSetOf<PastTargetPageListBean>()

    override fun buildModels() {

        pastTargetPageListBeans.forEach {

            TargetLastEpoxyHolder_()
                .id(it.id)
                .pastTargetPageListBean(it)
                .addTo(this)

        }

    }

}
