/*
 * Renders one monthly customer KPI card. It is an Epoxy model whose bind copies three counts and
 * three month-on-month ratios from an ActiveDocInfoBean into the six text views of
 * ResMonthCustomerHolder. Each count and ratio pair uses the same pattern, so a change to one pair
 * usually has to be repeated for the other two. The bean must be set before bind runs, because
 * reading an unset lateinit property throws.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v4.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean

/**
 * The layout named here must contain every view id that ResMonthCustomerHolder binds.
 */
@EpoxyModelClass(layout = R.layout.item_kpi_res_month_customer)
abstract class ResMonthCustomerEpoxyHolder : EpoxyModelWithHolder<ResMonthCustomerHolder>() {

    /**
     * As an EpoxyAttribute it is part of the generated model's equals and hashCode, so Epoxy
     * compares it when deciding whether the row has changed.
     */
    @EpoxyAttribute lateinit var activeDocInfoBean: ActiveDocInfoBean

    override fun bind(holder: ResMonthCustomerHolder) {
        // Counts are written only when above zero. A null, zero or negative count shows "0"
        // in place of any earlier text.
        val activeDocCount = activeDocInfoBean.activeDocCount
        // The reset comes first because Epoxy reuses views. A count of 7 ends as "7", while -2
        // stays "0".
        holder.tvActivedocCount.text = "0"
        activeDocCount?.let {
            if (it > 0) {
                holder.tvActivedocCount.text = it.toString()
            }
        }

        val activeDocRatio = activeDocInfoBean.activeDocRatio
        // A null ratio skips this whole block, which leaves the view's earlier text and color in
        // place. A ratio of 12 shows as 环比 12% in app_FF5243, and 0 or -3 use app_03CB8E.
        activeDocRatio?.let {
            holder.tvActivedocRatio.text = "环比 ${activeDocInfoBean.activeDocRatio}%"
            if (it > 0) {
                holder.tvActivedocRatio.setTextColor(ContextCompat.getColor(holder.tvActivedocRatio.context,
                        R.color.app_FF5243))
            } else {
                holder.tvActivedocRatio.setTextColor(ContextCompat.getColor(holder.tvActivedocRatio.context,
                        R.color.app_03CB8E))
            }
        }

        val addDocCount = activeDocInfoBean.addDocCount
        holder.tvAdddocCount.text = "0"
        addDocCount?.let {
            if (it > 0) {
                holder.tvAdddocCount.text = it.toString()
            }
        }
        val addDocRatio = activeDocInfoBean.addDocRatio
        addDocRatio?.let {
            holder.tvAdddocRatio.text = "环比 ${activeDocInfoBean.addDocRatio}%"
            if (it > 0) {
                holder.tvAdddocRatio.setTextColor(ContextCompat.getColor(holder.tvAdddocRatio.context,
                        R.color.app_FF5243))
            } else {
                holder.tvAdddocRatio.setTextColor(ContextCompat.getColor(holder.tvAdddocRatio.context,
                        R.color.app_03CB8E))
            }
        }
        // This follows the same count rule as the two above, here for activeOrderCount.
        val activeOrderCount = activeDocInfoBean.activeOrderCount
        holder.tvActiveorderCount.text = "0"
        activeOrderCount?.let {
            if (it > 0) {
                holder.tvActiveorderCount.text = it.toString()
            }
        }
        val activeOrderRatio = activeDocInfoBean.activeOrderRatio
        activeOrderRatio?.let {
            holder.tvActiveorderRatio.text = "环比 ${activeDocInfoBean.activeOrderRatio}%"
            if (it > 0) {
                holder.tvActiveorderRatio.setTextColor(
                        ContextCompat.getColor(holder.tvActiveorderRatio.context,
                                R.color.app_FF5243))
            } else {
                holder.tvActiveorderRatio.setTextColor(
                        ContextCompat.getColor(holder.tvActivedocRatio.context,
                                R.color.app_03CB8E))
            }
        }
    }
}
