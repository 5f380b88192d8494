/*
 * Turns the log entries in mMenusLogBean into Epoxy data-row models, one per entry. buildModels
 * reads the list afresh on each build.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean

class CustomerExController : EpoxyController() {

    var mMenusLogBean: MutableList<MenusLogBean> = mutableListOf()

    override fun buildModels() {
        // One data row per log entry, keyed by its position
        mMenusLogBean.withIndex().forEach { (i, menusLogBean) ->
            customerLogDataEpoxyHolder {
                // Index ids are unique within one build because each position appears once.
                id(i)
                menusLogBean(menusLogBean)
            }
        }
    }
}
