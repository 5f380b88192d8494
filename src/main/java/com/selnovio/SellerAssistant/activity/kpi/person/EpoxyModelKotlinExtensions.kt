/*
 * Kotlin DSL entry points that let an EpoxyController's model-building code add each person-KPI
 * row model through a builder block. Every function follows the same path: it constructs the
 * Epoxy-generated subclass of the named model, runs the caller's block on it to set attributes
 * through its builder interface, and then adds the finished model to the receiving controller.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyController

/**
 * The block runs inside apply before addTo, so every attribute must be set within it, including
 * lateinit ones such as a listener; any attribute left unset fails when the model binds.
 */
fun EpoxyController.timeSelectTitleEpoxyHolder(modelInitializer: TimeSelectTitleEpoxyHolderBuilder.() -> Unit) {
    TimeSelectTitleEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.monthTargetEpoxyHolder(modelInitializer: MonthTargetEpoxyHolderBuilder.() -> Unit) {
    MonthTargetEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.teamAuthorityEpoxyHolder(modelInitializer: TeamAuthorityEpoxyHolderBuilder.() -> Unit) {
    TeamAuthorityEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.timeSalesEpoxyHolder(modelInitializer: TimeSalesEpoxyHolderBuilder.() -> Unit) {
    TimeSalesEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.resultEpoxyHolder(modelInitializer: ResultEpoxyHolderBuilder.() -> Unit) {
    ResultEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.orderListEpoxyHolder(modelInitializer: OrderListEpoxyHolderBuilder.() -> Unit) {
    OrderListEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.timeSelectEpoxyHolder(modelInitializer: TimeSelectEpoxyHolderBuilder.() -> Unit) {
    TimeSelectEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.monthSetTargetEpoxyHolder(modelInitializer: MonthSetTargetEpoxyHolderBuilder.() -> Unit) {
    MonthSetTargetEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.machineSalesListEpoxyHolder(modelInitializer: MachineSalesListEpoxyHolderBuilder.() -> Unit) {
    MachineSalesListEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.resourcesEpoxyHolder(modelInitializer: ResourcesEpoxyHolderBuilder.() -> Unit) {
    ResourcesEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.orderEpoxyHolder(modelInitializer: OrderEpoxyHolderBuilder.() -> Unit) {
    OrderEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}

/**
 * Each function has this same shape, so adding a new row type means writing a matching function
 * that pairs the generated class with its builder interface.
 */
fun EpoxyController.orderTileEpoxyHolder(modelInitializer: OrderTileEpoxyHolderBuilder.() -> Unit) {
    OrderTileEpoxyHolder_().apply { modelInitializer() }.addTo(this)
}
