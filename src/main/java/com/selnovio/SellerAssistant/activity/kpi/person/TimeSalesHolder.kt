/*
 * Holds the views of a sales-summary row so a model can fill them. Each property is a read-only
 * delegate from the base holder's bind, keyed by a view id in R.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TimeSalesHolder : KotlinEpoxyHolder() {
    /**
     * The only image view; every other property is a text view for a count or amount.
     */
    val ivTimeQuestion by bind<AppCompatImageView>(R.id.iv_time_question)
    val tvOrderTradeQty by bind<AppCompatTextView>(R.id.tv_order_trade_qty)
    val tvOrderTradeMoney by bind<AppCompatTextView>(R.id.tv_order_trade_money)
    val tvOrderSettleQty by bind<AppCompatTextView>(R.id.tv_order_settle_qty)
    val tvOrderSettleMoney by bind<AppCompatTextView>(R.id.tv_order_settle_money)
    val tvTotalCustom by bind<AppCompatTextView>(R.id.tv_total_custom)
    val tvActiveOrderQty by bind<AppCompatTextView>(R.id.tv_active_order_qty)
    val tvActiveUserQty by bind<AppCompatTextView>(R.id.tv_active_user_qty)
}
