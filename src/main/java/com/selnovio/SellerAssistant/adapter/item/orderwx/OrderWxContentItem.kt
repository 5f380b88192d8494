/*
 * Binds an order row for one product: its picture, name, price, quantity and, when units were
 * refunded, the refunded count. Callers set mOrderDetail before binding. If it is null, binding
 * still completes, but the price and count texts show the literal word null. A tap opens the order
 * details only when mOrderWxBeanRow has a code, and passes mPosition and mOrderItemIds along.
 * Otherwise the holder stays the click listener.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.app.base.utils.RippleDrawableUtils
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.OrderDetailWxActivity
import com.selnovio.SellerAssistant.model.orderwx.OrderProductDetail
import com.selnovio.SellerAssistant.model.orderwx.OrderWxBean

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.utils.DrawableUtils
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Order row showing a single product.
 */
class OrderWxContentItem : AbstractFlexibleItem<OrderWxContentItem.LayoutViewHolder>() {

    /**
     * Passed to the details screen on tap; stays -1 unless the caller sets it.
     */
    var mPosition = -1
    /**
     * Every read goes through a safe call, so a null detail never makes binding throw.
     */
    var mOrderDetail: OrderProductDetail? = null
    var mOrderWxBeanRow: OrderWxBean.Row? = null
    /**
     * Unwrapped with !! when a row with an order code is tapped, so it must be set for such rows.
     */
    var mOrderItemIds: ArrayList<String>? = null

    /**
     * Returns false for every argument, even for this same instance.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_box_content_rv_view
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: LayoutViewHolder, position: Int, payloads: List<Any>) {

        val itemView = holder.itemView

        val resources = itemView.context

        val backgroundColor = ContextCompat.getColor(resources, R.color.app_F7F8FF)

        val borderColor = ContextCompat.getColor(resources, R.color.base_DDDDDD)

        RippleDrawableUtils.setBackgroundCompat(itemView, backgroundColor, borderColor, DrawableUtils.getColorControlHighlight(itemView.context))

        // Both extra labels start hidden on each bind, so a recycled view does not keep them; the
        // failed-count label is never made visible by the code shown.
        holder.mTvProductFailedCount.visibility = View.GONE
        holder.mTvReturnCount.visibility = View.GONE

        // Show the refunded count only when something was returned
        mOrderDetail?.let { item ->

            if (item.refundNumber != null) {
                val number = item.refundNumber!!
                // For example, refundNumber 2 shows the return label with 2 inserted, while 0 or a
                // negative value leaves the label hidden.
                val numberVis = number > 0

                if (numberVis) {
                    holder.mTvReturnCount.visibility = View.VISIBLE
                    holder.mTvReturnCount.text = "（已退${number}件）"
                }

            }
        }

        // Receives a null image path when the detail is missing.
        GlideUtilPlus.display(holder.mIvProductPic, mOrderDetail?.goodsTitleImg)

        holder.mTvProductName.text = mOrderDetail?.goodsTitle

        // Always cleared; no field of the detail feeds the weight label.
        holder.mTvProductWeight.text = ""

        // A fixed prefix followed by the price, so a price of 19.9 gives text ending in 19.9; a
        // missing detail gives the word null.
        holder.mTvProductPrice.text = "\u00A5\u0020${mOrderDetail?.price}"

        // For example, number 3 gives ×3.
        holder.mTvProductCount.text = "×${mOrderDetail?.number}"

        // Only rows with an order code open the order details
        if (mOrderWxBeanRow == null || mOrderWxBeanRow!!.code == null) {
            // Resets the listener to the holder, replacing any order-opening listener from an
            // earlier bind of this recycled view, then returns.
            holder.itemView.setOnClickListener(holder)
            return
        }


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The fields are read at tap time; a null mOrderItemIds throws here.
                OrderDetailWxActivity.open(holder.itemView.context, mOrderWxBeanRow!!.code!!, mPosition, mOrderItemIds!!)
            }
        })
    }

    class LayoutViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false) {

        /**
         * All seven views are found once per holder; the layout must contain each id, or
         * construction throws.
         */
        val mIvProductPic: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.iv_product_pic)!!

        val mTvProductName: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_product_name)!!

        val mTvProductWeight: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_product_weight)!!

        val mTvProductPrice: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_product_price)!!

        val mTvProductCount: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_product_count)!!

        val mTvProductFailedCount: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_product_failed_count)!!

        val mTvReturnCount: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_return_count)!!

        /**
         * Uses the same slide-in-from-top animation for every position and scroll direction.
         */
        override fun scrollAnimators(animators: MutableList<Animator>, position: Int, isForward: Boolean) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.recyclerView)
        }

    }
}
