/*
 * Epoxy model for the team result header, showing the team name and the member count in
 * parentheses.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.selnovio.SellerAssistant.R

import com.airbnb.epoxy.EpoxyAttribute

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_kpi_team_res_head)
abstract class TeamResHeadEpoxyHolder : EpoxyModelWithHolder<TeamResHeadHolder>() {

    @EpoxyAttribute var teamPersonCount: Int = 0
    var teamName: String = ""

    override fun bind(holder: TeamResHeadHolder) {
        holder?.tvName?.text = teamName
        // A count of 5 is shown as "(5人)".
        holder?.tvTeamName?.text = "(" + teamPersonCount + "人)"

    }
}
