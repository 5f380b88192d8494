/*
 * Epoxy model for a trading performance block that shows one TeamPerfBean in a nested two-column
 * grid through PerAdapter. It also shows or hides a question icon, depending on bShowQuestion.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyAttribute

import android.annotation.SuppressLint
import android.view.View
import android.support.v7.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

@SuppressLint("SetTextI18n")
@EpoxyModelClass(layout = R.layout.team_trading_layout_epoxy)
abstract class TradingEpoxyHolder : EpoxyModelWithHolder<TradingHolder>() {

    @EpoxyAttribute lateinit var personRecordBean:TeamPerfBean

    @EpoxyAttribute var bShowQuestion:Boolean = false

    @EpoxyAttribute lateinit var listener:((View)-> Unit)

    override fun bind(holder: TradingHolder) {

        // A new layout manager and adapter are set on every bind, so a recycled holder keeps
        // nothing from the previous model's grid.
        holder.recycler.layoutManager = GridLayoutManager(holder.recycler.context,2)

        // The same bean is passed four times, so the two-column grid has four cells in two rows.
        holder.recycler.adapter = PerAdapter(listOf(personRecordBean,personRecordBean,personRecordBean,personRecordBean))

        // When the icon is hidden, the click handler is also cleared, so a reused holder keeps no
        // listener from an earlier model.
        if (bShowQuestion){
            holder.ivQuestion.visibility = View.VISIBLE
            holder.ivQuestion.setOnClickListener(listener)
        }else{
            holder.ivQuestion.visibility = View.GONE
            holder.ivQuestion.setOnClickListener(null)
        }
    }

}
