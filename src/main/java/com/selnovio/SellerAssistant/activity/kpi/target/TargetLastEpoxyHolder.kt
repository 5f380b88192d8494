/*
 * Fills one row of past target results from a PastTargetPageListBean held as an Epoxy attribute,
 * which Epoxy's generated subclass sets before calling bind. The row has three groups: own quotas,
 * ta quotas and rates. In each group the first value decides the layout: null shows only the first
 * view with a placeholder and hides its partner, otherwise both views show. Rates are also colored
 * against a threshold of 100. Every branch sets visibility and text itself, since a recycled
 * holder keeps whatever a previous row left.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import com.airbnb.epoxy.EpoxyModelClass

import android.support.v4.content.ContextCompat
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListBean

@EpoxyModelClass(layout = R.layout.item_kpi_target_last)
abstract class TargetLastEpoxyHolder : EpoxyModelWithHolder<TargetLastHolder>() {

    /**
     * Must be set before bind runs; reading it while still unset throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var pastTargetPageListBean: PastTargetPageListBean

    override fun bind(holder: TargetLastHolder) {
        pastTargetPageListBean.run {
            holder.tvPerformanceDate.text = performanceDate
            // The settlement quota depends on the transaction quota: a null transaction quota
            // hides the settlement view whatever its own value.
            if (transactionQuota == null) {
                holder.tvTransactionQuota.visibility = View.VISIBLE
                holder.tvSettlementQuota.visibility = View.GONE
                holder.tvTransactionQuota.text = "未设定"
            } else {
                holder.tvTransactionQuota.visibility = View.VISIBLE
                holder.tvSettlementQuota.visibility = View.VISIBLE
                holder.tvTransactionQuota.text = transactionQuota.toString()
                holder.tvSettlementQuota.text = settlementQuota.toString()
            }
            if (taTransactionQuota == null) {
                holder.tvTatransactionQuota.visibility = View.VISIBLE
                holder.tvTasettlementQuota.visibility = View.GONE
                holder.tvTatransactionQuota.text = "未设定"
            } else {
                holder.tvTatransactionQuota.visibility = View.VISIBLE
                holder.tvTasettlementQuota.visibility = View.VISIBLE
                holder.tvTatransactionQuota.text = taTransactionQuota.toString()
                holder.tvTasettlementQuota.text = taSettlementQuota.toString()
            }
            // A null transaction rate gets a neutral color as well as the "- -" text, so a red or
            // green color from an earlier row is cleared; the settlement rate view is hidden.
            if (transactionRate == null) {
                holder.tvTransactionRate.visibility = View.VISIBLE
                holder.tvSettlementRate.visibility = View.GONE
                holder.tvTransactionRate.text = "- -"
                holder.tvTransactionRate.setTextColor(
                        ContextCompat.getColor(holder.tvTransactionRate.context,
                                R.color.app_142133)
                )
            } else {
                holder.tvTransactionRate.visibility = View.VISIBLE
                holder.tvSettlementRate.visibility = View.VISIBLE
                // A rate of 85 shows as "85%".
                holder.tvTransactionRate.text = transactionRate.toString() + "%"
                holder.tvSettlementRate.text =
                        if (settlementRate == null) "- -" else settlementRate.toString() + "%"
                // Reached only after the null check above, so this block always sets the
                // transaction rate color and then the settlement rate color.
                transactionRate?.apply {
                    when {
                        // The threshold is inclusive: 100 is colored app_FF5243 and 99.5 is
                        // colored app_03CB8E.
                        this.toDouble() >= 100 -> holder.tvTransactionRate.setTextColor(
                                ContextCompat.getColor(holder.tvTransactionRate.context,
                                        R.color.app_FF5243))
                        else -> holder.tvTransactionRate.setTextColor(
                                ContextCompat.getColor(holder.tvTransactionRate.context,
                                        R.color.app_03CB8E))
                    }
                    // The settlement rate uses the same threshold. When settlementRate is null its
                    // color is reset to app_142133.
                    settlementRate?.apply {
                        when {
                            this.toDouble() >= 100 -> holder.tvSettlementRate.setTextColor(
                                    ContextCompat.getColor(holder.tvSettlementRate.context,
                                            R.color.app_FF5243))
                            else -> holder.tvSettlementRate.setTextColor(
                                    ContextCompat.getColor(holder.tvSettlementRate.context,
                                            R.color.app_03CB8E))
                        }
                    } ?: holder.tvSettlementRate.setTextColor(
                            ContextCompat.getColor(holder.tvSettlementRate.context,
                                    R.color.app_142133))
                }
            }
        }

    }
}
