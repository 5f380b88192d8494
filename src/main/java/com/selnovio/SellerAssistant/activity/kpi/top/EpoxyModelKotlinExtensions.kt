/*
 * Builder-style helpers for EpoxyController: each creates a new generated model, configures it
 * with the caller's block, then adds it to this controller.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.topPersonEpoxyHolder(modelInitializer: TopPersonEpoxyHolderBuilder.() -> Unit) {
    // The block runs before addTo, so the id and data it sets are on the model when it is added.
    TopPersonEpoxyHolder_().apply(modelInitializer).addTo(this)
}
fun EpoxyController.topTeamSelectEpoxyHolder(modelInitializer: TopTeamSelectEpoxyHolderBuilder.() -> Unit) {
    TopTeamSelectEpoxyHolder_().apply(modelInitializer).addTo(this)
}
fun EpoxyController.topTeamTitleSelectEpoxyHolder(modelInitializer: TopTeamTitleSelectEpoxyHolderBuilder.() -> Unit) {
    TopTeamTitleSelectEpoxyHolder_().apply(modelInitializer).addTo(this)
}
