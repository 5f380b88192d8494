/*
 * Epoxy model that fills one team results card from a TeamPerfBean. Bind copies the trade total,
 * user count and doc count into the three text views that the nested holder binds by id. Epoxy's
 * processor generates the concrete subclass from the annotation.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.support.v7.widget.AppCompatTextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_team_res_count)
abstract class TeamResultEpoxyHolder : EpoxyModelWithHolder<TeamResultEpoxyHolder.TeamResultHolder>() {
    @EpoxyAttribute
    lateinit var teamPerfBean : TeamPerfBean
    /**
     * teamPerfBean is lateinit, so it must be set on the model before binding. A null field leaves
     * that view's text as it was.
     */
    override fun bind(holder: TeamResultHolder) {
        teamPerfBean.apply {
            this.totalTrade?.apply {
                // Only the currency sign is added, so a totalTrade of 1200 shows as ¥1200.
                holder.tvTotalTrade.text = "¥$this"
            }
            this.userCount?.apply {
                holder.tvTotalUsers.text = this.toString()
            }
            this.docCount?.apply {
                holder.tvTotalCustoms.text = this.toString()
            }
        }
    }

   class  TeamResultHolder : KotlinEpoxyHolder() {
        val tvTotalTrade: AppCompatTextView by bind(R.id.tvTotalTrade)
        val tvTotalCustoms: AppCompatTextView by bind(R.id.tvTotalCustoms)
        val tvTotalUsers: AppCompatTextView by bind(R.id.tvTotalUsers)
    }
}
