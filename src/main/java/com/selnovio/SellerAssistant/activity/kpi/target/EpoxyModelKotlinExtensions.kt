/*
 * Builds a TargetLastEpoxyHolder_ model, runs the initializer on it, then adds it to this
 * controller.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.targetLastEpoxyHolder(modelInitializer: TargetLastEpoxyHolderBuilder.() -> Unit) {
    TargetLastEpoxyHolder_().apply { modelInitializer() }
            .addTo(this)

}
