/*
 * Renders one clickable titled row of the team authority KPI list: Epoxy generates the concrete
 * model, and bind copies the title into the holder's text view and attaches the click handler to
 * the row layout.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_kpi_team_authority)
abstract class TeamAuthorityEpoxyHolder : EpoxyModelWithHolder<TeamAuthorityEpoxyHolder.Holder>() {
    @EpoxyAttribute lateinit var title: String
    /**
     * Left out of Epoxy's change tracking because it has no attribute annotation; it must be set
     * before bind runs.
     */
    lateinit var listener: (View) -> Unit

    override fun bind(holder: Holder) {
        with(holder) {
            llItem.setOnClickListener(listener)
            tvTitle.text = title
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val tvTitle: AppCompatTextView by bind(R.id.tv_title)
        val llItem: LinearLayout by bind(R.id.rl_item)
    }
}
