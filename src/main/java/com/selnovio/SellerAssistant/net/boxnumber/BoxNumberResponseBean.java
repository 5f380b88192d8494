/*
 * Describes one goods and its boxes, each box carrying a batch number. The outer bean is
 * Serializable, and each box is both Parcelable and Serializable, so box lists can travel either
 * way. Only batchNumber and selected have setters, so after parsing a screen can edit a box's
 * batch text and tick state while ids stay as received.
 */
package com.selnovio.SellerAssistant.net.boxnumber;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 一个商品在机器里的各货道及其生产批号
 */
public class BoxNumberResponseBean implements Serializable {

    private String goodsName;
    private String goodsBrand;
    private String goodsSpec;
    private String goodsImg;
    private String erpNumber;
    /**
     * 各货道都已填生产批号
     */
    private boolean complete;
    /**
     * boxList is null when the reply has no boxes.
     */
    private List<BoxNumberDetailBean> boxList;

    public String getGoodsName() { return goodsName; }
    public String getGoodsBrand() { return goodsBrand; }
    public String getGoodsSpec() { return goodsSpec; }
    public String getGoodsImg() { return goodsImg; }
    public String getErpNumber() { return erpNumber; }
    public boolean isComplete() { return complete; }
    public List<BoxNumberDetailBean> getBoxList() { return boxList; }

    /**
     * 一个货道：货道明细 id、货道号、生产批号；selected 为界面上的勾选状态
     */
    public static class BoxNumberDetailBean implements Parcelable, Serializable {
        private String id;
        private String boxNumber;
        private String batchNumber;
        private boolean selected;

        /**
         * The no-argument constructor keeps the class creatable by code that fills fields
         * afterwards, such as a parser.
         */
        public BoxNumberDetailBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, boxNumber,
         * batchNumber, then selected as a byte. Changing either order without the other puts
         * values into the wrong fields.
         */
        protected BoxNumberDetailBean(Parcel in) {
            id = in.readString();
            boxNumber = in.readString();
            batchNumber = in.readString();
            // Any non-zero byte reads as true, so the 1 or 0 written below round-trips.
            selected = in.readByte() != 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild single instances and arrays from
         * a Parcel.
         */
        public static final Creator<BoxNumberDetailBean> CREATOR = new Creator<BoxNumberDetailBean>() {
            @Override
            public BoxNumberDetailBean createFromParcel(Parcel in) {
                return new BoxNumberDetailBean(in);
            }

            @Override
            public BoxNumberDetailBean[] newArray(int size) {
                return new BoxNumberDetailBean[size];
            }
        };

        public String getId() { return id; }
        public String getBoxNumber() { return boxNumber; }
        public String getBatchNumber() { return batchNumber; }
        public void setBatchNumber(String batchNumber) { this.batchNumber = batchNumber; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }

        /**
         * 0 means the parcel holds no file descriptors or other special objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(boxNumber);
            dest.writeString(batchNumber);
            // selected is written as 1 or 0 to match the constructor's != 0 test.
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
