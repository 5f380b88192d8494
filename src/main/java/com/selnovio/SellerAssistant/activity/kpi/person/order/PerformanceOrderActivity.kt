/*
 * Shows one person's orders as four tabbed pages. open() puts an id and a display name into the
 * Intent, and initUI() reads them back, sets the name as the screen title and builds one
 * PerOrderFragment per order type, all for the same id. The tab strip is bound to the pager, so
 * the tab labels come from the adapter's title list.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.content.Context
import android.content.Intent

import com.app.base.BaseActivity
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter
import kotlinx.android.synthetic.main.activity_performance_order.*

class PerformanceOrderActivity : BaseActivity() {
    companion object {
        private var EXTRA_PER_ID = "extra_per_id"
        private var EXTRA_PER_NAME = "extra_per_name"

        fun open(context: Context, perId: String, perName: String) {
            val intent = Intent(context, PerformanceOrderActivity::class.java)
            intent.putExtra(EXTRA_PER_ID, perId)
            intent.putExtra(EXTRA_PER_NAME, perName)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId() = R.layout.activity_performance_order

    override fun initUI() {
        title = intent.getStringExtra(EXTRA_PER_NAME)

        // With four pages, a limit of 3 keeps every other page within range, so each fragment
        // stays alive once it has been created.
        view_pager.offscreenPageLimit = 3
        // Fragments and titles are matched by position, so both lists must keep the same length
        // and order. The !! throws if the activity was started without the id extra.
        view_pager.adapter = CommonTitleFragmentAdapter(
            supportFragmentManager,
            listOf(
                PerOrderFragment.newInstance(PerOrderFragment.ORDER_TYPE_1,intent.getStringExtra(EXTRA_PER_ID)!!),
                PerOrderFragment.newInstance(PerOrderFragment.ORDER_TYPE_2,intent.getStringExtra(EXTRA_PER_ID)!!),
                PerOrderFragment.newInstance(PerOrderFragment.ORDER_TYPE_3,intent.getStringExtra(EXTRA_PER_ID)!!),
                PerOrderFragment.newInstance(PerOrderFragment.ORDER_TYPE_4,intent.getStringExtra(EXTRA_PER_ID)!!)
            ),
            listOf("商城", "售卖机", "快递类", "代收类")
        )
        tab_layout.setupWithViewPager(view_pager)

    }
}
