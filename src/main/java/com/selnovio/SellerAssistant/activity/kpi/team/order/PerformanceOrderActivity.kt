/*
 * Opens a titled pager of four order-list tabs for one person, with each tab holding a
 * PerOrderFragment for a different order type. open puts the person id and name into the intent.
 * initUI reads them back to set the title and build the fragments, then links the tab strip to the
 * pager.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.order

import android.content.Context
import android.content.Intent

import com.app.base.BaseActivity
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.person.order.PerOrderFragment as PersonPerOrderFragment
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter
import kotlinx.android.synthetic.main.activity_performance_order.*

class PerformanceOrderActivity : BaseActivity() {

    override fun initUI() {
        setTitle(intent.getStringExtra(EXTRA_PER_NAME))
        // With four pages, a limit of 3 lets the pager keep every other tab retained while any one
        // tab is shown.
        view_pager.offscreenPageLimit = 3

        // Fragments and titles are matched by position, and the order-type constants come from the
        // person package's fragment. The id extra is set only by open, so starting the activity
        // without it makes the !! throw.
        view_pager
            .setAdapter(
                CommonTitleFragmentAdapter(
                    supportFragmentManager,
                    listOf(
                        PerOrderFragment.newInstance(PersonPerOrderFragment.ORDER_TYPE_1, intent.getStringExtra(EXTRA_PER_ID)!!),
                        PerOrderFragment.newInstance(PersonPerOrderFragment.ORDER_TYPE_2, intent.getStringExtra(EXTRA_PER_ID)!!),
                        PerOrderFragment.newInstance(PersonPerOrderFragment.ORDER_TYPE_3, intent.getStringExtra(EXTRA_PER_ID)!!),
                        PerOrderFragment.newInstance(PersonPerOrderFragment.ORDER_TYPE_4, intent.getStringExtra(EXTRA_PER_ID)!!)
                    ),
                    listOf("商城", "售卖机", "快递类", "代收类")
                )
            )
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun getLayoutId(): Int = R.layout.activity_performance_order

    companion object {
        private val EXTRA_PER_ID = "extra_per_id"
        private val EXTRA_PER_NAME = "extra_per_name"

        fun open(context: Context, perId: String, perName: String) {
            val intent = Intent(context, PerformanceOrderActivity::class.java)
            intent.putExtra(EXTRA_PER_ID, perId)
            intent.putExtra(EXTRA_PER_NAME, perName)
            context.startActivity(intent)
        }
    }
}
