/*
 * Binds the total line of an order: the net amount, followed by a bracketed note built from the
 * freight and the discount.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

//个人KPI--订单详情--合计
@EpoxyModelClass(layout = R.layout.item_kpi_order_total)
abstract class OrderTotalEpoxyHolder : EpoxyModelWithHolder<OrderTotalEpoxyHolder.Holder>() {

    @EpoxyAttribute lateinit var personOrderListBeanRow: PersonOrderListBean.Row

    override fun bind(holder: Holder) {
        holder.tv_total.text = "合计 ￥${personOrderListBeanRow.totalNetAmount}"

        // Freight 10 gives "已含运费￥10", freight 0 gives "免邮", and a null freight leaves the note
        // empty.
        var ss = personOrderListBeanRow.freight?.let {
            if (it > 0) {
                "已含运费￥$it"
            } else {
                "免邮"
            }
        } ?: ""

        // A positive discount is appended to the freight note, so freight 10 with discount 5 shows
        // "(已含运费￥10,已优惠￥5)"; a zero or null discount adds nothing.
        personOrderListBeanRow.discountAmount?.let {
            if (it > 0) {
                ss += ",已优惠￥$it"
            }
        }
        holder.tv_total_desc.text = "($ss)"

    }


    class Holder : KotlinEpoxyHolder() {

        val tv_total: AppCompatTextView by bind(R.id.tv_total)
        val tv_total_desc: AppCompatTextView by bind(R.id.tv_total_desc)


    }
}
