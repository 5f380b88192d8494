/*
 * Epoxy model that renders one administered team as a row: it shows the team name, reveals the
 * admin badge view and forwards row clicks to the listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean

@EpoxyModelClass(layout = R.layout.item_recycler_performance_team_view)
abstract class AdminTeamEpoxyHolder : EpoxyModelWithHolder<TeamHolder>() {

    @EpoxyAttribute
    lateinit var administer: MyTeamListBean.Administer

    @EpoxyAttribute
    lateinit var listener: (View, MyTeamListBean.Administer) -> Unit

    override fun bind(holder: TeamHolder) {
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now, along with the clicked view.
        holder.flItem.setOnClickListener { listener(it, administer) }
        holder.tvName.text = administer.teamName
        holder.tvAdminTeam.visibility = View.VISIBLE
    }
}
