/*
 * Holds the three total text views of the KPI result row that ResultEpoxyHolder fills, each
 * resolved by layout id through the base holder's bind delegate.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatTextView

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResultHolder : KotlinEpoxyHolder() {
    val tvTotalTrade: AppCompatTextView by bind(R.id.tvTotalTrade)
    val tvTotalCustoms: AppCompatTextView by bind(R.id.tvTotalCustoms)
    val tvTotalUsers: AppCompatTextView by bind(R.id.tvTotalUsers)
}
