/*
 * Holds the views of an Epoxy result item: a "more" container and three text views for total
 * trade, customs and users, each looked up by id.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import android.widget.LinearLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResultHolder : KotlinEpoxyHolder() {
    val llMore: LinearLayout by bind(R.id.ll_more)
    val tvTotalTrade: AppCompatTextView by bind(R.id.tvTotalTrade)
    val tvTotalCustoms: AppCompatTextView by bind(R.id.tvTotalCustoms)
    val tvTotalUsers: AppCompatTextView by bind(R.id.tvTotalUsers)
}
