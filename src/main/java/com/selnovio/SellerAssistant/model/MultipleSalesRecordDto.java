/*
 * Mirrors a nested sales record response. At the top are saleCount, saleAmount and saleList;
 * saleList holds a totalCount and a list of items. Each item carries order, user, shop and time
 * fields plus a list of orderDetails, and each detail has its own imgList. Every class is a
 * public-field holder with no constructors or logic, so each field keeps its Java default (null,
 * 0, 0.0 or false) until something assigns it.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class MultipleSalesRecordDto {

    /**
     * These totals are separate fields, not computed from saleList, so nothing keeps them equal to
     * a sum over the items.
     */
    public int saleCount;
    public double saleAmount;
    public SaleListBean saleList;

    public static class SaleListBean {

        /**
         * totalCount is its own field and is not derived from items.size(), so the two are not
         * tied together.
         */
        public int totalCount;
        /**
         * Null until assigned, so code that iterates it should check for null first.
         */
        public List<ItemsBean> items;

        public static class ItemsBean {

            public String id;
            public String orderNo;
            public String userId;
            public String shopID;
            public String hosId;
            public String userName;
            public String phone;
            public String shopName;
            public String hosAddress;
            public String hosName;
            /**
             * creationTime and the other time fields are raw strings; nothing here parses or
             * orders them.
             */
            public String creationTime;
            public double orderPrice;
            public int orderType;
            public double realPayMoeny;
            public double realDiscountMoney;
            public double realReturnMoeny;
            public double returnTicketMoney;
            /**
             * state and orderType are plain ints with no constants or checks in this class.
             */
            public int state;
            public String cancelTime;
            public String shopAddress;
            public String detailAddress;
            public boolean statements;
            public String payTime;
            public double returnAmount;
            public String collectTime;
            public String salemanId;
            public String orderUnionId;
            public String recipeNo;
            public String recipeId;
            public String sendUser;
            public String sendUserName;
            public String sendTime;
            public String complete;
            public String invoiceCom;
            public String invoiceComNo;
            public String invoiceComTel;
            public String sendDesc;
            public String confirmDesc;
            public String confirmUser;
            public String confirmUserName;
            public String confirmTime;
            public String deliveryName;
            public String userDesc;
            public String doctorId;
            public String doctorName;
            public String maxCollectTime;
            public String content;
            public String salemanName;
            /**
             * Each item owns its own detail list, which, like items, stays null until assigned.
             */
            public List<OrderDetailsBean> orderDetails;

            public static class OrderDetailsBean {

                public String id;
                public String businessId;
                public String orderId;
                public String orderNo;
                public String goodId;
                public String goodsName;
                public String goodsNo;
                public String manufacturer;
                public String model;
                public String spec;
                public String pic;
                /**
                 * count and saleCount are separate ints, and price, discount and addPrice are
                 * separate doubles; no total is derived from them here.
                 */
                public int count;
                public double price;
                public double discount;
                public int sort;
                public int saleCount;
                public String brand;
                public double consultingFee;
                public String shopName;
                public String describe;
                public String outGoodsInfo;
                public String goodsShelves;
                public int goodTypeId;
                public int stock;
                public String expressTpl;
                public double addRate;
                public double addPrice;
                public String returnTime;
                public double returnAmount;
                public int changeGoodsTime;
                public String goodsReturnAndChangeInfo;
                /**
                 * Image entries for this one detail; the list is null until assigned.
                 */
                public List<ImgListBean> imgList;

                /**
                 * Each entry carries its own goodId and mainPic flag, and nothing here ensures
                 * that only one entry in a list has mainPic set.
                 */
                public static class ImgListBean {
                    public String id;
                    public String goodId;
                    public boolean mainPic;
                    public String imgUrl;
                }
            }
        }
    }
}
