/*
 * Builds the header row of a WeChat order card, showing the order code, salesman, consultant and
 * hospital from mOrderWxBeanRow. A tap on the content area opens OrderDetailWxActivity with that
 * order's code and the ids in mOrderItemIds. Both fields must be set before the row is bound and
 * stay set until it is tapped. LayoutViewHolder finds the views once, and bindViewHolder fills
 * them on each bind.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.app.base.utils.RippleDrawableUtils
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.OrderDetailWxActivity
import com.selnovio.SellerAssistant.model.orderwx.OrderWxBean

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * 文件描述：微信订单头部item，点击进入订单详情
 */
class OrderWxHeaderItem: AbstractFlexibleItem<OrderWxHeaderItem.LayoutViewHolder>() {

    /**
     * Also read lazily inside the click listener, so a later reassignment changes which order a
     * tap opens.
     */
    var mOrderWxBeanRow: OrderWxBean.Row? = null
    /**
     * Passed to the detail screen on tap; a null value makes the click throw.
     */
    var mOrderItemIds: java.util.ArrayList<String>? = null

    /**
     * No instance equals any object, itself included, so equality-based lookups never match one.
     */
    override fun equals(other: Any?): Boolean = false

    override fun getLayoutRes(): Int = R.layout.item_order_box_header_rv_view

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: LayoutViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The ripple goes on the clickable content layout rather than the whole item view.
        RippleDrawableUtils.setDefaultBackgroundCompat(holder!!.mLlcontent)
        // A null row or field sets null text, which a TextView shows as empty, so old values from
        // a recycled holder are cleared.
        holder.mTvOrderNo.text = mOrderWxBeanRow?.code
        holder.mTvSalemanName.text = mOrderWxBeanRow?.salesManName
        holder.mTvDoctorName.text = mOrderWxBeanRow?.consultName
        holder.mTvHosName.text = mOrderWxBeanRow?.consultHospitalName
        // The relation label is hidden on every bind.
        holder.mTvRelation.visibility = View.GONE

        // A new listener is set on each bind and replaces the one from the holder's previous item.
        holder.mLlcontent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throws if the row, its code or mOrderItemIds is null at the moment of the tap.
                OrderDetailWxActivity.open(holder.itemView.context, mOrderWxBeanRow?.code!!, 0, mOrderItemIds!!)
            }
        })
    }

    class LayoutViewHolder: FlexibleViewHolder {

        /**
         * The non-null assertions make construction fail at once if the layout lacks any of these
         * ids.
         */
        val mLlcontent: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_content)!!

        val mTvOrderNo: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_order_no)!!
        val mTvSalemanName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_saleman_name)!!
        val mTvDoctorName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_doctor_name)!!
        val mTvHosName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_hos_name)!!
        val mTvRelation: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_relation)!!

        constructor(view: View, adapter: FlexibleAdapter<*>): super(view, adapter, false)

        /**
         * Adds a slide-in-from-top animator for this row to the list the adapter runs when it
         * animates items.
         */
        override fun scrollAnimators(animators: MutableList<Animator>, position: Int, isForward: Boolean) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.recyclerView)
        }

    }
}
