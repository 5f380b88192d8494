/*
 * Lets an EpoxyController configure a CustomerListEpoxyHolder_ in a lambda and then add it to
 * itself.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import com.airbnb.epoxy.EpoxyController

// Builders
fun EpoxyController.customerListEpoxyHolder(modelInitializer: CustomerListEpoxyHolderBuilder.() -> Unit) {
    CustomerListEpoxyHolder_().apply { modelInitializer() }
            .addTo(this)
}
