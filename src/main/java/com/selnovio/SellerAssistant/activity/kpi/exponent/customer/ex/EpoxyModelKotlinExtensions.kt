/*
 * Adds DSL functions to EpoxyController that create a generated model, apply the caller's block to
 * it and add it to the controller.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.customerLogDataEpoxyHolder(modelInitializer: CustomerLogDataEpoxyHolderBuilder.() -> Unit) {
    // addTo runs after the block, so the id and attributes are set before the model is added.
    CustomerLogDataEpoxyHolder_().apply { modelInitializer() }
        .addTo(this)
}

fun EpoxyController.customerLogTitleEpoxyHolder(modelInitializer: CustomerLogTitleEpoxyHolderBuilder.() -> Unit) {
    CustomerLogTitleEpoxyHolder_().apply { modelInitializer() }
        .addTo(this)
}
