/*
 * Turns mRows into the flat Epoxy model list for a person's orders: a placeholder when there are
 * no rows, otherwise for each row a header, its product models, then a total model and a type
 * model. A row with several sub-orders gets a multi-order header followed by each sub-order's
 * child model and its products. mRows is read only inside buildModels, so a new list appears only
 * after Epoxy rebuilds.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean

class OrderController : EpoxyController(){
    var mRows:List<PersonOrderListBean.Row>?=null
    override fun buildModels() {
        // Null and empty are treated alike; the return keeps any other model from being added
        // beside the placeholder.
        if (mRows==null||mRows?.isEmpty()!!){
            EmptyEpoxyHolder_()
                    .id("EmptyEpoxyHolder_")
                    .strNoData("暂无订单")
                    .addTo(this)
            return
        }
        // Rows whose ordersItemVOS is null or empty produce no models at all, not even a total or
        // a type.
        mRows?.forEachIndexed { index, row ->

            if(row?.ordersItemVOS!=null&&!row?.ordersItemVOS?.isEmpty()!!){
                if (row?.ordersItemVOS?.size!! > 1) {//多个子订单
                    OrderMoreNoEpoxyHolder_()
                            .id(row?.orderId)
                            .personOrderListBeanRow(row)
                            .addTo(this)

                    row?.ordersItemVOS?.forEach { ordersItemVOS ->

                        //子订单详情
                        if (ordersItemVOS != null) {
                            // Keyed by the sub-order's orderItemId, while the multi-order header
                            // above is keyed by the row's orderId.
                            OrderChildNoEpoxyHolder_()
                                    .id(ordersItemVOS.orderItemId)
                                    .personOrderListBeanRow(row)
                                    .ordersItemVOS(ordersItemVOS)
                                    .addTo(this)
                        }
                        // 商品
                        ordersItemVOS?.ordersDetailVOS?.forEach { ordersDetailVOS ->
                            if (ordersDetailVOS != null) {
                                OrderProductEpoxyHolder_()
                                        .id(row.orderId + ordersDetailVOS.productId)
                                        .ordersDetailVOS(ordersDetailVOS)
                                        .addTo(this)
                            }

                        }
                    }
                } else {//单个子订单  有多个商品或者 有一个商品的
                    // Only one sub-order exists here, so the header takes the whole row and the
                    // products come straight from the first sub-order.
                    OrderNoEpoxyHolder_()
                            .id(row?.orderId)
                            .personOrderListBeanRow(row)
                            .addTo(this)
                    // 商品
                    row?.ordersItemVOS?.firstOrNull()?.ordersDetailVOS?.forEach { ordersDetailVOS ->
                        if (ordersDetailVOS != null) {
                            OrderProductEpoxyHolder_()
                                    .id(row.orderId + ordersDetailVOS.productId)
                                    .ordersDetailVOS(ordersDetailVOS)
                                    .addTo(this)
                        }

                    }
                }



                // The two-part id puts the model name before the order id, which keeps the total
                // and type ids apart from each other and from the header, which uses orderId
                // alone.
                OrderTotalEpoxyHolder_()
                        .id("OrderTotalEpoxyHolder_", row?.orderId.toString())
                        .personOrderListBeanRow(row)
                        .addTo(this)
                OrderTypeEpoxyHolder_()
                        .id("OrderTypeEpoxyHolder_", row?.orderId.toString())
                        .personOrderListBeanRow(row)
                        .addTo(this)
            }
        }
    }
}
