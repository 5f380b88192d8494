/*
 * Epoxy model for the person header row: on bind it puts the bean's name and team name into the
 * holder's text views and loads headUrl into the avatar image.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

@EpoxyModelClass(layout = R.layout.item_recycler_performance_res_head_view)
abstract class ResHeadEpoxyHolder : EpoxyModelWithHolder<ResHeadHolder>() {

    /**
     * This must be set before bind, or reading it throws; the controller sets it only when it has
     * a non-null bean.
     */
    @EpoxyAttribute
    lateinit var kpiHeadBean: KpiHeadBean

    override fun bind(holder: ResHeadHolder) {

        holder.run {
            tvName.text = kpiHeadBean.name
            tvTeamName.text = kpiHeadBean.teamName
            // The same drawable is passed in both trailing arguments of GlideUtilPlus.display.
            GlideUtilPlus.display(holder.ivHeadPhoto, kpiHeadBean.headUrl, R.drawable.icon_grph_mrtx, R.drawable.icon_grph_mrtx)
        }

    }
}
