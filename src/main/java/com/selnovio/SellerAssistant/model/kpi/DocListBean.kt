/*
 * Holds one list entry and makes it Parcelable by hand. A parcel is read back by position, so
 * writeToParcel and Creator must handle the fields in the same order. Each nullable Int is stored
 * as a presence flag followed by its value.
 */
package com.selnovio.SellerAssistant.model.kpi

import android.os.Parcel
import android.os.Parcelable

data class DocListBean(
    var headImg: String? = "",
    var hospitalName: String? = "",
    var isMenus: Int? = 0,
    var memberId: String? = "",
    var name: String? = "",
    var salesmanId: String? = "",
    var salesmanName: String? = "",
    var clinicGuide: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headImg)
        parcel.writeString(hospitalName)
        // Writing only the flag 0 for null means the reader never takes a value that was not
        // written; for example, a null isMenus writes just 0.
        if (isMenus != null) {
            parcel.writeInt(1)
            parcel.writeInt(isMenus!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(memberId)
        parcel.writeString(name)
        parcel.writeString(salesmanId)
        parcel.writeString(salesmanName)
        if (clinicGuide != null) {
            parcel.writeInt(1)
            parcel.writeInt(clinicGuide!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DocListBean> {
        // nullable ints are preceded by a presence flag, as written by writeToParcel
        override fun createFromParcel(parcel: Parcel): DocListBean {
            // The constructor receives every argument here, so its defaults do not apply and a
            // null string read back stays null.
            return DocListBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<DocListBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocListBean> = Creator()
    }
}
