/*
 * Epoxy model that fills one team row from a MyTeamListBean, showing the team name and hiding the
 * admin label, and passes row taps with the tapped view and bean to listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyAttribute

import android.annotation.SuppressLint
import android.view.View
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean

@EpoxyModelClass(layout = R.layout.ll_team_item)
abstract class TeamEpoxyHolder : EpoxyModelWithHolder<TeamHolder>() {

    @EpoxyAttribute lateinit var myTeamListBean: MyTeamListBean

    /**
     * Not an Epoxy attribute, so it plays no part in model equality; it must be assigned before
     * bind runs, or reading the lateinit throws.
     */
    lateinit var listener: ((View, MyTeamListBean) -> Unit)

    @SuppressLint("SetTextI18n")
    override fun bind(holder: TeamHolder) {
        holder.flItem.setOnClickListener {
            listener.invoke(it, myTeamListBean)
        }

        holder.tvName.text = myTeamListBean.teamName
        // Hidden on every bind.
        holder.tvAdminTeam.visibility = View.GONE
    }

}
