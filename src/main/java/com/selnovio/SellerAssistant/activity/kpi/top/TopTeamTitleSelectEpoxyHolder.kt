/*
 * Shows the item_tram_title_all layout as a fixed row. bind writes nothing, so the layout appears
 * exactly as inflated.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

@EpoxyModelClass(layout = R.layout.item_tram_title_all)
abstract class TopTeamTitleSelectEpoxyHolder : EpoxyModelWithHolder<TopTeamTitleSelectHolder>() {

    override fun bind(holder: TopTeamTitleSelectHolder) {

    }
}
