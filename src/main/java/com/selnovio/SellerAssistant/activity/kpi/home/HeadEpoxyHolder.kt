/*
 * Epoxy model for the head row of the official head layout. It shows a KpiHeadBean's name, team
 * name and photo, an optional edit icon, and a special-customer entry. Controllers add it through
 * headEpoxyHolder. Each bind reads every attribute again.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.view.View

import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.SpecialCustomerActivity
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

@EpoxyModelClass(layout = R.layout.layout_offical_head)
abstract class HeadEpoxyHolder : EpoxyModelWithHolder<HeadHolder>() {

    /**
     * Lateinit, so it must be set on the model before bind runs, or the first read throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var kpiHeadBean: KpiHeadBean

    @EpoxyAttribute
    var bShowEdit: Boolean = false

    @EpoxyAttribute
    var ivDrawable: Int = R.drawable.icon_grph_mrtx

    @EpoxyAttribute
    @CallbackProp
    lateinit var listener: (View) -> Unit

    override fun bind(holder: HeadHolder) {
        holder.apply {
            tvName.text = kpiHeadBean.name
            tvTeamName.text = kpiHeadBean.teamName
            // ivDrawable is passed as both drawable arguments, so one resource covers every
            // non-loaded state of the photo.
            GlideUtilPlus.display(ivHeadPhoto, kpiHeadBean.headUrl, ivDrawable, ivDrawable)
            ivEdit.visibility = if (bShowEdit) View.VISIBLE else View.GONE
            ivHeadPhoto.setOnClickListener(listener)

            // The lambda reads kpiHeadBean when tapped, not when bound, so it opens the activity
            // with the name of this model's bean.
            tvSpecialCustomer.setOnClickListener {
                SpecialCustomerActivity.openActivity(
                    it.context,
                    kpiHeadBean.name
                )
            }
            // Driven by a shared flag, not by this model's attributes, so a flag change shows only
            // after the row rebinds.
            tvSpecialCustomer.visibility = if (SpecialCustomerConstant.isShowSpecialCustomer) View.VISIBLE else View.GONE
        }
    }

    /**
     * Role numbers 1 to 3. The private setters let only this class reassign them.
     */
    companion object {
        var ROLETYPE_OFFICE = 1
            private set
        var ROLETYPE_LEADER = 2
            private set
        var ROLETYPE_PROXIES = 3
            private set
    }
}
