/*
 * Holds a total and one rows list of Item records, and can be sent by Java serialization or as an
 * Android Parcel. Item uses the same Parcel layout as Hospital.Item: fourteen fields written and
 * read in one fixed order that is not the declaration order, and the outer class writes rows
 * before total and reads them back the same way.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HospitalNewResponse implements Serializable, Parcelable {

    public int total;
    public List<Item> rows;

    public static class Item implements Serializable, Parcelable {

        public String id;
        public int areaId;
        public String name;
        public String byName;
        public String admin;
        public String sort;
        public String profile;
        public String tel;
        public String email;
        public int grade;
        public String remark;
        public double xPoint;
        public String detAddress;
        public double yPoint;

        /**
         * CREATOR is the name Android looks up to rebuild Item objects; newArray only returns an
         * array of nulls of the given size.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public Item() {
        }

        /**
         * Each read consumes the next value in order, so this sequence must stay identical to
         * writeToParcel below; for example grade is the fourth value, read with readInt after
         * three readString calls.
         */
        protected Item(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.byName = in.readString();
            this.grade = in.readInt();
            this.admin = in.readString();
            this.areaId = in.readInt();
            this.detAddress = in.readString();
            this.tel = in.readString();
            this.email = in.readString();
            this.profile = in.readString();
            this.xPoint = in.readDouble();
            this.yPoint = in.readDouble();
            this.sort = in.readString();
            this.remark = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.byName);
            dest.writeInt(this.grade);
            dest.writeString(this.admin);
            dest.writeInt(this.areaId);
            dest.writeString(this.detAddress);
            dest.writeString(this.tel);
            dest.writeString(this.email);
            dest.writeString(this.profile);
            dest.writeDouble(this.xPoint);
            dest.writeDouble(this.yPoint);
            dest.writeString(this.sort);
            dest.writeString(this.remark);
        }
    }

    public static final Creator<HospitalNewResponse> CREATOR = new Creator<HospitalNewResponse>() {
        @Override
        public HospitalNewResponse createFromParcel(Parcel source) {
            return new HospitalNewResponse(source);
        }

        @Override
        public HospitalNewResponse[] newArray(int size) {
            return new HospitalNewResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null rows list is written as -1 and read back as null by createTypedArrayList; an
        // empty list comes back empty.
        dest.writeTypedList(this.rows);
        dest.writeInt(this.total);
    }

    public HospitalNewResponse() {
    }

    protected HospitalNewResponse(Parcel in) {
        // Must read rows before total, since that is the order writeToParcel used.
        this.rows = in.createTypedArrayList(Item.CREATOR);
        this.total = in.readInt();
    }
}
