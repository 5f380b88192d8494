/*
 * Shows a team's current-month trade and settle targets from a TeamPerfBean. Each value gets a "¥"
 * prefix, or is replaced by a placeholder when null, and the nested holder supplies the two text
 * views by id.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.airbnb.epoxy.EpoxyModelClass

import android.support.v7.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_kpi_month_target)
abstract class MonthTargetEpoxyHolder : EpoxyModelWithHolder<MonthTargetEpoxyHolder.MonthTargetHolder>() {

    /**
     * Set by Epoxy's generated subclass; bind throws if it is still unset.
     */
    @EpoxyAttribute
    lateinit var teamPerfBean: TeamPerfBean

    override fun bind(holder: MonthTargetHolder) {
        teamPerfBean.apply {
            // A null target shows the layout's 未设定, so a recycled view shows no old amount. A
            // value of 5000 shows as "¥5000".
            curentTargetTrade?.apply {
                holder.tvCurentTargetTrade.text = "¥$this"
            } ?: run { holder.tvCurentTargetTrade.text = "未设定" }
            // The settle target follows the same rule as the trade target, independently of it.
            curentTargetSettle?.apply {
                holder.tvCurentTargetSettle.text = "¥$this"
            } ?: run { holder.tvCurentTargetSettle.text = "未设定" }
        }
    }

    class MonthTargetHolder : KotlinEpoxyHolder() {
        val tvCurentTargetTrade by bind<AppCompatTextView>(R.id.tv_curent_target_trade)  //当月目标交易量
        val tvCurentTargetSettle by bind<AppCompatTextView>(R.id.tv_curent_target_settle)  //当月目标结算量
    }
}
