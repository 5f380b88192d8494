/*
 * View holder for the trading block that exposes the nested grid RecyclerView and the question
 * icon, each looked up by resource id.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TradingHolder : KotlinEpoxyHolder() {

    val recycler by bind<RecyclerView>(R.id.recycler)

    val ivQuestion by bind<AppCompatImageView>(R.id.iv_question)

}
