/*
 * Renders the target card: bind writes the transaction and settlement quotas from a
 * MemberTargetAmountBean into the two views of ResTargetHolder, each with a yen sign in front.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean

@EpoxyModelClass(layout = R.layout.item_recycler_performance_res_target_view)
abstract class ResTargetEpoxyHolder : EpoxyModelWithHolder<ResTargetHolder>() {

    @EpoxyAttribute lateinit var memberTargetAmount: MemberTargetAmountBean

    override fun bind(holder: ResTargetHolder) {
        // Both labels depend on transactionQuota alone, and when it is null neither view is
        // written.
        if (memberTargetAmount.transactionQuota != null) {
            holder.tvTransactionQuota.text = "¥${memberTargetAmount.transactionQuota}"
            holder.tvSettlementQuota.text = "¥${memberTargetAmount.settlementQuota}"
        }


    }
}
