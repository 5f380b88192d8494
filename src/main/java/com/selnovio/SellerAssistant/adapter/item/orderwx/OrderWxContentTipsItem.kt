/*
 * Binds a row that shows only a tip text. It has no background styling and no click handling of
 * its own. The holder looks up the tip view once, and each bind copies the current mTips into it.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.selnovio.SellerAssistant.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Order row showing only a tip text.
 */
class OrderWxContentTipsItem : AbstractFlexibleItem<OrderWxContentTipsItem.LayoutViewHolder>() {

    /**
     * The empty default shows a blank row until a caller sets a text.
     */
    var mTips: String = ""

    /**
     * Returns false for every argument, even for this same instance.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_wx_tips_rv_view
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: LayoutViewHolder, position: Int, payloads: List<Any>) {
        // Set on every bind, so a recycled view always shows this item's text.
        holder.mTvTips.text = mTips
    }

    class LayoutViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false) {

        /**
         * The layout must contain tv_tips, or the holder's construction throws.
         */
        val mTvTips: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_tips)!!

        /**
         * Uses the same slide-in-from-top animation for every position and scroll direction.
         */
        override fun scrollAnimators(animators: MutableList<Animator>, position: Int, isForward: Boolean) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.recyclerView)
        }

    }
}
