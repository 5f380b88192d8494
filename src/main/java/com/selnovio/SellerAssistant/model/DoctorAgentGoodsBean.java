/*
 * Holds one page of goods that a doctor can take on. Each row is Parcelable, so it can ride in an
 * Intent extra: writeToParcel writes nine values in a fixed order, and the Parcel constructor
 * reads them back in that same order. Only the agent flag can be changed after parsing.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医生可代理的商品（doctorAgent/SearchDoctorAgentGoods 的一页）。ItemsBean travels to
 * SearchProductDoctorsActivity as a Parcelable extra.
 */
public class DoctorAgentGoodsBean {

    /**
     * Null until filled; getItems returns it with no empty-list default.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Parcelable {
        private String id;
        private String name;
        private String brand;
        private String spec;
        private String pic;
        private String erpNumber;
        /** 折扣 */
        private double discount;
        /** 咨询费 */
        private double consultingFee;
        /** 是否已是该医生的代理商品 */
        private boolean isAgentGoods;

        public ItemsBean() {
        }

        /**
         * The read order must match writeToParcel exactly; adding a field means inserting it at
         * the same position in both methods, or every later value is read from the wrong slot.
         */
        protected ItemsBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            brand = in.readString();
            spec = in.readString();
            pic = in.readString();
            erpNumber = in.readString();
            discount = in.readDouble();
            consultingFee = in.readDouble();
            // The flag travels as a byte: true is written as 1, and 1 != 0 reads back as true.
            isAgentGoods = in.readByte() != 0;
        }

        /**
         * Android's Parcelable contract needs this static CREATOR to rebuild items and arrays from
         * a Parcel.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(brand);
            dest.writeString(spec);
            dest.writeString(pic);
            dest.writeString(erpNumber);
            dest.writeDouble(discount);
            dest.writeDouble(consultingFee);
            // Encodes the boolean as 1 or 0, because the constructor decodes it with readByte.
            dest.writeByte((byte) (isAgentGoods ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getSpec() {
            return spec;
        }

        public String getPic() {
            return pic;
        }

        public String getErpNumber() {
            return erpNumber;
        }

        public double getDiscount() {
            return discount;
        }

        public double getConsultingFee() {
            return consultingFee;
        }

        public boolean isIsAgentGoods() {
            return isAgentGoods;
        }

        /**
         * This is the only setter, so the agent flag can be flipped on a row after the page has
         * been parsed.
         */
        public void setIsAgentGoods(boolean isAgentGoods) {
            this.isAgentGoods = isAgentGoods;
        }
    }
}
