/*
 * View holder for the pie chart model; the pager, its tabs and a recycler are looked up lazily
 * through the bind delegate on first access.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ChartPieHolder : KotlinEpoxyHolder() {
    val viewPager by bind<ViewPager>(R.id.viewPager)
    val tabLayout by bind<TabLayout>(R.id.tabLayout)
    val recycler by bind<RecyclerView>(com.app.base.R.id.recycler)
}
