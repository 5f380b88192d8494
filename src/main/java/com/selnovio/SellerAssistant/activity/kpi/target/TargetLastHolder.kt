/*
 * Holds the seven text views of the past-target row, each found by id through KotlinEpoxyHolder's
 * bind delegate; TargetLastEpoxyHolder.bind sets their text, visibility and color by these
 * property names.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TargetLastHolder : KotlinEpoxyHolder() {
    val tvPerformanceDate by bind<AppCompatTextView>(R.id.tv_performance_date)
    val tvTransactionQuota by bind<AppCompatTextView>(R.id.tv_transaction_quota)
    val tvSettlementQuota by bind<AppCompatTextView>(R.id.tv_settlement_quota)
    /**
     * Shows taTransactionQuota, and the next view shows taSettlementQuota.
     */
    val tvTatransactionQuota by bind<AppCompatTextView>(R.id.tv_tatransaction_quota)
    val tvTasettlementQuota by bind<AppCompatTextView>(R.id.tv_tasettlement_quota)
    val tvTransactionRate by bind<AppCompatTextView>(R.id.tv_transaction_rate)
    val tvSettlementRate by bind<AppCompatTextView>(R.id.tv_settlement_rate)
}
