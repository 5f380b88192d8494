/*
 * Holds the four text views of the monthly user card, each delegated to KotlinEpoxyHolder's bind
 * with its view id, which ResMonthUserEpoxyHolder fills with counts and percents.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResMonthUserHolder : KotlinEpoxyHolder() {
    val tvActiveUsers: AppCompatTextView by bind(R.id.tv_active_users)
    val tvActivePercent: AppCompatTextView by bind(R.id.tv_active_percent)
    val tvAdddUsers: AppCompatTextView by bind(R.id.tv_add_users)
    val tvAddPercent: AppCompatTextView by bind(R.id.tv_add_percent)
}
