/*
 * Renders one row of a person sales ranking as an Epoxy model. bind fills a TopPersonHolder from
 * recordRankListBean and the zero-based position num, and both must be set before bind runs. num
 * sets both the printed rank and the medal styling.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder
import com.selnovio.SellerAssistant.model.kpi.RecordRankListBean

@EpoxyModelClass(layout = R.layout.item_top_person)
abstract class TopPersonEpoxyHolder : EpoxyModelWithHolder<TopPersonHolder>() {

    @EpoxyAttribute
    lateinit var recordRankListBean: RecordRankListBean

    @EpoxyAttribute
    var num: Int = 0

    /**
     * num 0 prints "1" and gets the first medal, while num 3 prints "4" with no medal.
     */
    override fun bind(holder: TopPersonHolder) {

        holder.tvNo.text = (num + 1).toString()
        holder.tvName.text = recordRankListBean.name
        // Each of the three listed role types hides the type label; any other roleType leaves
        // tvType as it was.
        when (recordRankListBean.roleType) {
            HeadEpoxyHolder.ROLETYPE_LEADER -> {
                holder.tvType.text = "队长"
                holder.tvType.visibility = View.GONE
            }
            HeadEpoxyHolder.ROLETYPE_OFFICE -> {
                holder.tvType.visibility = View.GONE
            }
            HeadEpoxyHolder.ROLETYPE_PROXIES -> {
                holder.tvType.visibility = View.GONE
            }
        }
        // A null totalRecord skips the write, so tvSales keeps its earlier text; 1200 shows as
        // ¥1200.
        recordRankListBean.totalRecord?.let {
            holder.tvSales.text = "¥$it"
        }
        GlideUtilPlus.display(
                holder.ivHeadImg,
                recordRankListBean.headImg,
                R.drawable.icon_grph_mrtx,
                R.drawable.icon_grph_mrtx
        )
        // The first three ranks show a medal icon and background instead of the number
        when (num) {
            0 -> {
                holder.tvNo.visibility = View.INVISIBLE
                holder.ivTopIcon.visibility = View.VISIBLE
                holder.ivTopIcon.setBackgroundResource(R.drawable.icon_phb_dym)
                holder.rlItem.setBackgroundResource(R.drawable.bg_gryj_dym)
            }
            1 -> {
                holder.tvNo.visibility = View.INVISIBLE
                holder.ivTopIcon.visibility = View.VISIBLE
                holder.ivTopIcon.setBackgroundResource(R.drawable.icon_phb_dem)
                holder.rlItem.setBackgroundResource(R.drawable.bg_gryj_dem)
            }
            2 -> {
                holder.tvNo.visibility = View.INVISIBLE
                holder.ivTopIcon.visibility = View.VISIBLE
                holder.ivTopIcon.setBackgroundResource(R.drawable.icon_phb_dsm)
                holder.rlItem.setBackgroundResource(R.drawable.bg_gryj_dsm)
            }
            else -> {
                // Rows past the third undo every medal change, so a holder reused from a top-three
                // row loses its medal.
                holder.tvNo.visibility = View.VISIBLE
                holder.ivTopIcon.visibility = View.INVISIBLE
                holder.rlItem.setBackgroundDrawable(null)
            }
        }
    }
}
