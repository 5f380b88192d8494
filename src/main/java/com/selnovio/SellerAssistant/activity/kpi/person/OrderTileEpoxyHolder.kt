/*
 * Displays the fixed order-table title layout. bind sets nothing, because the layout has no
 * per-item data to fill.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_recycler_performance_peson_order_title)
abstract class OrderTileEpoxyHolder : EpoxyModelWithHolder<OrderTileHolder>() {
    override fun bind(holder: OrderTileHolder) {

    }
}
