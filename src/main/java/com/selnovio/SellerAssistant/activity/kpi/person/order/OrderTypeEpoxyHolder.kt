/*
 * Binds one order row into a list item: it maps the row's numeric order type to a fixed label and
 * joins the salesperson, consultant and hospital names into one line. The row is set through the
 * Epoxy attribute, and on each bind its values are written to the two text views the Holder looks
 * up.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatTextView

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_kpi_order_type)
abstract class OrderTypeEpoxyHolder : EpoxyModelWithHolder<OrderTypeEpoxyHolder.Holder>() {

    @EpoxyAttribute lateinit var personOrderListBeanRow : PersonOrderListBean.Row

    override fun bind(holder: Holder) {
        val orderType = personOrderListBeanRow.orderType
        // A type value outside 1 to 4 sets no text, so the view keeps whatever label it showed
        // before.
        if(orderType == PerOrderFragment.ORDER_TYPE_1){
            holder.tv_order_type_desc.text = "商城"
        }else if(orderType == PerOrderFragment.ORDER_TYPE_2){
            holder.tv_order_type_desc.text = "售卖机"
        }else if(orderType == PerOrderFragment.ORDER_TYPE_3){
            holder.tv_order_type_desc.text = "快递类"
        }else if(orderType == PerOrderFragment.ORDER_TYPE_4){
            holder.tv_order_type_desc.text = "代收类"
        }

        // Null or blank names become empty strings first, so the joins below add nothing for a
        // missing name and never print null.
        var orderSalseName = personOrderListBeanRow.salesManName
        orderSalseName = if (orderSalseName.isNullOrBlank()) "" else orderSalseName
        var orderDocName = personOrderListBeanRow.consultName
        orderDocName = if (orderDocName.isNullOrBlank()) "" else orderDocName
        // Two spaces separate the consultant from the salesperson only when both are present; for
        // example, "A", "B" and hospital "C" give "A  B/C".
        if(!orderDocName.isBlank() && !orderSalseName.isBlank()){
            orderDocName = "  " + orderDocName
        }
        var orderHos = personOrderListBeanRow.consultHospitalName
        orderHos = if (orderHos.isNullOrBlank()) "" else orderHos
        // The slash depends only on a consultant name being present; with salesperson "A", no
        // consultant and hospital "C", the result is "AC".
        if(!orderHos.isBlank() && !orderDocName.isBlank()){
            orderHos = "/" + orderHos
        }
        holder.tv_order_hos.text = orderSalseName + orderDocName + orderHos
    }

    class Holder : KotlinEpoxyHolder() {
        val tv_order_type_desc: AppCompatTextView by bind(R.id.tv_order_type_desc)
        val tv_order_hos: AppCompatTextView by bind(R.id.tv_order_hos)
    }
}
