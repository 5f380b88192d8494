/*
 * Holds a paged hospital result, with counts and two lists of Item, and lets it travel both by
 * Java serialization and as an Android Parcel. Each class writes its fields to the Parcel in a
 * fixed order and its Parcel constructor reads them back in that same order through CREATOR, so
 * the two must always change together.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Hospital implements Serializable,Parcelable {

    public int totalPage;
    public int totalCount;
    public List<Item> items;
    public List<Item> hosipitalList;

    public static class Item implements Serializable,Parcelable {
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
         * Reads in the exact order writeToParcel writes, which differs from the declaration order;
         * swapping two reads would put a string's bytes into an int or shift every later field.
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
            // Zero because no file descriptors are written into the Parcel.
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

    public static final Parcelable.Creator<Hospital> CREATOR = new Parcelable.Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel source) {
            return new Hospital(source);
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length marker first, and a null list is written as -1 so the
        // reader gets null back rather than an empty list.
        dest.writeTypedList(this.items);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.hosipitalList);
    }

    public Hospital() {
    }

    protected Hospital(Parcel in) {
        // Reads items, totalPage, totalCount, then hosipitalList, mirroring writeToParcel; both
        // lists use Item.CREATOR to rebuild each element.
        this.items = in.createTypedArrayList(Hospital.Item.CREATOR);
        this.totalPage = in.readInt();
        this.totalCount = in.readInt();
        this.hosipitalList = in.createTypedArrayList(Hospital.Item.CREATOR);
    }
}
