/*
 * Builder-style helpers on EpoxyController. Each one creates the generated model class, whose name
 * ends in an underscore, and runs the caller's lambda on it through that model's builder
 * interface. It then adds the model to the controller, so a model is added on each call.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.orderMoreNoEpoxyHolder(
    modelInitializer: OrderMoreNoEpoxyHolderBuilder.() -> Unit
) {
    // apply runs the initializer with the new model as receiver, so the id and attributes must be
    // set inside the lambda, before addTo.
    OrderMoreNoEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

fun EpoxyController.orderNoEpoxyHolder(
    modelInitializer: OrderNoEpoxyHolderBuilder.() -> Unit
) {
    OrderNoEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

fun EpoxyController.orderTotalEpoxyHolder(
    modelInitializer: OrderTotalEpoxyHolderBuilder.() -> Unit
) {
    OrderTotalEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

fun EpoxyController.orderProductEpoxyHolder(
    modelInitializer: OrderProductEpoxyHolderBuilder.() -> Unit
) {
    OrderProductEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

/**
 * Same pattern for the empty-state row, where the lambda sets strNoData.
 */
fun EpoxyController.emptyEpoxyHolder(
    modelInitializer: EmptyEpoxyHolderBuilder.() -> Unit
) {
    EmptyEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

fun EpoxyController.orderTypeEpoxyHolder(
    modelInitializer: OrderTypeEpoxyHolderBuilder.() -> Unit
) {
    OrderTypeEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}

fun EpoxyController.orderChildNoEpoxyHolder(
    modelInitializer: OrderChildNoEpoxyHolderBuilder.() -> Unit
) {
    OrderChildNoEpoxyHolder_().apply {
        modelInitializer()
    }.addTo(this)
}
