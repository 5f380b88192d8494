/*
 * Builds the footer row of a WeChat order card, turning the order row in mOrderWxBeanRow into a
 * total, an item count, and a combined freight-and-discount line. The caller sets the row before
 * binding; bindViewHolder reads it and writes into views that LayoutViewHolder finds once at
 * creation. Each text is reset before it is filled, so a recycled holder keeps no earlier values
 * when a field is null.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.animation.Animator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.app.base.utils.RippleDrawableUtils
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.orderwx.OrderWxBean

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * 文件描述：微信订单底部item（合计、件数、运费与优惠）
 */
class OrderWxFooterItem: AbstractFlexibleItem<OrderWxFooterItem.LayoutViewHolder>() {

    /**
     * Read on every bind; when it is null, all three texts end up empty.
     */
    var mOrderWxBeanRow: OrderWxBean.Row? = null

    /**
     * No instance equals any object, itself included, so equality-based lookups never match one.
     */
    override fun equals(other: Any?): Boolean = false

    override fun getLayoutRes(): Int = R.layout.item_order_box_wx_footer_rv_view

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LayoutViewHolder {
        return LayoutViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: LayoutViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The non-null assertion throws if the adapter passes no holder.
        RippleDrawableUtils.setDefaultBackgroundCompat(holder!!.itemView)
        // 合计
        holder.mTvOrderPrice.text = ""
        mOrderWxBeanRow?.totalNetAmount?.toDouble()?.let {
            holder.mTvOrderPrice.text = "合计:¥" + it
        }

        // 件数
        holder.mTvOrderCount.text = ""
        // toInt drops any fraction, so 3.7 becomes "3件 /".
        mOrderWxBeanRow?.productCunot?.toInt()?.let {
            holder.mTvOrderCount.text = it.toString() + "件 /"
        }

        // 运费
        var freight = ""
        // Type 1 shows the freight only when freight is non-null, type 2 shows free shipping, and
        // any other type leaves the text empty.
        mOrderWxBeanRow?.freightType?.let {
            when(it) {
                1 -> mOrderWxBeanRow?.freight?.let {
                    freight = "已含运费￥" + it.toDouble()
                }
                2 -> freight = "免邮"
                else -> {}
            }
        }
        // 优惠
        mOrderWxBeanRow?.couponAmount?.toDouble()?.let {
            // Only a positive coupon is appended, to whatever the freight step built; type 2 with
            // coupon 5 gives "免邮,已优惠￥5.0".
            if (it.compareTo(0) > 0) {
                freight += (",已优惠￥" + it)
            }
        }

        // This text is always overwritten, like the price and count, so an empty string clears
        // the old value.
        holder.mTvOrderExpress.text = freight
    }

    class LayoutViewHolder: FlexibleViewHolder {
        /**
         * The non-null assertions make construction fail at once if the layout lacks any of these
         * ids.
         */
        val mTvOrderCount: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_order_count)!!
        val mTvOrderExpress: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_order_express)!!
        val mTvOrderPrice: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_order_price)!!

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
