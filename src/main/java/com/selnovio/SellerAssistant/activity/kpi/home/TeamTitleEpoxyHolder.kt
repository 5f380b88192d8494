/*
 * Epoxy model for a section heading row; on each bind it writes its title attribute into the
 * holder's text view.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

@EpoxyModelClass(layout = R.layout.team_title_layout_epoxy)
abstract class TeamTitleEpoxyHolder : EpoxyModelWithHolder<TeamTitleHolder>() {

    /**
     * Must be set before bind, because reading an unset lateinit throws.
     */
    @EpoxyAttribute
    lateinit var title: String

    override fun bind(holder: TeamTitleHolder) {
        holder.tvTitle.text = title

    }

}
