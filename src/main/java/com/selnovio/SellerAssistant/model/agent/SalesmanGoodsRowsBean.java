/*
 * Holds one goods row for a salesman: code, consult fee, a flag, ids, name, image, price, proxy
 * count, spec, stock and an ERP number. It implements Parcelable so it can pass between Android
 * components. writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. Helper getters turn the flag into a boolean and the price
 * into a two-decimal string.
 */
package com.selnovio.SellerAssistant.model.agent;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesmanGoodsRowsBean implements Parcelable {

    private String code;
    private int consultFee;
    /**
     * Integer state flag. Only the value 2 makes getFlagBool return true.
     */
    private int flag;
    private String goodsId;
    private String goodsName;
    private String miniImg;
    private double price;
    private int proxyNumber;
    private String spec;
    private int stock;
    private String erpNumber;

    /**
     * Rebuilds the bean by reading fields in exactly the order writeToParcel writes them. Parcels
     * have no field names, so if the two orders differ, values shift into the wrong fields or the
     * reads fail.
     */
    protected SalesmanGoodsRowsBean(Parcel in) {
        code = in.readString();
        consultFee = in.readInt();
        flag = in.readInt();
        goodsId = in.readString();
        goodsName = in.readString();
        miniImg = in.readString();
        price = in.readDouble();
        proxyNumber = in.readInt();
        spec = in.readString();
        stock = in.readInt();
        erpNumber = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getConsultFee() {
        return consultFee;
    }

    public void setConsultFee(int consultFee) {
        this.consultFee = consultFee;
    }

    public int getFlag() {
        return flag;
    }
    /**
     * Returns true only when flag equals 2. Flags of 0, 1 or any other value yield false.
     */
    public boolean getFlagBool() {
        return flag == 2;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMiniImg() {
        return miniImg;
    }

    public void setMiniImg(String miniImg) {
        this.miniImg = miniImg;
    }

    public double getPrice() {
        return price;
    }
    /**
     * Formats price to two decimals in the default locale. For example, 12.5 gives "12.50" and
     * 3.456 rounds to "3.46", while a locale that uses a comma separator gives "12,50".
     */
    public String getPriceStr() {
        return String.format("%.2f", Double.valueOf(price));
    }


    public void setPrice(double price) {
        this.price = price;
    }

    public int getProxyNumber() {
        return proxyNumber;
    }

    public void setProxyNumber(int proxyNumber) {
        this.proxyNumber = proxyNumber;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getErpNumber() {
        return erpNumber;
    }

    public void setErpNumber(String erpNumber) {
        this.erpNumber = erpNumber;
    }

    /**
     * Builds an empty instance with strings null and numbers zero, to be filled through the
     * setters instead of from a parcel.
     */
    public SalesmanGoodsRowsBean() {
    }


    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     * createFromParcel hands off to the Parcel constructor, so field order stays defined in one
     * place.
     */
    public static final Creator<SalesmanGoodsRowsBean> CREATOR = new Creator<SalesmanGoodsRowsBean>() {
        @Override
        public SalesmanGoodsRowsBean createFromParcel(Parcel in) {
            return new SalesmanGoodsRowsBean(in);
        }

        @Override
        public SalesmanGoodsRowsBean[] newArray(int size) {
            return new SalesmanGoodsRowsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Android's writeString accepts null and readString returns it, so null string fields
        // survive the round trip.
        dest.writeString(code);
        dest.writeInt(consultFee);
        dest.writeInt(flag);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(miniImg);
        dest.writeDouble(price);
        dest.writeInt(proxyNumber);
        dest.writeString(spec);
        dest.writeInt(stock);
        dest.writeString(erpNumber);
    }
}
