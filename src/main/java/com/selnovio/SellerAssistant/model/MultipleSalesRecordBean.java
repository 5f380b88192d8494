/*
 * Groups four plain holder classes used to show one sales record: a trading time with a show flag,
 * salesman, consultant and address strings, a list of goods entries, and a free-text description.
 * The outer class holds nothing itself. Each static nested class exposes public mutable fields set
 * through constructors, which do no validation.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class MultipleSalesRecordBean {

    // 交易时间
    public static class TradingTime {
        public String time;
        public boolean isShow;
        /**
         * With this constructor isShow keeps its default of false; use the two-argument form to
         * set it.
         */
        public TradingTime(String time) {
            this.time = time;
        }
        public TradingTime(String time, boolean isShow) {
            this.time = time;
            this.isShow = isShow;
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
         * Stores the caller's list reference as is, so changes made to that list later are visible
         * here.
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
             * price and quantity are stored as given strings, so callers must parse them before
             * comparing or summing.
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
