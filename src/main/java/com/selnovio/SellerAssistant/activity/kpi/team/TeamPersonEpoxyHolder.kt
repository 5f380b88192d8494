/*
 * Epoxy model for one team member row, bound into a TeamPersonHolder. bind fills in the name and
 * avatar, forwards clicks with the member's data, and sets a role tag from the member type. Epoxy
 * generates the concrete subclass from the annotation.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.airbnb.epoxy.EpoxyAttribute

import android.view.View

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder
import com.selnovio.SellerAssistant.model.kpi.TeamPersonPerfBean

@EpoxyModelClass(layout = R.layout.item_kpi_team_person)
abstract class TeamPersonEpoxyHolder : EpoxyModelWithHolder<TeamPersonHolder>() {

    @EpoxyAttribute lateinit var teamPersonPerfBean: TeamPersonPerfBean
    /**
     * Called with the clicked view and the bound member, so the caller knows which row was tapped.
     */
    @EpoxyAttribute lateinit var listener:(View,TeamPersonPerfBean)->Unit

    override fun bind(holder: TeamPersonHolder) {
        holder.tvName.text = teamPersonPerfBean.name;

        // The same default drawable serves as both placeholder and error image.
        GlideUtilPlus.display(holder.ivHeadImg,teamPersonPerfBean.headImg,R.drawable.icon_grph_mrtx,R.drawable.icon_grph_mrtx);

        holder.flItem.setOnClickListener { listener(it,teamPersonPerfBean) }

        // Types other than these three constants leave tvType's text and visibility unchanged.
        when(teamPersonPerfBean.type){
            HeadEpoxyHolder.ROLETYPE_LEADER->{
                holder.tvType.text = "队长"
                holder.tvType.visibility = View.VISIBLE
            }
            HeadEpoxyHolder.ROLETYPE_OFFICE->{
                holder.tvType.visibility = View.GONE
            }
            HeadEpoxyHolder.ROLETYPE_PROXIES->{
                holder.tvType.visibility = View.VISIBLE
                holder.tvType.text = "代管"
            }

        }
    }
}
