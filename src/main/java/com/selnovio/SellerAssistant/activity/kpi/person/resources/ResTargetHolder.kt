/*
 * Holds the two quota text views that ResTargetEpoxyHolder fills, each delegated to
 * KotlinEpoxyHolder's bind with its view id.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResTargetHolder : KotlinEpoxyHolder() {
    val tvTransactionQuota: AppCompatTextView by bind(R.id.tv_transaction_quota)
    val tvSettlementQuota: AppCompatTextView by bind(R.id.tv_settlement_quota)
}
