/*
 * Shows a fixed grid of four performance cards for one team. The adapter always reports four rows,
 * and position N is bound to lists[N]. Each row's holder picks, by position, which of that bean's
 * amount, year-on-year percent and completion percent to show, and how to style them. The two
 * helper methods format a nullable percentage and color it by a threshold.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

/**
 * lists must hold at least four beans, because every position from 0 to 3 indexes it directly.
 */
class PerAdapter(private val lists: List<TeamPerfBean>) :
    RecyclerView.Adapter<PerAdapter.InvitationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitationViewHolder {
        return InvitationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recycler_performance_per_view, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: InvitationViewHolder, position: Int) {
        // The position selects both the bean and which of its fields are shown, so the same holder
        // class serves all four cards.
        holder.initData(position, lists[position])
    }

    override fun getItemCount(): Int {
        // The count is fixed and does not depend on lists.size.
        return 4
    }

    /**
     * Looks up its views once when it is built. initData then restyles them every time the holder
     * is bound.
     */
    class InvitationViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        lateinit var tvCurrTrading: AppCompatTextView

        lateinit var llCurrTrading: LinearLayout

        /**
         * 本月/上月  标题
         */
        lateinit var tvCurrTradinghDes: AppCompatTextView

        /**
         * 本月同比/上月同比
         */
        lateinit var tvCurrMonthCurrTradingPer: AppCompatTextView

        /**
         * 本月完成率/上月完成率
         */
        lateinit var tvCurrMonthCurrTradingFinish: AppCompatTextView

        /**
         * The !! turns a missing view id into an immediate failure when the holder is created,
         * rather than a failure later during binding.
         */
        init {
            tvCurrTrading = item.findViewById(R.id.tvCurrTrading)!!
            llCurrTrading = item.findViewById(R.id.llCurrTrading)!!
            tvCurrTradinghDes = item.findViewById(R.id.tvCurrTradinghDes)!!
            tvCurrMonthCurrTradingPer = item.findViewById(R.id.tvCurrMonthCurrTradingPer)!!
            tvCurrMonthCurrTradingFinish = item.findViewById(R.id.tvCurrMonthCurrTradingFinish)!!
        }

        /**
         * Positions 0 and 1 use the current-month fields with a blue background and white bold
         * text. Positions 2 and 3 use the previous-month fields with a gray background and
         * app_142133 text. Any other position changes nothing.
         */
        fun initData(position: Int, personRecordBean: TeamPerfBean) {
            when (position) {
                0 -> {
                    tvCurrTradinghDes.text = "本月交易"
                    tvCurrTradinghDes.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_white)
                    )
                    tvCurrTrading.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_white)
                    )
                    // Each branch sets color, weight and background explicitly. A recycled holder
                    // may last have shown a card from the other style group, so every style must
                    // be reset on each bind.
                    tvCurrTrading.paint.setFakeBoldText(true)
                    // When the amount is null, tvCurrTrading keeps whatever text it already shows.
                    // For example, an amount of 1200 renders as "¥1200.0".
                    if (personRecordBean.curentTrade != null) {
                        tvCurrTrading.text =
                            "¥" + personRecordBean.curentTrade!!.toDouble().toString()
                    }
                    llCurrTrading.setBackgroundResource(R.drawable.app_shape_rectangle_blue)
                    setDataPer(personRecordBean.curentTradePercent, tvCurrMonthCurrTradingPer)
                    setDataCompletionPercent(personRecordBean.curentTradeCompletionPercent, tvCurrMonthCurrTradingFinish)
                }
                1 -> {
                    tvCurrTradinghDes.text = "本月结算"
                    tvCurrTradinghDes.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_white)
                    )
                    tvCurrTrading.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_white)
                    )
                    tvCurrTrading.paint.setFakeBoldText(true)
                    if (personRecordBean.curentSettle != null) {
                        tvCurrTrading.text =
                            "¥" + personRecordBean.curentSettle!!.toDouble().toString()
                    }
                    llCurrTrading.setBackgroundResource(R.drawable.app_shape_rectangle_blue)
                    setDataPer(personRecordBean.curentSettlePercent, tvCurrMonthCurrTradingPer)
                    setDataCompletionPercent(personRecordBean.curentSettleCompletionPercent, tvCurrMonthCurrTradingFinish)
                }
                2 -> {
                    tvCurrTradinghDes.text = "上月交易"
                    tvCurrTradinghDes.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_142133)
                    )
                    // Same setup as the current-month branches, but with the gray background and
                    // non-bold text.
                    llCurrTrading.setBackgroundResource(R.drawable.app_shape_rectangle_gray)
                    tvCurrTrading.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_142133)
                    )
                    // Bold is turned off here because positions 0 and 1 turn it on, and the same
                    // paint could be reused.
                    tvCurrTrading.paint.setFakeBoldText(false)
                    if (personRecordBean.upTrade != null) {
                        tvCurrTrading.text =
                            "¥" + personRecordBean.upTrade!!.toDouble().toString()
                    }
                    setDataPer(personRecordBean.upTradePercent, tvCurrMonthCurrTradingPer)
                    setDataCompletionPercent(personRecordBean.upTradeCompletionPercent, tvCurrMonthCurrTradingFinish)
                }
                3 -> {
                    tvCurrTradinghDes.text = "上月结算"
                    llCurrTrading.setBackgroundResource(R.drawable.app_shape_rectangle_gray)
                    tvCurrTradinghDes.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_142133)
                    )
                    tvCurrTrading.setTextColor(
                        ContextCompat.getColor(tvCurrTrading.context, R.color.app_142133)
                    )
                    tvCurrTrading.paint.setFakeBoldText(false)
                    if (personRecordBean.upSettle != null) {
                        tvCurrTrading.text =
                            "¥" + personRecordBean.upSettle!!.toDouble().toString()
                    }
                    setDataPer(personRecordBean.upSettlePercent, tvCurrMonthCurrTradingPer)
                    setDataCompletionPercent(personRecordBean.upSettleCompletionPercent, tvCurrMonthCurrTradingFinish)
                }
            }
        }

        /**
         * Writes the year-on-year value with a "%" suffix. When per is null, both the text and the
         * color of tv are left as they were.
         */
        fun setDataPer(per: Double?, tv: AppCompatTextView) {
            per?.let {
                val doubleValue = it.toDouble()
                tv.text = doubleValue.toString() + "%"
                // Only strictly positive values get app_FF5243. For example, 3.5 shows "3.5%" in
                // app_FF5243, while 0.0 and -2.0 show in app_03CB8E.
                if (doubleValue > 0) {
                    tv.setTextColor(
                        ContextCompat.getColor(
                            tvCurrTrading.context,
                            R.color.app_FF5243
                        )
                    )
                } else {
                    tv.setTextColor(
                        ContextCompat.getColor(
                            tvCurrTrading.context,
                            R.color.app_03CB8E
                        )
                    )
                }
            }
        }

        /**
         * Writes the completion rate the same way as setDataPer, but with a different color
         * threshold. A null value leaves tv unchanged.
         */
        fun setDataCompletionPercent(per: Double?, tv: AppCompatTextView) {
            per?.let {
                val completionPercent = it.toDouble()
                tv.text = completionPercent.toString() + "%"
                // The threshold is inclusive. For example, 100.0 shows "100.0%" in app_FF5243, and
                // 99.9 shows "99.9%" in app_03CB8E.
                if (completionPercent >= 100) {
                    tv.setTextColor(
                        ContextCompat.getColor(
                            tvCurrTrading.context,
                            R.color.app_FF5243
                        )
                    )
                } else {
                    tv.setTextColor(
                        ContextCompat.getColor(
                            tvCurrTrading.context,
                            R.color.app_03CB8E
                        )
                    )
                }
            }
        }
    }
}
