/*
 * Helpers that let an Epoxy controller add each resource row type in one call: each creates a
 * model of the named holder type, runs the caller's block to set its attributes, and adds it to
 * the receiving controller, so they belong inside buildModels.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.resMonthCustomerEpoxyHolder(modelInitializer: ResMonthCustomerEpoxyHolderBuilder.() -> Unit) {
    // addTo attaches the model only after the initializer block has set its id and data.
    ResMonthCustomerEpoxyHolder_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.resHeadEpoxyHolder(modelInitializer: ResHeadEpoxyHolderBuilder.() -> Unit) {
    ResHeadEpoxyHolder_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.topSpecialSelectEpoxyHolder(modelInitializer: TopSpecialSelectEpoxyHolderBuilder.() -> Unit) {
    TopSpecialSelectEpoxyHolder_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.resMonthUserEpoxyHolder(modelInitializer: ResMonthUserEpoxyHolderBuilder.() -> Unit) {
    ResMonthUserEpoxyHolder_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.resTargetEpoxyHolder(modelInitializer: ResTargetEpoxyHolderBuilder.() -> Unit) {
    ResTargetEpoxyHolder_().apply(modelInitializer).addTo(this)
}
