/*
 * Holds a bizGoodsId, goodsCode and goodsTitle together with boxId, boxNumber, count and detailId,
 * and makes them Parcelable so Android can pass them between components. The fields change only
 * through plain setters. The protected Parcel constructor must read values in exactly the order
 * writeToParcel writes them, and CREATOR links the two.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MachineGoodsBatchResultBean implements Parcelable {

    private String bizGoodsId;
    private int boxId;
    private String boxNumber;
    private int count;
    private String detailId;
    private String goodsCode;
    private String goodsTitle;

    /**
     * Leaves all strings null and boxId and count at 0.
     */
    public MachineGoodsBatchResultBean() {
    }

    public String getBizGoodsId() {
        return bizGoodsId;
    }

    public void setBizGoodsId(String bizGoodsId) {
        this.bizGoodsId = bizGoodsId;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public String getBoxNumber() {
        return boxNumber;
    }

    public void setBoxNumber(String boxNumber) {
        this.boxNumber = boxNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is string, int, string, int, then three strings. Because the ints sit between
        // strings, the reader must keep the same interleaving.
        dest.writeString(this.bizGoodsId);
        dest.writeInt(this.boxId);
        dest.writeString(this.boxNumber);
        dest.writeInt(this.count);
        dest.writeString(this.detailId);
        dest.writeString(this.goodsCode);
        dest.writeString(this.goodsTitle);
    }

    /**
     * Mirrors writeToParcel one to one. Reading boxId before bizGoodsId, for example, would
     * misalign every value that follows.
     */
    protected MachineGoodsBatchResultBean(Parcel in) {
        this.bizGoodsId = in.readString();
        this.boxId = in.readInt();
        this.boxNumber = in.readString();
        this.count = in.readInt();
        this.detailId = in.readString();
        this.goodsCode = in.readString();
        this.goodsTitle = in.readString();
    }

    /**
     * The framework looks this field up by name; createFromParcel calls the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<MachineGoodsBatchResultBean> CREATOR = new Creator<MachineGoodsBatchResultBean>() {
        @Override
        public MachineGoodsBatchResultBean createFromParcel(Parcel source) {
            return new MachineGoodsBatchResultBean(source);
        }

        @Override
        public MachineGoodsBatchResultBean[] newArray(int size) {
            return new MachineGoodsBatchResultBean[size];
        }
    };
}
