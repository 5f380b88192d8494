/*
 * Carries a product's specification parameters as a list of name/value pairs, so the list can
 * travel through a Bundle as a Parcelable. The outer object writes its list with writeTypedList
 * and rebuilds it with createTypedArrayList and Property.CREATOR. Each Property is therefore
 * written by its own writeToParcel and read back by its Parcel constructor.
 */
package com.selnovio.business.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/***
 * ==================================================================
 * Description:商品详情--->参数
 * <p/>
 * ==================================================================
 */
public class GoodsInfoProperty implements Parcelable {

    public List<Property> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList reads that back as
        // null, so a null list stays null after the round trip.
        dest.writeTypedList(this.list);
    }

    public GoodsInfoProperty() {
    }

    protected GoodsInfoProperty(Parcel in) {
        this.list = in.createTypedArrayList(Property.CREATOR);
    }

    public static final Parcelable.Creator<GoodsInfoProperty> CREATOR = new Parcelable.Creator<GoodsInfoProperty>() {
        @Override
        public GoodsInfoProperty createFromParcel(Parcel source) {
            return new GoodsInfoProperty(source);
        }

        @Override
        public GoodsInfoProperty[] newArray(int size) {
            return new GoodsInfoProperty[size];
        }
    };

    public static class Property implements Parcelable {
        public String name;
        public String value;

        public Property() {
        }

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in the Parcel constructor, name first and then
            // value; swapping either side would exchange the two strings.
            dest.writeString(this.name);
            dest.writeString(this.value);
        }

        protected Property(Parcel in) {
            this.name = in.readString();
            this.value = in.readString();
        }

        public static final Creator<Property> CREATOR = new Creator<Property>() {
            @Override
            public Property createFromParcel(Parcel source) {
                return new Property(source);
            }

            @Override
            public Property[] newArray(int size) {
                return new Property[size];
            }
        };
    }
}
