/*
 * Order id and order number carried between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the two strings in the same order.
 */
package com.selnovio.business.search.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEntity implements Parcelable {
    public String orderId;
    public String orderNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
    }

    public OrderEntity() {
    }

    /**
     * Reads orderId and then orderNo, the same order writeToParcel writes them in; either string
     * comes back null if it was written as null.
     */
    protected OrderEntity(Parcel in) {
        this.orderId = in.readString();
        this.orderNo = in.readString();
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
