/*
 * Renders one sub-order row inside an order that has several sub-orders: a text label and a colour
 * bar, chosen from the parent order's type and the sub-order's status. OrderController creates it
 * with the parent row and one sub-order. Epoxy then calls bind with a recycled Holder, which
 * clears both views and fills them only when the type/status pair matches a listed case. The same
 * status number gives different labels under different types, so the outer match on type has to
 * come first.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_order_child_epoxy)
abstract class OrderChildNoEpoxyHolder : EpoxyModelWithHolder<OrderChildNoEpoxyHolder.Holder>() {

    /**
     * The parent order row; bind reads only its orderType. As an Epoxy attribute it takes part in
     * the generated model's equality, so a changed row leads to a rebind.
     */
    @EpoxyAttribute
    lateinit var personOrderListBeanRow: PersonOrderListBean.Row

    /**
     * The one sub-order this row stands for; bind reads only its orderStatus. It must be set
     * before bind, or the lateinit access throws.
     */
    @EpoxyAttribute
    lateinit var ordersItemVOS: PersonOrderListBean.Row.OrdersItemVOS

    /**
     * Views are written only for the type/status pairs listed below. Any other pair, including an
     * orderType outside the four constants, leaves the label empty and the colour bar clear.
     */
    override fun bind(holder: Holder) {
        // Cleared first because Epoxy reuses holders across rows: without this, a row whose pair
        // has no case would keep the previous row's label and bar colour.
        holder.tv_order_type_desc.text = ""
        holder.view_order_color.setBackgroundColor(Color.TRANSPARENT)

        if (ordersItemVOS != null) {
            // label and color depend on the order type and the sub-order status
            when (personOrderListBeanRow.orderType) {
                // Type 1 covers statuses 1 to 5 and 8; status 6 or 7, for example, matches nothing
                // and keeps the cleared views.
                PerOrderFragment.ORDER_TYPE_1
                -> {
                    when (ordersItemVOS.orderStatus) {
                        // In types 1, 3 and 4, status 1 is the only case coloured #969BA3; every
                        // other matched case uses #00C4EC.
                        1 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待支付)"
                            // The bar and the label text get the same colour string in every case,
                            // so changing a case's colour means editing both calls.
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                        }
                        2 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待发货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        3 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待收货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        4 -> {
                            holder.tv_order_type_desc.text = "包裹1 (已收货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        5 -> {
                            holder.tv_order_type_desc.text = "包裹1 (已完成)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        8 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待审方)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                    }
                }
                // Type 2 handles only statuses 1 and 2, and unlike the other types its status 1 is
                // shown with #00C4EC.
                PerOrderFragment.ORDER_TYPE_2
                -> {
                    when (ordersItemVOS.orderStatus) {

                        1 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待取货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        2 -> {
                            holder.tv_order_type_desc.text = "包裹1 (已取货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                    }
                }
                // Type 3 is shifted by one against type 1: status 3 here shows the text type 1
                // shows for status 2, and status 4 shows the text type 1 uses for status 3.
                PerOrderFragment.ORDER_TYPE_3
                -> {
                    when (ordersItemVOS.orderStatus) {
                        1 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待支付)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                        }
                        2 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待确认)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        3 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待发货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                        4 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待收货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                    }
                }
                // Type 4 handles statuses 1 and 8; status 8 here shows the label type 1 gives
                // status 3, not the one type 1 gives status 8.
                PerOrderFragment.ORDER_TYPE_4
                -> {
                    when (ordersItemVOS.orderStatus) {
                        1 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待支付)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                        }
                        8 -> {
                            holder.tv_order_type_desc.text = "包裹1 (待收货)"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }

                    }
                }
            }
        }
    }

    /**
     * Holds the two views, looked up by id through KotlinEpoxyHolder's bind delegate; bind writes
     * only to these.
     */
    class Holder : KotlinEpoxyHolder() {
        val view_order_color: View by bind(R.id.view_order_color)
        val tv_order_type_desc: AppCompatTextView by bind(R.id.tv_order_type_desc)
    }

}
