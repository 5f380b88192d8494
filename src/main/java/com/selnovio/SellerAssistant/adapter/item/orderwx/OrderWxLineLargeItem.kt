/*
 * Shows the large divider row between WeChat order cards: its layout holds everything it draws,
 * and it carries no data.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v7.widget.RecyclerView
import android.view.View

import com.selnovio.SellerAssistant.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * 文件描述：分割线
 */
class OrderWxLineLargeItem: AbstractFlexibleItem<FlexibleViewHolder>() {

    /**
     * No instance equals any object, itself included, so equality-based lookups never match one.
     */
    override fun equals(other: Any?): Boolean = false

    override fun getLayoutRes(): Int = R.layout.item_order_wx_line_large_rv_view

    /**
     * Returns the LayoutViewHolder subclass although the item is typed on FlexibleViewHolder.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    /**
     * Nothing is bound, because the static layout has no variable content.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int, payloads: List<Any>?) {

    }

    class LayoutViewHolder: FlexibleViewHolder {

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
