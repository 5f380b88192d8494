package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyController

/**
 * Creates an Epoxy model for [ChildTeamEpoxyHolder].
 */

fun EpoxyController.childTeamEpoxyHolder(
    modelInitializer: ChildTeamEpoxyHolderBuilder.() -> Unit
) {
    // The initializer runs before addTo, so every attribute and the id must be set inside it.
    // Epoxy rejects a model with no id or one changed after it is added. Call only from
    // buildModels.
    ChildTeamEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [TeamTitleEpoxyHolder].
 */

fun EpoxyController.teamTitleEpoxyHolder(
    modelInitializer: TeamTitleEpoxyHolderBuilder.() -> Unit
) {
    // Rows appear in the order these builders are called within buildModels.
    TeamTitleEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialCustomerTableTitleEpoxyHolder].
 */

fun EpoxyController.specialCustomerTableTitleEpoxyHolder(
    modelInitializer: SpecialCustomerTableTitleEpoxyHolderBuilder.() -> Unit
) {
    SpecialCustomerTableTitleEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialGoodsEpoxyHolder].
 */

fun EpoxyController.specialGoodsEpoxyHolder(
    modelInitializer: SpecialGoodsEpoxyHolderBuilder.() -> Unit
) {
    SpecialGoodsEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [TradingEpoxyHolder].
 */

fun EpoxyController.tradingEpoxyHolder(
    modelInitializer: TradingEpoxyHolderBuilder.() -> Unit
) {
    TradingEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [ChartPieEpoxyHolder].
 */

fun EpoxyController.chartPieEpoxyHolder(
    modelInitializer: ChartPieEpoxyHolderBuilder.() -> Unit
) {
    ChartPieEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [ResultMoreEpoxyHolder].
 */

fun EpoxyController.resultMoreEpoxyHolder(
    modelInitializer: ResultMoreEpoxyHolderBuilder.() -> Unit
) {
    ResultMoreEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [AdminTeamEpoxyHolder].
 */

fun EpoxyController.adminTeamEpoxyHolder(
    modelInitializer: AdminTeamEpoxyHolderBuilder.() -> Unit
) {
    AdminTeamEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialGoodsTipsEpoxyHolder].
 */

fun EpoxyController.specialGoodsTipsEpoxyHolder(
    modelInitializer: SpecialGoodsTipsEpoxyHolderBuilder.() -> Unit
) {
    SpecialGoodsTipsEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [HeadEpoxyHolder].
 */

fun EpoxyController.headEpoxyHolder(
    modelInitializer: HeadEpoxyHolderBuilder.() -> Unit
) {
    // kpiHeadBean and listener are lateinit, so the initializer must set both or the first bind
    // throws.
    HeadEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [TeamEpoxyHolder].
 */

fun EpoxyController.teamEpoxyHolder(
    modelInitializer: TeamEpoxyHolderBuilder.() -> Unit
) {
    TeamEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialCustomerTableEpoxyHolder].
 */

fun EpoxyController.specialCustomerTableEpoxyHolder(
    modelInitializer: SpecialCustomerTableEpoxyHolderBuilder.() -> Unit
) {
    SpecialCustomerTableEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [NotDataEpoxyHolder].
 */

fun EpoxyController.notDataEpoxyHolder(
    modelInitializer: NotDataEpoxyHolderBuilder.() -> Unit
) {
    // NotDataEpoxyHolder has no attributes, so its initializer needs only an id.
    NotDataEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [PieEmptyEpoxyHolder].
 */

fun EpoxyController.pieEmptyEpoxyHolder(
    modelInitializer: PieEmptyEpoxyHolderBuilder.() -> Unit
) {
    PieEmptyEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialGoodsNotSettingEpoxyHolder].
 */

fun EpoxyController.specialGoodsNotSettingEpoxyHolder(
    modelInitializer: SpecialGoodsNotSettingEpoxyHolderBuilder.() -> Unit
) {
    SpecialGoodsNotSettingEpoxyHolder_().apply(modelInitializer).addTo(this)
}

/**
 * Creates an Epoxy model for [SpecialGoodsEmptyEpoxyHolder].
 */

fun EpoxyController.specialGoodsEmptyEpoxyHolder(
    modelInitializer: SpecialGoodsEmptyEpoxyHolderBuilder.() -> Unit
) {
    SpecialGoodsEmptyEpoxyHolder_().apply(modelInitializer).addTo(this)
}
