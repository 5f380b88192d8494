/*
 * Epoxy model for the empty state of the pie section, showing only a tab bar with two fixed tabs.
 * Its Holder binds the TabLayout by id, and bind refills the tabs each time.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass

import android.support.design.widget.TabLayout
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

/**
 * 描述：Pie View
 *
 */
@EpoxyModelClass(layout = R.layout.item_kpi_pie_empty)
abstract class PieEmptyEpoxyHolder : EpoxyModelWithHolder<PieEmptyEpoxyHolder.Holder>() {


    override fun bind(holder: Holder) {
        // Clearing first keeps a recycled view at exactly two tabs instead of adding two more on
        // every rebind.
        holder.tab_layout.removeAllTabs()
        holder.tab_layout.addTab(holder.tab_layout.newTab().setText("客户地区分布"))
        holder.tab_layout.addTab(holder.tab_layout.newTab().setText("部门占比"))
    }

    class Holder : KotlinEpoxyHolder() {
        val tab_layout by bind<TabLayout>(R.id.tab_layout)
    }

}
