/*
 * Models the whole reply for the salesman's collection order list: a success flag and message, a
 * DataBean page, and an order per row, each with its goods lines. Every class here is
 * Serializable, so serializing the envelope also serializes its page, rows and items. If a nested
 * type stopped being Serializable, serializing a non-empty parent would fail with
 * NotSerializableException.
 */
package com.selnovio.SellerAssistant.model.agent;

import java.io.Serializable;
import java.util.List;

/**
 * Collection (代收) orders of the salesman: machine/proxy/config/salemanProxyOrderList.
 */
public class OrderGetAgentSalemanProxyOrderListResponseBean implements Serializable {

    /**
     * A reply without a success field reads as false, and its message reads as null.
     */
    private boolean success;
    private String message;
    /**
     * data is public as well as returned by getData, so callers can read or replace it directly.
     * It stays null until the reply fills it.
     */
    public DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both fields are public. total has no getter and is read through the field, while rows also
     * has getRows.
     */
    public static class DataBean implements Serializable {
        public int total;
        public List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }

    /**
     * Unlike the envelope, each order row has setters as well as getters, so a row can be built or
     * edited in place after parsing. priceStr is kept as text exactly as received, and nothing
     * here computes or formats it.
     */
    public static class RowsBean implements Serializable {
        private String orderId;
        private String orderNo;
        /**
         * orderStatus is a raw int and defaults to 0 when absent. Any mapping to a label belongs
         * to the code that reads it.
         */
        private int orderStatus;
        private String doctorName;
        private String hosName;
        private String salemanName;
        private String priceStr;
        private boolean agent;
        /**
         * item is null when the reply leaves it out, so check it for null before iterating an
         * order's goods lines.
         */
        private List<ItemBean> item;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getSalemanName() {
            return salemanName;
        }

        public void setSalemanName(String salemanName) {
            this.salemanName = salemanName;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public boolean isAgent() {
            return agent;
        }

        public void setAgent(boolean agent) {
            this.agent = agent;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * One goods line of an order, with a getter and setter per field. goodsNumber and
         * returnCount are plain ints that read as 0 when absent, and priceStr is received text
         * rather than a computed price.
         */
        public static class ItemBean implements Serializable {
            private String goodsName;
            private String goodsBrand;
            private String goodsSpec;
            private String goodsImg;
            private int goodsNumber;
            private String priceStr;
            private int returnCount;
            private boolean agent;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsBrand() {
                return goodsBrand;
            }

            public void setGoodsBrand(String goodsBrand) {
                this.goodsBrand = goodsBrand;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public void setGoodsSpec(String goodsSpec) {
                this.goodsSpec = goodsSpec;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public int getGoodsNumber() {
                return goodsNumber;
            }

            public void setGoodsNumber(int goodsNumber) {
                this.goodsNumber = goodsNumber;
            }

            public String getPriceStr() {
                return priceStr;
            }

            public void setPriceStr(String priceStr) {
                this.priceStr = priceStr;
            }

            public int getReturnCount() {
                return returnCount;
            }

            public void setReturnCount(int returnCount) {
                this.returnCount = returnCount;
            }

            public boolean isAgent() {
                return agent;
            }

            public void setAgent(boolean agent) {
                this.agent = agent;
            }
        }
    }
}
