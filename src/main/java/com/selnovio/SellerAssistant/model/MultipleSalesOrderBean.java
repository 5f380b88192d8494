/*
 * Groups four plain holder classes used to show a sales order: an order number, salesman,
 * consultant and address strings, a list of goods entries, and a free-text description. The outer
 * class has no state of its own. Each nested class is static, has public mutable fields, and is
 * filled only through its constructor, which does no null or format checks.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class MultipleSalesOrderBean {

    // 订单号
    public static class OrderNo {
        public String no;
        public OrderNo(String no) {
            this.no = no;
        }
    }


    // 人员信息
    public static class PersonnelInfo {
        public String salesman;
        public String consultant;
        public String address;
        public PersonnelInfo(String salesman, String consultant, String address) {
            this.salesman = salesman;
            this.consultant = consultant;
            this.address = address;
        }
    }


    // 商品信息列表
    public static class GoodsInfoList {

        /**
         * Keeps the list reference exactly as passed in, so later changes to that list also show
         * up here.
         */
        public List<GoodsInfo> goodsInfos;

        public GoodsInfoList(List<GoodsInfo> goodsInfos) {
            this.goodsInfos = goodsInfos;
        }

        public static class GoodsInfo {
            public String url;
            public String name;
            public String price;
            public String quantity;
            public String spec;
            /**
             * price and quantity stay strings exactly as given, so any arithmetic on them needs
             * parsing first.
             */
            public GoodsInfo(String url, String name, String price, String quantity, String spec) {
                this.url = url;
                this.name = name;
                this.price = price;
                this.quantity = quantity;
                this.spec = spec;
            }
        }
    }


    // 订单信息描述
    public static class OrderInfoDescribe {
        public String describe;
        public OrderInfoDescribe(String describe) {
            this.describe = describe;
        }
    }
}
