/*
 * Renders the monthly user KPI card: bind copies the active and added user counts and their
 * month-on-month percents from a PersonUserInfo into the four views of ResMonthUserHolder. Each
 * value is written only when it is non-null. Nothing is reset first, so a null value leaves
 * whatever the reused view already shows.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v4.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo

@EpoxyModelClass(layout = R.layout.item_kpi_res_month_user)
abstract class ResMonthUserEpoxyHolder : EpoxyModelWithHolder<ResMonthUserHolder>() {

    @EpoxyAttribute lateinit var personUserInfo: PersonUserInfo

    override fun bind(holder: ResMonthUserHolder) {
        // Unlike the customer card, zero and negative counts are shown as they are, so 0 becomes
        // "0".
        personUserInfo.activUsers?.let {
            holder.tvActiveUsers.text = it.toString()
        }
        personUserInfo.addUsers?.let {
            holder.tvAdddUsers.text = it.toString()
        }
        personUserInfo.activePercent?.let {
            holder.tvActivePercent.text = "环比 ${it}%"
            // Positive percents take app_FF5243, and zero or negative ones take app_03CB8E; for
            // example, 5 versus -5.
            if (it > 0) {
                holder.tvActivePercent.setTextColor(ContextCompat.getColor(holder.tvActivePercent.context,
                        R.color.app_FF5243))
            } else {
                holder.tvActivePercent.setTextColor(ContextCompat.getColor(holder.tvActivePercent.context,
                        R.color.app_03CB8E))
            }
        }
        personUserInfo.addPercent?.let {
            holder.tvAddPercent.text = "环比 ${it}%"
            if (it > 0) {
                holder.tvAddPercent.setTextColor(
                        ContextCompat.getColor(holder.tvAddPercent.context, R.color.app_FF5243))
            } else {
                holder.tvAddPercent.setTextColor(
                        ContextCompat.getColor(holder.tvAddPercent.context, R.color.app_03CB8E))
            }
        }
    }
}
