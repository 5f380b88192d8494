/*
 * Renders one team name in a selectable team list. bind writes the name and sends clicks on llItem
 * to listener along with this row's team. It colors the name to show whether the team is the
 * current selection, which the caller supplies through selectPersonTeamList.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.support.v4.content.ContextCompat
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList

@EpoxyModelClass(layout = R.layout.item_top_component)
abstract class TopTeamSelectEpoxyHolder : EpoxyModelWithHolder<TopTeamSelectHolder>() {

    @EpoxyAttribute
    lateinit var personTeamList: PersonTeamList

    /**
     * Null leaves every row in the unselected color, and so does a distinct object with equal
     * values.
     */
    @EpoxyAttribute
    var selectPersonTeamList: PersonTeamList? = null

    @EpoxyAttribute
    lateinit var listener: (view: View, personTeamList: PersonTeamList) -> Unit

    override fun bind(holder: TopTeamSelectHolder) {
        holder.tvName.text = personTeamList.teamName
        holder.llItem.setOnClickListener { view ->
            listener.invoke(view, personTeamList)
        }
        // The selected team is matched by identity
        when {
            personTeamList === selectPersonTeamList -> {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.app_868EF9))
            }
            else -> {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.app_142133))
            }
        }
    }
}
