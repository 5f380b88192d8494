/*
 * Turns the current DocListBean list into Epoxy rows, one per element. Tapping a row opens
 * CustomerExActivity for that row's bean.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex.CustomerExActivity
import com.selnovio.SellerAssistant.model.kpi.DocListBean

class CustomerListController : EpoxyController() {

    var mDocListBeans: List<DocListBean>? = null

    override fun buildModels() {
        // Row ids are list positions, so a null list builds nothing and ids follow position rather
        // than the bean.
        mDocListBeans?.forEachIndexed { index, element ->
            CustomerListEpoxyHolder_().id(index).docListBean(element)
                .listener { view, docListBean ->
                    CustomerExActivity.open(context = view.context, docListBean = docListBean)
                }
                .addTo(this)
        }
    }
}
