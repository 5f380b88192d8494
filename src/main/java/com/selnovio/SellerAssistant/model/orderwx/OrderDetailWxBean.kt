/*
 * Moves an order's detail record, with its nested items and their status logs, across Android
 * Parcels through hand-written writeToParcel and CREATOR pairs. Each write method emits fields in
 * a fixed order, and each createFromParcel reads them back in exactly that order, so the two sides
 * of every class must change together. Nullable numbers and lists get a leading int marker (1 for
 * present, 0 for null) followed by the value. Strings go through writeString and readString, which
 * carry null themselves. The outer bean writes its item list by calling each AppMiniOrderItemVO's
 * writeToParcel, which in turn writes its Log entries and order details the same way.
 */
package com.selnovio.SellerAssistant.model.orderwx

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the order header fields plus the list of items. Every property is nullable and mutable,
 * and createFromParcel builds the instance by constructor parameter position.
 */
data class OrderDetailWxBean(
    var appMiniOrderItemVOs: List<AppMiniOrderItemVO>?,
    var consultName: String?,
    var createdTime: String?,
    var freight: Double?,
    var couponAmount: Double?,
    var freightType: Int?,
    var amount: Double?,
    var totalNetAmount: Double?,
    var productNumber: Int?,
    var hospitalName: String?,
    var orderCode: String?,
    var orderId: String?,
    var payTime: String?,
    var receivAddress: String?,
    var receivName: String?,
    var salesManName: String?,
    var receiveRemark: String?,
    var telNumber: String?,
) : Parcelable {

    /**
     * Writes in declaration order, except that marker ints come before the nullable numbers and
     * the list. The flags argument is not used, and nested items receive 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        //写
        if (appMiniOrderItemVOs != null) {
            // The marker 1 followed by the size lets the reader tell a null list from an empty
            // one. An empty list writes 1, 0 and reads back as an empty list, while null writes
            // only 0.
            parcel.writeInt(1)
            val count = appMiniOrderItemVOs!!.size
            parcel.writeInt(count)
            // For count 0 the range 0..-1 is empty, so no items are written.
            for (index in 0..count - 1) {
                appMiniOrderItemVOs!![index].writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(consultName)
        parcel.writeString(createdTime)
        // Each nullable number follows the same presence pattern. For example, freight 12.5 writes
        // 1 then 12.5, while null writes only 0, and the reader then skips the readDouble.
        if (freight != null) {
            parcel.writeInt(1)
            parcel.writeDouble(freight!!)
        } else {
            parcel.writeInt(0)
        }
        if (couponAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(couponAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (freightType != null) {
            parcel.writeInt(1)
            parcel.writeInt(freightType!!)
        } else {
            parcel.writeInt(0)
        }
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount!!)
        } else {
            parcel.writeInt(0)
        }
        if (totalNetAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalNetAmount!!)
        } else {
            parcel.writeInt(0)
        }
        if (productNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(productNumber!!)
        } else {
            parcel.writeInt(0)
        }

        // Strings need no marker because Parcel.writeString records null on its own.
        parcel.writeString(hospitalName)
        parcel.writeString(orderCode)
        parcel.writeString(orderId)
        parcel.writeString(payTime)
        parcel.writeString(receivAddress)

        parcel.writeString(receivName)
        parcel.writeString(salesManName)
        parcel.writeString(receiveRemark)
        parcel.writeString(telNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDetailWxBean> {
        /**
         * Reads must mirror writeToParcel step for step. One skipped or extra read shifts every
         * later field and yields wrong values rather than an error.
         */
        override fun createFromParcel(parcel: Parcel): OrderDetailWxBean {
            //读
            var list: List<AppMiniOrderItemVO>?
            list = null
            // A 0 marker leaves list null and skips the count read entirely.
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                list = mutableListOf()
                for (index in 0..count - 1) {
                    // Calls the nested companion directly, consuming exactly the data that
                    // AppMiniOrderItemVO.writeToParcel produced for one item.
                    list.add(AppMiniOrderItemVO.createFromParcel(parcel))
                }
            }


            val consultName = parcel.readString()
            val createdTime = parcel.readString()

            var freight: Double? = null
            if (parcel.readInt() != 0) {
                freight = parcel.readDouble()
            }

            var couponAmount: Double? = null
            if (parcel.readInt() != 0) {
                couponAmount = parcel.readDouble()
            }

            var freightType: Int? = null
            if (parcel.readInt() != 0) {
                freightType = parcel.readInt()
            }

            var amount: Double? = null
            if (parcel.readInt() != 0) {
                amount = parcel.readDouble()
            }

            var totalNetAmount: Double? = null
            if (parcel.readInt() != 0) {
                totalNetAmount = parcel.readDouble()
            }

            var productNumber: Int? = null
            if (parcel.readInt() != 0) {
                productNumber = parcel.readInt()
            }

            val hospitalName = parcel.readString()
            val orderCode = parcel.readString()
            val orderId = parcel.readString()
            val payTime = parcel.readString()
            val receivAddress = parcel.readString()
            val receivName = parcel.readString()
            val salesManName = parcel.readString()
            val receiveRemark = parcel.readString()
            val telNumber = parcel.readString()
            // The arguments are positional, so their order must match the primary constructor.
            return OrderDetailWxBean(
                list, consultName, createdTime, freight,
                couponAmount, freightType, amount, totalNetAmount,
                productNumber, hospitalName, orderCode, orderId,
                payTime, receivAddress, receivName, salesManName,
                receiveRemark, telNumber
            )
        }

        /**
         * Required by Parcelable.Creator for arrays; returns an array of the given size filled
         * with nulls.
         */
        override fun newArray(size: Int): Array<OrderDetailWxBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds one order item with its amount, status fields, log entries and product details. It
     * parcels itself with the same marker scheme as the outer bean.
     */
    data class AppMiniOrderItemVO(
        var amount: Double?,
        var logList: List<Log>?,
        var orderDetails: List<OrderProductDetail>?,
        var orderItemId: String?,
        var orderStatus: Int?,
        var productNumber: Int?,
        var receiveTime: String?,
        var refundAmount: Double?,
        var sendTime: String?,
        var sn: Int?,
        var splitOrder: Int?,
        var trackingCode: String?,
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            if (this.amount != null) {
                parcel.writeInt(1)
                parcel.writeDouble(amount!!)
            } else {
                parcel.writeInt(0)
            }
            if (this.logList != null) {
                parcel.writeInt(1)
                // The size written here, before the elements, is what createFromParcel uses as its
                // loop bound, so it must equal the number of entries the loop below writes.
                this.logList!!.let { parcel.writeInt(it.size) }
                for (log in this.logList!!) {
                    log.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
            if (this.orderDetails != null) {
                parcel.writeInt(1)
                this.orderDetails!!.let { parcel.writeInt(it.size) }
                for (detail in this.orderDetails!!) {
                    detail.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }

            parcel.writeString(orderItemId)

            if (this.orderStatus != null) {
                parcel.writeInt(1)
                parcel.writeInt(this.orderStatus!!)
            } else {
                parcel.writeInt(0)
            }

            if (this.productNumber != null) {
                parcel.writeInt(1)
                parcel.writeInt(this.productNumber!!)
            } else {
                parcel.writeInt(0)
            }

            parcel.writeString(receiveTime)

            if (this.refundAmount != null) {
                parcel.writeInt(1)
                parcel.writeDouble(this.refundAmount!!)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(sendTime)

            if (this.sn != null) {
                parcel.writeInt(1)
                parcel.writeInt(this.sn!!)
            } else {
                parcel.writeInt(0)
            }

            if (this.splitOrder != null) {
                parcel.writeInt(1)
                parcel.writeInt(this.splitOrder!!)
            } else {
                parcel.writeInt(0)
            }

            parcel.writeString(trackingCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AppMiniOrderItemVO> {
            override fun createFromParcel(parcel: Parcel): AppMiniOrderItemVO {
                //读
                var amount: Double? = null
                if (parcel.readInt() != 0) {
                    amount = parcel.readDouble()
                }
                var logList: MutableList<Log>? = null
                // The list is created before the count is read, which still matches the writer's
                // order of marker, size, then elements.
                if (parcel.readInt() != 0) {
                    logList = mutableListOf()
                    val logCount = parcel.readInt()
                    for (index in 0..logCount - 1) {
                        logList.add(Log.createFromParcel(parcel))
                    }
                }

                var orderDetails: MutableList<OrderProductDetail>? = null
                if (parcel.readInt() != 0) {
                    orderDetails = mutableListOf()
                    val orderDetailsCount = parcel.readInt()
                    for (index in 0..orderDetailsCount - 1) {
                        // Product details are read through OrderProductDetail.CREATOR, the
                        // counterpart of the detail.writeToParcel calls in the writer.
                        orderDetails.add(OrderProductDetail.CREATOR.createFromParcel(parcel) as OrderProductDetail)
                    }
                }

                val orderItemId: String? = parcel.readString()

                var orderStatus: Int? = null
                if (parcel.readInt() != 0) {
                    orderStatus = parcel.readInt()
                }

                var productNumber: Int? = null
                if (parcel.readInt() != 0) {
                    productNumber = parcel.readInt()
                }

                val receiveTime: String? = parcel.readString()

                var refundAmount: Double? = null
                if (parcel.readInt() != 0) {
                    refundAmount = parcel.readDouble()
                }

                val sendTime: String? = parcel.readString()

                var sn: Int? = null
                if (parcel.readInt() != 0) {
                    sn = parcel.readInt()
                }

                var splitOrder: Int? = null
                if (parcel.readInt() != 0) {
                    splitOrder = parcel.readInt()
                }

                val trackingCode: String? = parcel.readString()

                return AppMiniOrderItemVO(
                    amount, logList, orderDetails, orderItemId, orderStatus, productNumber,
                    receiveTime, refundAmount, sendTime, sn, splitOrder, trackingCode
                )
            }

            override fun newArray(size: Int): Array<AppMiniOrderItemVO?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Holds a status log entry for an item: three strings and a nullable int status.
         */
        data class Log(
            var createdTime: String?,
            var orderItemId: String?,
            var orderLogId: String?,
            var status: Int?
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(createdTime)
                parcel.writeString(orderItemId)
                parcel.writeString(orderLogId)
                // The if-expression writes the marker 1 as a side effect before yielding status,
                // so status 3 produces 1 then 3. Null yields 0, and only that single int is
                // written.
                parcel.writeInt(if (status != null) {
                    parcel.writeInt(1)
                    status!!
                } else {
                    0
                })
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Log> {
                override fun createFromParcel(parcel: Parcel): Log {
                    val createdTime: String? = parcel.readString()
                    val orderItemId: String? = parcel.readString()
                    val orderLogId: String? = parcel.readString()
                    var status: Int? = null
                    // Reads the marker written inside the writer's if-expression. A 0 leaves
                    // status null without reading further.
                    if (parcel.readInt() != 0) {
                        status = parcel.readInt()
                    }

                    return Log(createdTime, orderItemId, orderLogId, status)
                }

                override fun newArray(size: Int): Array<Log?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
