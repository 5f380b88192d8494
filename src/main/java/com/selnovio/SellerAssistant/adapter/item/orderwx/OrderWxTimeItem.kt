/*
 * Renders one order's timeline card in a FlexibleAdapter list. The item holds a buyer message, a
 * list of status logs and an order status, all set through chained with-calls before the row is
 * bound. On bind, the five text rows are shown or hidden according to the status. Each time row is
 * first reset to a placeholder and then filled from the logs by their numeric status code.
 * LayoutViewHolder looks up the five views once and gives the row a slide-from-top scroll
 * animation.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.enums.OrderMainStatusWxEnum
import com.selnovio.SellerAssistant.model.orderwx.OrderDetailWxBean

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class OrderWxTimeItem: AbstractFlexibleItem<OrderWxTimeItem.LayoutViewHolder>() {
    var mMessage: String? = null
    /**
     * Only logs with status 1 to 4 are shown and other codes are ignored; a null list leaves every
     * time row at its placeholder.
     */
    var mTimes: List<OrderDetailWxBean.AppMiniOrderItemVO.Log>? = null
    /**
     * Defaults to UNKNOWN, which takes the non-WAIT_PAY branch in bindViewHolder and so shows all
     * five rows.
     */
    var mType: OrderMainStatusWxEnum = OrderMainStatusWxEnum.UNKNOWN

    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_wx_time_rv_view
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): LayoutViewHolder {

        return LayoutViewHolder(view, adapter)

    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: LayoutViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {

        // An unpaid order has only a creation time to show, so the message, pay, confirm and send
        // rows are hidden.
        if (mType == OrderMainStatusWxEnum.WAIT_PAY) {

            holder!!.mTvBuyersMessage.visibility = View.GONE
            holder.mTvPayTime.visibility = View.GONE
            holder.mTvConfirmTime.visibility = View.GONE
            holder.mTvSendTime.visibility = View.GONE

            holder.mTvCreationTime.visibility = View.VISIBLE

            // The row is reset before the loop so that a reused holder never keeps another order's
            // time when no status-1 log exists.
            holder.mTvCreationTime.text = "下单时间：- -"
            // Only status 1 matters here, and if several logs share it the last one in the list
            // wins.
            mTimes?.forEach {

                when (it.status){

                    1 -> {

                        holder.mTvCreationTime.text = "下单时间：${it.createdTime}"

                    }

                }

            }

        } else {

            // Visibility is set back explicitly because a holder last bound in the WAIT_PAY branch
            // may be reused for this row.
            holder!!.mTvBuyersMessage.visibility = View.VISIBLE
            holder.mTvPayTime.visibility = View.VISIBLE
            holder.mTvConfirmTime.visibility = View.VISIBLE
            holder.mTvSendTime.visibility = View.VISIBLE
            holder.mTvCreationTime.visibility = View.VISIBLE

            // A null, empty or whitespace-only message shows the placeholder instead.
            holder.mTvBuyersMessage.text =
                if (mMessage.isNullOrBlank()) "买家留言：- -" else "买家留言：$mMessage"

            holder.mTvCreationTime.text = "下单时间：- -"
            holder.mTvPayTime.text = "支付时间：- -"
            holder.mTvConfirmTime.text = "出库时间：- -"
            holder.mTvSendTime.text = "签收时间：- -"
            // Logs are applied in list order and each one overwrites its row, so for statuses [1,
            // 2, 2] the pay row shows the second status-2 log's time, while a status of 0 or 5
            // changes nothing.
            mTimes?.forEach {

                when (it.status){

                    1 -> {

                        holder.mTvCreationTime.text = "下单时间：${it.createdTime}"

                    }

                    2 -> {

                        holder.mTvPayTime.text = "支付时间：${it.createdTime}"

                    }

                    3 -> {

                        holder.mTvConfirmTime.text = "出库时间：${it.createdTime}"

                    }

                    4 -> {

                        holder.mTvSendTime.text = "签收时间：${it.createdTime}"

                    }

                }

            }

        }

    }

    /**
     * These builder-style setters return this so an item can be configured in one chain; they only
     * assign fields and do not rebind a row that is already shown.
     */
    fun withMessage(message: String?): OrderWxTimeItem {

        this.mMessage = message

        return this

    }

    fun withTimes(times: List<OrderDetailWxBean.AppMiniOrderItemVO.Log>?): OrderWxTimeItem {

        this.mTimes = times

        return this

    }

    fun withType(type: OrderMainStatusWxEnum): OrderWxTimeItem {

        this.mType = type

        return this

    }

    /**
     * Each of the five rows is looked up once per inflated view, and the !! makes a layout that
     * lacks any of these ids fail when the holder is constructed.
     */
    class LayoutViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter, false) {

        val mTvBuyersMessage: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_buyers_message)!!
        val mTvCreationTime: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_creation_time)!!
        val mTvPayTime: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_pay_time)!!
        val mTvConfirmTime: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_confirm_time)!!
        val mTvSendTime: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_send_time)!!

        override fun scrollAnimators(
            animators: List<Animator>,
            position: Int,
            isForward: Boolean
        ) {

            // Adds a slide-in-from-top animator for this row's view to the list the adapter passes
            // in.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.recyclerView)

        }

    }

}
