/*
 * Binds one product line of an order's detail to a list item that shows the goods image, the
 * title, and the unit price with quantity. Epoxy supplies ordersDetailVOS before bind runs.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

//个人KPI--订单详情--商品列表
@EpoxyModelClass(layout = R.layout.item_recycler_performance_order_product_view)
abstract class OrderProductEpoxyHolder : EpoxyModelWithHolder<OrderProductEpoxyHolder.Holder>() {

    @EpoxyAttribute lateinit var ordersDetailVOS: PersonOrderListBean.Row.OrdersItemVOS.OrdersDetailVOS

    override fun bind(holder: Holder) {
        if (ordersDetailVOS.goodsTitle.isNullOrBlank()) {
            holder.tv_name.text = ""
        } else {
            holder.tv_name.text = ordersDetailVOS.goodsTitle
        }
        // Example: price 19.9 and number 2 render as "￥19.9 ×2"; both values are interpolated as
        // they are, with no number formatting.
        holder.tv_price.text = "￥${ordersDetailVOS.price} ×${ordersDetailVOS.number}"

        GlideUtilPlus.display(holder.iv_pic, ordersDetailVOS.goodsTitleImg)
    }


    class Holder : KotlinEpoxyHolder() {

        val iv_pic by bind<AppCompatImageView>(R.id.iv_pic)
        /**
         * This id comes from com.app.base.R, not the app's own R, so the title view in the layout
         * carries that id.
         */
        val tv_name by bind<AppCompatTextView>(com.app.base.R.id.tv_name)
        val tv_price by bind<AppCompatTextView>(R.id.tv_price)
    }
}
