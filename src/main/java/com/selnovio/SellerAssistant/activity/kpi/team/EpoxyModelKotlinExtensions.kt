/*
 * Adds one DSL function per generated model to EpoxyController. Each function creates the
 * generated underscore-suffixed model, runs the caller's block on its builder to set attributes
 * such as the id, and then adds the model to this controller. They are meant for use while the
 * controller builds its models.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.monthTargetEpoxyHolder(modelInitializer: MonthTargetEpoxyHolderBuilder.() -> Unit) {
    MonthTargetEpoxyHolder_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teamResHeadEpoxyHolder(modelInitializer: TeamResHeadEpoxyHolderBuilder.() -> Unit) {
    TeamResHeadEpoxyHolder_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teamResultEpoxyHolder(modelInitializer: TeamResultEpoxyHolderBuilder.() -> Unit) {
    TeamResultEpoxyHolder_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teamTileEpoxyHolder(modelInitializer: TeamTileEpoxyHolderBuilder.() -> Unit) {
    TeamTileEpoxyHolder_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teamPersonEpoxyHolder(modelInitializer: TeamPersonEpoxyHolderBuilder.() -> Unit) {
    TeamPersonEpoxyHolder_().apply(modelInitializer).addTo(this)
}
