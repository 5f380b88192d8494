/*
 * Epoxy model that turns two proportion lists into a two-page pie chart pager with tabs. For each
 * list, bind builds slice data for the pie and matching legend entries, and wraps the slices in an
 * AnimatedPieViewConfig. It then hands configs, legends and titles to ChartPiePagerAdapter in the
 * same order, so page 0 shows the address list and page 1 the department list. Nothing is cached:
 * every bind rebuilds all lists and a new pager adapter.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import android.graphics.Color
import android.view.animation.DecelerateInterpolator
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo

@EpoxyModelClass(layout = R.layout.item_kpi_chart_pie)
abstract class ChartPieEpoxyHolder : EpoxyModelWithHolder<ChartPieHolder>() {

    /**
     * Either list may be null or empty; that page then shows the pager's empty state instead of a
     * chart.
     */
    @EpoxyAttribute var docAddressProportion: List<PerProportionBean>? = null
    @EpoxyAttribute var docDepartmentProportion: List<PerProportionBean>? = null

    companion object {
        /**
         * Palettes are indexed by an entry's position in its list, so each chart colors at most
         * six entries.
         */
        val ColorDocAddressProportion = listOf(
            "#8B85FF",
            "#52AFFC",
            "#51CDD1",
            "#57C96D",
            "#F5CA00",
            "#FF7621"
        )
        val ColorDocDepartmentProportion = listOf(
            "#BA7DFF",
            "#F59F0D",
            "#FF6F6F",
            "#6E81FF",
            "#24CD99",
            "#EC69ED"
        )
    }

    override fun bind(holder: ChartPieHolder) {
        val piesAddress = mutableListOf<SimplePieInfo>()
        val piesDepartment = mutableListOf<SimplePieInfo>()
        val descAddress = mutableListOf<SimplePieInfo>()
        val descDepartment = mutableListOf<SimplePieInfo>()
        val des = mutableListOf<List<SimplePieInfo>>()
        //分布
        docAddressProportion?.forEachIndexed { index, perProportionBean ->
            perProportionBean.percentage?.toFloat()?.let {
                // Entries with a null percentage are skipped but still use up their index, and
                // entries past the sixth are dropped. With percentages null, 30 and 20, the second
                // entry gets the second color and the first color is never used.
                if (index < ColorDocAddressProportion.size) {
                    // The slice drawn on the pie carries only the name as its text.
                    SimplePieInfo().apply {
                        value = it
                        color = Color.parseColor(ColorDocAddressProportion[index])
                        desc = perProportionBean.name.toString()
                    }.run {
                        piesAddress.add(this)
                    }
                    // The legend twin has the same value and color but a longer label: name A,
                    // amount 12 and percentage 30 give "A 12 (30%)".
                    SimplePieInfo().apply {
                        value = it
                        color = Color.parseColor(ColorDocAddressProportion[index])
                        desc =
                            perProportionBean.name + " " + perProportionBean.amount + " (${perProportionBean.percentage}%)"
                    }.run {
                        descAddress.add(this)
                    }
                }
            }
        }
        //分布
        docDepartmentProportion?.forEachIndexed { index, perProportionBean ->
            perProportionBean.percentage?.toFloat()?.let {
                // Same filtering and pairing as the address list, but with the department palette.
                if (index < ColorDocDepartmentProportion.size) {
                    SimplePieInfo().apply {
                        value = it
                        color = Color.parseColor(ColorDocDepartmentProportion[index])
                        desc = perProportionBean.name.toString()
                    }.run {
                        piesDepartment.add(this)
                    }
                    SimplePieInfo().apply {
                        value = it
                        color = Color.parseColor(ColorDocDepartmentProportion[index])
                        desc =
                            perProportionBean.name + " " + perProportionBean.amount + " (${perProportionBean.percentage}%)"
                    }.run {
                        descDepartment.add(this)
                    }
                }
            }
        }
        // Each list gets a config, so that page i pairs configs[i] with des[i] and its title: an
        // empty list gets a blank one, which the pager never applies to a page with no legend.
        val configs = mutableListOf<AnimatedPieViewConfig>()
        if (piesAddress.isNotEmpty()) {
            // The chart is drawn with slice text, no animation and no touch; the department chart
            // uses the same settings.
            AnimatedPieViewConfig()
                .startAngle(0.9224089f)
                .addDatas(piesAddress)
                .drawText(true)
                .duration(2L)
                .textSize(24f)
                .animatePie(false)
                .canTouch(false)
                .strokeMode(false)
                .focusAlphaType(16)
                .textGravity(34)
                .interpolator(DecelerateInterpolator())
                .run {
                    configs.add(this)
                }
        } else {
            configs.add(AnimatedPieViewConfig())
        }
        if (piesDepartment.isNotEmpty()) {
            AnimatedPieViewConfig()
                .startAngle(0.9224089f)
                .addDatas(piesDepartment)
                .drawText(true)
                .duration(2L)
                .textSize(24f)
                .animatePie(false)
                .canTouch(false)
                .strokeMode(false)
                .focusAlphaType(16)
                .textGravity(34)
                .interpolator(DecelerateInterpolator())
                .run {
                    configs.add(this)
                }
        } else {
            configs.add(AnimatedPieViewConfig())
        }
        // The order here must match configs and the titles below: address first, department
        // second.
        des.add(descAddress)
        des.add(descDepartment)
        // The tab layout takes its tab labels from the pager adapter's page titles, so the two
        // titles name the address and department pages in that order.
        holder.tabLayout.setupWithViewPager(holder.viewPager)
        holder.viewPager.adapter = ChartPiePagerAdapter(configs, des,listOf("客户地区分布","部门占比"))
    }
}
