package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * bind sets nothing, so the tile shows its layout exactly as inflated.
 */
abstract class OrderTileEpoxyHolder : EpoxyModelWithHolder<OrderTileHolder>() {
    override fun bind(holder: OrderTileHolder) {

    }
}
