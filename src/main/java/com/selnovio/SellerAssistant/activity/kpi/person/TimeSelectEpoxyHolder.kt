/*
 * Epoxy model for a date-range picker row. Bind shows the begin and end times, attaches the given
 * click handlers to the start and end boxes, the six preset range buttons and the query button,
 * then highlights at most one preset according to typeSelect. Every lateinit attribute must be set
 * before bind runs, or reading it throws.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import android.view.View

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_recycler_performance_peson_time_select_view)
abstract class TimeSelectEpoxyHolder : EpoxyModelWithHolder<TimeSelectHolder>() {
    /**
     * Shown exactly as given; no date formatting or parsing happens here.
     */
    @EpoxyAttribute lateinit var beginTime: String
    @EpoxyAttribute lateinit var endTime: String
    @EpoxyAttribute lateinit var beginListener: (View) -> Unit
    @EpoxyAttribute lateinit var endListener: (View) -> Unit
    @EpoxyAttribute lateinit var todayListener: (View) -> Unit
    @EpoxyAttribute lateinit var yesterdayListener: (View) -> Unit
    @EpoxyAttribute lateinit var weeksListener: (View) -> Unit
    @EpoxyAttribute lateinit var monthListener: (View) -> Unit
    @EpoxyAttribute lateinit var quarterListener: (View) -> Unit
    @EpoxyAttribute lateinit var yearListener: (View) -> Unit
    @EpoxyAttribute lateinit var queryListener: (View) -> Unit

    // 时间选择类型，none为没选择
    @EpoxyAttribute var typeSelect : Int = TYPE_NONE

    /**
     * Codes for typeSelect; each non-zero code matches one preset button in bind.
     */
    companion object {
        val TYPE_NONE = 0
        val TYPE_TODAY = 1
        val TYPE_YESTERDAY = 2
        val TYPE_WEEKS = 3
        val TYPE_MONTH = 4
        val TYPE_QUARTER = 5
        val TYPE_YEAR = 6
    }

    override fun bind(holder: TimeSelectHolder) {
        holder.tvTimeStart.text = beginTime
        holder.tvTimeEnd.text = endTime
        holder.llTimeStart.setOnClickListener(beginListener)
        holder.llTimeEnd.setOnClickListener(endListener)
        holder.tvTimeToday.setOnClickListener(todayListener)
        holder.tvTimeYesterday.setOnClickListener(yesterdayListener)
        holder.tvTimeWeeks.setOnClickListener(weeksListener)
        holder.tvTimeMonth.setOnClickListener(monthListener)
        holder.tvTimeQuarter.setOnClickListener(quarterListener)
        holder.tvTimeYear.setOnClickListener(yearListener)
        holder.tvQuery.setOnClickListener(queryListener)

        // Clear all six first because holder views can be reused from an earlier bind; without
        // this, a preset selected before could stay highlighted.
        holder.tvTimeToday.isSelected=false
        holder.tvTimeYesterday.isSelected=false
        holder.tvTimeWeeks.isSelected=false
        holder.tvTimeMonth.isSelected=false
        holder.tvTimeQuarter.isSelected=false
        holder.tvTimeYear.isSelected=false
        // Example: typeSelect = 4 (TYPE_MONTH) selects only tvTimeMonth. TYPE_NONE or any unknown
        // code leaves every preset unselected, since the when has no else branch.
        when(typeSelect){
            TYPE_TODAY -> holder.tvTimeToday.isSelected=true
            TYPE_YESTERDAY -> holder.tvTimeYesterday.isSelected=true
            TYPE_WEEKS -> holder.tvTimeWeeks.isSelected=true
            TYPE_MONTH -> holder.tvTimeMonth.isSelected=true
            TYPE_QUARTER -> holder.tvTimeQuarter.isSelected=true
            TYPE_YEAR -> holder.tvTimeYear.isSelected=true

        }
    }
}
