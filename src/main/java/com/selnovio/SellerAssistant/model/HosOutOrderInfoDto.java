/*
 * Holds one order as public fields: ids, state codes, amounts, times kept as strings, addresses,
 * map coordinates and shop, doctor and invoice details, plus a list of OrderDetailsBean lines,
 * each with its own list of ImgListBean images. Neither the outer class nor its nested ones
 * implements Serializable or Parcelable, so an instance cannot be put into an Intent extra as it
 * stands.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class HosOutOrderInfoDto {

    public String id;
    public String userId;
    public String userDesc;
    public String hosId;
    public String orderNo;
    public int state;
    public double orderPrice;
    public double returnAmount;
    /**
     * Times here and below are plain strings; nothing in this class parses or checks their format.
     */
    public String creationTime;
    public String payTime;
    public String hosName;
    public String hosAddress;
    public String orderUnionId;
    public int orderType;
    public String recipeId;
    public String confirmDesc;
    public String confirmUser;
    public String confirmUserName;
    public String confirmTime;
    public String cancelTime;
    public String sendTime;
    public String collectTime;
    public String sendUser;
    public String sendUserName;
    public String sendDesc;
    public String maxCollectTime;
    public String complete;
    public String deliveryName;
    public String content;
    public String mapName;
    /**
     * longitude and latitude default to 0.0 when the source leaves them unset.
     */
    public double longitude;
    public double latitude;
    public String detailAddress;
    public String doctorId;
    public String doctorName;
    public double returnTicketMoney;
    public String recipeNo;
    public String invoiceCom;
    public String invoiceComNo;
    public String invoiceComTel;
    public String shopAddress;
    public boolean statements;
    public double realPayMoeny;
    public String logo;
    public String shopID;
    public String shopName;
    public double realReturnMoeny;
    public double realDiscountMoney;

    /**
     * Null until assigned; each entry is one goods line of this order.
     */
    public List<OrderDetailsBean> orderDetails;
    public String shopPhone;
    public String phone;
    public String salemanId;
    public String salemanName;
    public String shopZh;
    public String userName;

    public static class OrderDetailsBean {

        public String id;
        public String orderNo;
        public String goodId;
        public int goodTypeId;
        public String businessId;
        public String shopName;
        public String goodsNo;
        public String goodsName;
        public String pic;
        public int sort;
        public double price;
        public int stock;
        public int saleCount;
        public int count;
        public double addRate;
        public double discount;
        public double addPrice;
        public int changeGoodsTime;
        public String model;
        public String manufacturer;
        public String brand;
        public String spec;
        public String expressTpl;
        public String goodsShelves;
        public String describe;
        public String goodsReturnAndChangeInfo;
        public String outGoodsInfo;
        public double consultingFee;
        public double returnAmount;
        /**
         * Each image entry repeats goodId, and nothing here requires exactly one entry to have
         * mainPic set.
         */
        public List<ImgListBean> imgList;

        public static class ImgListBean {

            public String id;
            public String goodId;
            public String imgUrl;
            public boolean mainPic;
        }
    }
}
