/*
 * RecyclerView adapter for a pie chart legend: each IPieInfo becomes one row whose swatch takes
 * the slice color and whose label takes the slice description. The list is fixed at construction,
 * and the item count is its size.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selnovio.SellerAssistant.R
import com.razerdp.widget.animatedpieview.data.IPieInfo

class ChartPieAdapter(private val lists: List<IPieInfo>) : RecyclerView.Adapter<ChartPieAdapter.ChartPieViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartPieViewHolder {
        return ChartPieViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recycler_performance_pie_desc_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: ChartPieViewHolder, position: Int) {
        holder.initData(lists[position])
    }

    /**
     * The swatch and label are looked up once when the row view is created; initData only rewrites
     * them, so it can run again on a recycled row.
     */
    class ChartPieViewHolder(var item: View) : RecyclerView.ViewHolder(item) {

        var ivDesc: AppCompatImageView = item.findViewById(R.id.iv_desc)!!
        var tvDesc: AppCompatTextView = item.findViewById(R.id.tv_desc)!!

        fun initData(info: IPieInfo) {
            ivDesc.setBackgroundColor(info.color)
            tvDesc.text = info.desc
        }
    }
}
