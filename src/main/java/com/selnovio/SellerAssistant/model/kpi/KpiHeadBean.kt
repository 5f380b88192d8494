/*
 * Holds a team member's KPI header data and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes the five strings first. It then writes each nullable
 * number or flag as an int presence marker (1 or 0), followed by the value only when it is
 * present. createFromParcel reads in exactly the same order, so the two methods must always change
 * together.
 */
package com.selnovio.SellerAssistant.model.kpi

import android.os.Parcel
import android.os.Parcelable

data class KpiHeadBean(var headUrl: String?,
                       var name: String?,
                       var personId: String?,
                       var teamId: String?,
                       var teamName: String?,
                       var totalCustoms: Long?,
                       var totalTrade: Double?,
                       var totalUsers: Long?,
                       var authManage: Boolean?,//是否有目标管理权限
                       var roleType: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headUrl)
        parcel.writeString(name)
        parcel.writeString(personId)
        parcel.writeString(teamId)
        parcel.writeString(teamName)
        // For example, totalCustoms = 5 writes 1 and then 5L, while null writes only 0, which the
        // reader turns back into null.
        if (totalCustoms != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalCustoms!!)
        } else {
            parcel.writeInt(0)
        }
        if (totalTrade != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalTrade!!)
        } else {
            parcel.writeInt(0)
        }
        if (totalUsers != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalUsers!!)
        } else {
            parcel.writeInt(0)
        }
        if (authManage != null) {
            parcel.writeInt(1)
            // The Boolean is stored as a second int after the marker: 1 for true and 0 for false.
            parcel.writeInt(if (authManage!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (roleType != null) {
            parcel.writeInt(1)
            parcel.writeInt(roleType!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KpiHeadBean> {
        /**
         * Each readInt marker decides whether the next value is read, so reading out of order
         * would shift every later field.
         */
        override fun createFromParcel(parcel: Parcel): KpiHeadBean {
            return KpiHeadBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong()
                else null,
                if (parcel.readInt() != 0) parcel.readDouble()
                else null,
                if (parcel.readInt() != 0) parcel.readLong()
                else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0
                else null,
                if (parcel.readInt() != 0) parcel.readInt()
                else null)
        }

        /**
         * The array starts filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<KpiHeadBean?> {
            return arrayOfNulls(size)
        }
    }
}
