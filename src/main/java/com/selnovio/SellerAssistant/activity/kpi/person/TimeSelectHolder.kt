/*
 * Gives the time-range picker layout's views as properties delegated to bind, each found by its
 * layout id, so an Epoxy model can set their text and click listeners. The start and end labels
 * and the rows that hold them are separate properties.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatTextView
import android.widget.LinearLayout
import com.app.library.widget.ShapeButton
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class  TimeSelectHolder:KotlinEpoxyHolder(){
    val tvTimeStart by bind<AppCompatTextView>(R.id.tv_time_start)
    val tvTimeEnd by bind<AppCompatTextView>(R.id.tv_time_end)
    val llTimeStart by bind<LinearLayout>(R.id.ll_time_start)
    val llTimeEnd by bind<LinearLayout>(R.id.ll_time_end)
    val tvTimeToday by bind<AppCompatTextView>(R.id.tv_time_today)
    val tvTimeYesterday by bind<AppCompatTextView>(R.id.tv_time_yesterday)
    val tvTimeWeeks by bind<AppCompatTextView>(R.id.tv_time_weeks)
    val tvTimeMonth by bind<AppCompatTextView>(R.id.tv_time_month)
    val tvTimeQuarter by bind<AppCompatTextView>(R.id.tv_time_quarter)
    val tvTimeYear by bind<AppCompatTextView>(R.id.tv_time_year)

    /**
     * The view under this id is taken as a ShapeButton rather than an AppCompatTextView.
     */
    val tvQuery by bind<ShapeButton>(R.id.tv_query)
}
