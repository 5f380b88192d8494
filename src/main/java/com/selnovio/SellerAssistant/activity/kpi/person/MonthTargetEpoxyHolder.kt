/*
 * Epoxy model for a member's monthly target row: bind attaches the caller's click listener to the
 * row and writes the transaction and settlement quotas from a MemberTargetAmountBean into two
 * labels, each falling back to a placeholder when its value is null.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_month_target)
abstract class MonthTargetEpoxyHolder : EpoxyModelWithHolder<MonthTargetEpoxyHolder.Holder>() {

    @EpoxyAttribute
    lateinit var listener:(View) -> Unit

    @EpoxyAttribute
    lateinit var memberTargetAmount: MemberTargetAmountBean

    override fun bind(holder: Holder) {
        holder.llItem.setOnClickListener(listener)
        // A null quota shows the layout's placeholder, so no text from an earlier bind remains.
        holder.tvTransactionQuota.text = "交易额 --"
        memberTargetAmount.transactionQuota?.let {
            // toLong leaves no decimal part in the label; a quota that converts to 5000 shows the
            // currency sign followed by 5000.
            val value = it.toLong()
            holder.tvTransactionQuota.text =  "交易额 ¥$value"
        }
        holder.tvSettlementQuota.text = "结算额 --"
        // Settlement is handled separately from transaction, so one label can show a value while
        // the other shows the placeholder.
        memberTargetAmount.settlementQuota?.let{
            val value = it.toLong()
            holder.tvSettlementQuota.text = "结算额 ¥$value"
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val llItem: LinearLayout by bind(R.id.ll_item)
        val tvTransactionQuota: AppCompatTextView by bind(R.id.tv_transaction_quota)
        val tvSettlementQuota: AppCompatTextView by bind(R.id.tv_settlement_quota)
    }
}
