package com.selnovio.business.search.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passed to SearchRelationActivity as a Parcelable extra under KEY_ORDER_ITEM.
 */
public class OrderNewEntity implements Parcelable {

    public String orderId;
    public String orderNo;
    public String businessId;
    /** Name of the consultant linked to the order (set after a successful link). */
    public String relationName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the strings in exactly this order. Changing one side
        // without the other shifts every value into the wrong field.
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeString(this.businessId);
        dest.writeString(this.relationName);
    }

    public OrderNewEntity() {
    }

    protected OrderNewEntity(Parcel in) {
        this.orderId = in.readString();
        this.orderNo = in.readString();
        this.businessId = in.readString();
        this.relationName = in.readString();
    }

    public static final Creator<OrderNewEntity> CREATOR = new Creator<OrderNewEntity>() {
        @Override
        public OrderNewEntity createFromParcel(Parcel source) {
            return new OrderNewEntity(source);
        }

        @Override
        public OrderNewEntity[] newArray(int size) {
            return new OrderNewEntity[size];
        }
    };
}
