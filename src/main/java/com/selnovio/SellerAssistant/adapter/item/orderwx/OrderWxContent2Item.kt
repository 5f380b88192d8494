/*
 * Binds an order row that shows a tip text above a horizontal list of the order's products.
 * Callers fill the public fields before the adapter binds the row: mOrderDetails must be non-null
 * by then, while mOrderWxBeanRow, mPosition and mOrderItemIds are read only when the row is
 * tapped. A tap opens the order details only if the row carries an order code. The nested list
 * gets a fresh adapter and layout manager on every bind.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.app.base.utils.RippleDrawableUtils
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
 * Order row with a tip text and a horizontal list of its products.
 */
class OrderWxContent2Item : AbstractFlexibleItem<OrderWxContent2Item.LayoutViewHolder>() {

    /**
     * Copied into the tip view on bind; the empty default leaves it blank.
     */
    var mTips: String = ""
    /**
     * Must be set before binding, because bindViewHolder unwraps it with !!.
     */
    var mOrderDetails: List<OrderProductDetail>? = null

    /**
     * Passed unchanged to the details screen on tap; stays -1 unless the caller sets it.
     */
    var mPosition = -1
    var mOrderWxBeanRow: OrderWxBean.Row? = null
    /**
     * Must be non-null for rows with an order code, because the click handler unwraps it when the
     * row is tapped.
     */
    var mOrderItemIds: ArrayList<String>? = null

    /**
     * Returns false for every argument, even for this same instance.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_wx_content2_rv_view
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: LayoutViewHolder, position: Int, payloads: List<Any>) {

        val itemView = holder.itemView

        val resources = itemView.context

        val backgroundColor = ContextCompat.getColor(resources, R.color.app_F7F8FF)

        val borderColor = ContextCompat.getColor(resources, R.color.base_DDDDDD)

        RippleDrawableUtils.setBackgroundCompat(itemView, backgroundColor, borderColor, DrawableUtils.getColorControlHighlight(itemView.context))

        holder.mTvTips.text = mTips

        // A new adapter on each bind, so a recycled view never keeps the previous row's products.
        holder.mRecycler.adapter = OrderItemAdapter(mOrderDetails!!)

        val context = holder.mRecycler.context

        holder.mRecycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

        // Freezing the inner list stops its scrolling and further layout requests, so the product
        // strip cannot be scrolled by the user.
        holder.mRecycler.isLayoutFrozen = true

        // Only rows with an order code open the order details
        if (mOrderWxBeanRow == null || mOrderWxBeanRow!!.code == null) {
            // Views are recycled, so the holder is set back as the listener to replace any
            // order-opening listener left from an earlier bind; the return then skips that
            // listener.
            holder.itemView.setOnClickListener(holder)
            return
        }

        // Registered only after the order-code check, so rows without a code keep the holder's own
        // listener.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The fields are read at tap time, so later changes to them are seen here; a null
                // mOrderItemIds throws at this point.
                OrderDetailWxActivity.open(holder.itemView.context, mOrderWxBeanRow!!.code!!, mPosition, mOrderItemIds!!)
            }
        })
    }

    class LayoutViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false) {

        /**
         * Both views are looked up once per holder, and the layout must contain tv_tips and
         * recycler or construction throws.
         */
        val mTvTips: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_tips)!!

        val mRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler)!!

        /**
         * Uses the same slide-in-from-top animation for every position and scroll direction.
         */
        override fun scrollAnimators(animators: MutableList<Animator>, position: Int, isForward: Boolean) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.recyclerView)
        }

    }
}
