/*
 * Epoxy model for one child team row: it shows the team name, hides the admin badge and passes
 * clicks with the bound TeamNameListBean to the listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.TeamNameListBean

@EpoxyModelClass(layout = R.layout.item_kpi_child_team)
abstract class ChildTeamEpoxyHolder : EpoxyModelWithHolder<TeamHolder>() {

    @EpoxyAttribute
    lateinit var teamNameListBean: TeamNameListBean

    @EpoxyAttribute
    lateinit var listener: (View, TeamNameListBean) -> Unit

    override fun bind(holder: TeamHolder) {
        holder.flItem.setOnClickListener { listener(it, teamNameListBean) }
        holder.tvName.text = teamNameListBean.teamName
        // The admin model sets this view visible on the same holder type, so it is set to gone on
        // each bind here.
        holder.tvAdminTeam.visibility = View.GONE
    }
}
