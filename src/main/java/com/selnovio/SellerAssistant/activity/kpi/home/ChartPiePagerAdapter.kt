/*
 * PagerAdapter with one page per pie config; each page inflates a pie view, a two-column legend
 * grid and an empty-state image. The page view itself is the key object that instantiateItem
 * returns, which isViewFromObject compares and destroyItem removes. des and titles are read at the
 * same positions as configs, so all three lists need at least getCount entries.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selnovio.SellerAssistant.R
import com.razerdp.widget.animatedpieview.AnimatedPieView
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo

class ChartPiePagerAdapter(
    private val configs: List<AnimatedPieViewConfig>,
    private val des: List<List<SimplePieInfo>>,
    private val titles: List<String>
) : PagerAdapter() {
    override fun getCount(): Int {
        return configs.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_pager_chart_pie_view, container, false)
        val recycler: RecyclerView = view.findViewById(com.app.base.R.id.recycler)!!
        val pie: AnimatedPieView = view.findViewById(R.id.pie)!!
        val ivEmpty: AppCompatImageView = view.findViewById(R.id.iv_empty)!!
        // The state is chosen from the legend list, not the config. An empty legend hides the pie
        // and grid and never applies the config, so a blank config can stand for empty data.
        val pieInfo = des[position]
        if (pieInfo.isNotEmpty()){
            ivEmpty.visibility = View.GONE
            pie.visibility = View.VISIBLE
            recycler.visibility = View.VISIBLE
            pie.applyConfig(configs[position])
            pie.start()
            recycler.layoutManager = GridLayoutManager(recycler.context,2)
            recycler.adapter = ChartPieAdapter(des[position])
        }else{
            ivEmpty.visibility = View.VISIBLE
            pie.visibility = View.GONE
            recycler.visibility = View.GONE
        }
        container.addView(view)
        return view
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Only views are removed, matching the key objects that instantiateItem returns.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (any is View) {
            container.removeView(any)
        }
    }
}
