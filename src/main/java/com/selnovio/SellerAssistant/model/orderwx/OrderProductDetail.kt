/*
 * Holds one ordered product line (goods, quantities, prices, refund count) and lets Android pass
 * it between components as a Parcelable. writeToParcel flattens the fields in declaration order,
 * and CREATOR.createFromParcel reads them back in that same order to rebuild the object. Both
 * sides must stay in step, because a parcel holds no field names. Strings are written directly,
 * while each nullable number is preceded by an Int flag.
 */
package com.selnovio.SellerAssistant.model.orderwx

import android.os.Parcel
import android.os.Parcelable

data class OrderProductDetail(

    var approvalNo: String?,

    var detailId: String?,

    var goodsCode: String?,

    var goodsTitle: String?,

    var goodsTitleImg: String?,

    var number: Int?,

    var numberPrice: Double?,

    var orderId: String?,

    var orderItemId: String?,

    var price: Double?,

    var productId: String?,

    var refundNumber: Int?,

    var subtotal: Double?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderProductDetail> = object : Parcelable.Creator<OrderProductDetail> {
            // Nullable numbers are preceded by a presence flag (1 = value follows, 0 = null)
            override fun createFromParcel(parcel: Parcel): OrderProductDetail {
                // Kotlin evaluates the arguments left to right, so each read lines up with the
                // write order in writeToParcel. For example, if number was written as flag 1
                // followed by 3, it reads back as 3; a flag of 0 gives null and reads nothing more
                // for that field.
                return OrderProductDetail(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
                        , parcel.readString(), if (0 != parcel.readInt()) parcel.readInt() else null, if (0 != parcel.readInt())
                    parcel.readDouble() else null, parcel.readString(), parcel.readString(), if (0 != parcel.readInt())
                    parcel.readDouble() else null, parcel.readString(), if (0 != parcel.readInt())
                    parcel.readInt() else null, if (0 != parcel.readInt()) parcel.readDouble() else null)
            }

            // The framework calls this to allocate typed arrays when unparcelling lists, and every
            // slot starts as null.
            override fun newArray(size: Int): Array<OrderProductDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Adding or reordering a field here needs the same change in createFromParcel, or every later
     * read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(approvalNo)
        writeString(detailId)
        writeString(goodsCode)
        writeString(goodsTitle)
        writeString(goodsTitleImg)
        if (number != null) {
            writeInt(1)
            // number is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // which is why the !! is used.
            writeInt(number!!)
        } else {
            writeInt(0)
        }
        if (numberPrice != null) {
            writeInt(1)
            writeDouble(numberPrice!!)
        } else {
            writeInt(0)
        }
        writeString(orderId)
        writeString(orderItemId)
        if (price != null) {
            writeInt(1)
            writeDouble(price!!)
        } else {
            writeInt(0)
        }
        writeString(productId)
        if (refundNumber != null) {
            writeInt(1)
            writeInt(refundNumber!!)
        } else {
            writeInt(0)
        }
        if (subtotal != null) {
            writeInt(1)
            writeDouble(subtotal!!)
        } else {
            writeInt(0)
        }
        // The with block's last expression becomes the return value, so ending on Unit keeps the
        // overridden function's return type.
        Unit
    }
}
