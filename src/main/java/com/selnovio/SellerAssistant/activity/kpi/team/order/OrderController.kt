/*
 * Epoxy controller that turns person order rows into a flat sequence of list models. buildModels
 * adds a no-data placeholder when the list is null or empty. Otherwise each row with items becomes
 * a header, then item and product models, then a total model and a type model. Each model receives
 * the row, or the item or detail object it shows. Assigning mRows does not rebuild the list by
 * itself, so a model build must be requested afterwards.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.order

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.person.order.EmptyEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderChildNoEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderMoreNoEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderNoEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderProductEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderTotalEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.order.OrderTypeEpoxyHolder_
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean

class OrderController : EpoxyController() {


    public var mRows: List<PersonOrderListBean.Row?>? = null

    override fun buildModels() {

        // The placeholder depends only on the list itself. A non-empty list whose rows all lack
        // items adds no models at all.
        if (mRows == null || mRows!!.isEmpty()) {
            EmptyEpoxyHolder_()
                    .id("EmptyEpoxyHolder_")
                    .strNoData("暂无订单")
                    .addTo(this)
        }

        mRows?.apply {
            this.forEach { row ->

                // rows without order items produce no models
                if (!row?.ordersItemVOS.isNullOrEmpty()) {
                    val model = row?.ordersItemVOS
                    // With more than one item, an OrderMoreNo header comes first, then each item
                    // adds a child model followed by its products. Example: two items with 3 and 1
                    // products give header, child, 3 products, child, 1 product, then total and
                    // type, for 9 models.
                    if ((model?.size ?: 0) > 1) {
                        OrderMoreNoEpoxyHolder_()
                                .id(row?.orderId)
                                .personOrderListBeanRow(row)
                                .addTo(this@OrderController)

                        row?.ordersItemVOS?.forEach {
                            it?.apply {
                                OrderChildNoEpoxyHolder_()
                                        .id(orderItemId)
                                        .personOrderListBeanRow(row)
                                        .ordersItemVOS(this)
                                        .addTo(this@OrderController)
                            }

                            // Null items add no child model, and their detail lists are skipped.
                            it?.ordersDetailVOS?.forEach {
                                it?.apply {
                                    OrderProductEpoxyHolder_()
                                            .id(row?.orderId + productId)
                                            .ordersDetailVOS(this)
                                            .addTo(this@OrderController)
                                }

                            }
                        }
                    } else {
                        // With exactly one item, there is one OrderNo header plus that item's
                        // products. One item with 2 products yields header, 2 products, total and
                        // type, for 5 models.
                        OrderNoEpoxyHolder_()
                                .id(row?.orderId)
                                .personOrderListBeanRow(row)
                                .addTo(this@OrderController)
                        row?.ordersItemVOS?.firstOrNull()?.ordersDetailVOS?.forEach {
                            it?.apply {
                                OrderProductEpoxyHolder_()
                                        .id(row?.orderId + productId)
                                        .ordersDetailVOS(this)
                                        .addTo(this@OrderController)
                            }
                        }
                    }

                    // The total and type models use two-part ids with different prefixes, so both
                    // can share the row's orderId without clashing.
                    OrderTotalEpoxyHolder_()
                            .id("OrderTotalEpoxyHolder_", row?.orderId.toString())
                            .personOrderListBeanRow(row)
                            .addTo(this@OrderController)

                    OrderTypeEpoxyHolder_()
                            .id("OrderTypeEpoxyHolder_", row?.orderId.toString())
                            .personOrderListBeanRow(row)
                            .addTo(this@OrderController)
                }
            }
        }
    }

}
