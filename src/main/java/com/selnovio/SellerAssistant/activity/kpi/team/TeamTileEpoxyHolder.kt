/*
 * Epoxy model for a section title row: bind writes the title attribute into the TeamTileHolder
 * text view, using the common title layout.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

@EpoxyModelClass(layout = R.layout.item_title_common)
abstract class TeamTileEpoxyHolder : EpoxyModelWithHolder<TeamTileHolder>() {
    @EpoxyAttribute
    lateinit var title : String

    override fun bind(holder: TeamTileHolder) {
        holder.tvTitle.text = title
    }

}
