/*
 * Models a page of vending orders as a total plus a list of ItemsBean, and each ItemsBean as one
 * order with its times, amount texts, flags and two child lists: itemInfos holds OrderDetailsBean
 * goods lines, each with per-box OrderBoxDetailBean results, and productInfoDTOS holds
 * ProductInfoDTOSBean product rows with their own type. All classes are Serializable and keep
 * values exactly as set, without copies or checks, so null lists and zero counts reach callers
 * unchanged. The ITEM_TYPE constants are public ints 1 to 3 that callers can compare with the int
 * type fields.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * Vending machine orders: the page of machine/assistant/order/getOrderList, and one order
 * ({@link ItemsBean}) of getOrderInfo.
 */
public class ShopMachineOrderListNewBean implements Serializable {

    /** Order types: a plain machine order, and the two painting orders that get a generated goods row. */
    public static final int ITEM_TYPE_SPORT = 1;
    /**
     * A static final int is a compile-time constant inlined into callers, so changing its value
     * needs those callers rebuilt.
     */
    public static final int ITEM_TYPE_CHCM = 2;
    /**
     * Distinct from 1 and 2, so a switch over the three constants has no overlapping cases.
     */
    public static final int ITEM_TYPE_ANHUA = 3;

    /**
     * A separate int from items; nothing ties it to items.size(), and it reads 0 when absent.
     */
    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Replaces the reference outright, so a caller can swap in a filtered or merged list; getItems
     * then returns that same list object.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One order; static so it can be built without a page object, and Serializable, together with
     * its nested classes, so the whole order with its lists can be written by Java serialization.
     */
    public static class ItemsBean implements Serializable {
        private String orderId;
        private String orderNo;
        /**
         * orderStatus and type are raw ints with no range check; an absent value reads 0, which
         * equals none of the ITEM_TYPE constants.
         */
        private int orderStatus;
        private int type;
        private String businessId;
        /**
         * machineId and machineSerialNumber are two separate strings; neither is derived from the
         * other.
         */
        private String machineId;
        private String machineSerialNumber;
        /**
         * hosId and hosName, like doctorId and doctorName, are paired only by name; setting an id
         * does not update its name.
         */
        private String hosId;
        private String hosName;
        private String hosAddress;
        private String doctorId;
        private String doctorName;
        private String salemanName;
        /**
         * The five time fields are unformatted strings; the class neither parses nor orders them,
         * and unset ones stay null.
         */
        private String createdTime;
        private String payTime;
        private String collectTime;
        private String completeTime;
        private String cancelTime;
        /**
         * Amounts come as display text; nothing here adds or compares them, so for example
         * payAmountStr is not derived from orderPriceStr minus discountAmountStr.
         */
        private String orderPriceStr;
        private String payAmountStr;
        private String discountAmountStr;
        private String returnAmountStr;
        /**
         * autoUrl and huazhouAutoUrl are independent strings; setting one does not touch the
         * other.
         */
        private String autoUrl;
        private String huazhouAutoUrl;
        private String productHuaxinPrice;
        private String productHuazhouPrice;
        /**
         * Both flags default to false when unset, so a missing value reads the same as an explicit
         * false.
         */
        private boolean canApplyRefund;
        private boolean exception;
        /**
         * Two separate child lists; neither is built from the other, and both stay null until set.
         */
        private List<ProductInfoDTOSBean> productInfoDTOS;
        private List<OrderDetailsBean> itemInfos;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getMachineId() {
            return machineId;
        }

        public void setMachineId(String machineId) {
            this.machineId = machineId;
        }

        public String getMachineSerialNumber() {
            return machineSerialNumber;
        }

        public void setMachineSerialNumber(String machineSerialNumber) {
            this.machineSerialNumber = machineSerialNumber;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosAddress() {
            return hosAddress;
        }

        public void setHosAddress(String hosAddress) {
            this.hosAddress = hosAddress;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getSalemanName() {
            return salemanName;
        }

        public void setSalemanName(String salemanName) {
            this.salemanName = salemanName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public String getOrderPriceStr() {
            return orderPriceStr;
        }

        public void setOrderPriceStr(String orderPriceStr) {
            this.orderPriceStr = orderPriceStr;
        }

        public String getPayAmountStr() {
            return payAmountStr;
        }

        public void setPayAmountStr(String payAmountStr) {
            this.payAmountStr = payAmountStr;
        }

        public String getDiscountAmountStr() {
            return discountAmountStr;
        }

        public void setDiscountAmountStr(String discountAmountStr) {
            this.discountAmountStr = discountAmountStr;
        }

        public String getReturnAmountStr() {
            return returnAmountStr;
        }

        public void setReturnAmountStr(String returnAmountStr) {
            this.returnAmountStr = returnAmountStr;
        }

        public String getAutoUrl() {
            return autoUrl;
        }

        public void setAutoUrl(String autoUrl) {
            this.autoUrl = autoUrl;
        }

        public String getHuazhouAutoUrl() {
            return huazhouAutoUrl;
        }

        public void setHuazhouAutoUrl(String huazhouAutoUrl) {
            this.huazhouAutoUrl = huazhouAutoUrl;
        }

        public String getProductHuaxinPrice() {
            return productHuaxinPrice;
        }

        public void setProductHuaxinPrice(String productHuaxinPrice) {
            this.productHuaxinPrice = productHuaxinPrice;
        }

        public String getProductHuazhouPrice() {
            return productHuazhouPrice;
        }

        public void setProductHuazhouPrice(String productHuazhouPrice) {
            this.productHuazhouPrice = productHuazhouPrice;
        }

        /**
         * Boolean accessors take the is prefix, giving isCanApplyRefund and isException; tools
         * that look up bean properties by name rely on that pattern.
         */
        public boolean isCanApplyRefund() {
            return canApplyRefund;
        }

        public void setCanApplyRefund(boolean canApplyRefund) {
            this.canApplyRefund = canApplyRefund;
        }

        public boolean isException() {
            return exception;
        }

        public void setException(boolean exception) {
            this.exception = exception;
        }

        /**
         * Returns the stored list itself, so adding to it changes this order's rows in place.
         */
        public List<ProductInfoDTOSBean> getProductInfoDTOS() {
            return productInfoDTOS;
        }

        /**
         * Keeps the caller's list by reference, with no copy, so later edits by the caller show
         * here.
         */
        public void setProductInfoDTOS(List<ProductInfoDTOSBean> productInfoDTOS) {
            this.productInfoDTOS = productInfoDTOS;
        }

        /**
         * Returns null, not an empty list, when itemInfos was never set, so loops over it need a
         * null check.
         */
        public List<OrderDetailsBean> getItemInfos() {
            return itemInfos;
        }

        public void setItemInfos(List<OrderDetailsBean> itemInfos) {
            this.itemInfos = itemInfos;
        }

        /**
         * One goods line of the order with its count, return and choice numbers and per-box detail
         * in itemBoxVO.
         */
        public static class OrderDetailsBean implements Serializable {
            private String itemId;
            private String goodsName;
            private String goodsBrand;
            private String goodsSpec;
            private String miniImg;
            /**
             * Price as text, not parsed, so a line total such as price times count is not computed
             * in this class.
             */
            private String priceStr;
            /**
             * count, returnCount and choiceNumber are stored independently; no bound such as
             * returnCount not exceeding count is checked here, so callers keep any such rule.
             */
            private int count;
            private int returnCount;
            private int choiceNumber;
            /**
             * Null until set; each element describes one box for this line.
             */
            private List<OrderBoxDetailBean> itemBoxVO;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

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

            public String getMiniImg() {
                return miniImg;
            }

            public void setMiniImg(String miniImg) {
                this.miniImg = miniImg;
            }

            public String getPriceStr() {
                return priceStr;
            }

            public void setPriceStr(String priceStr) {
                this.priceStr = priceStr;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getReturnCount() {
                return returnCount;
            }

            public void setReturnCount(int returnCount) {
                this.returnCount = returnCount;
            }

            public int getChoiceNumber() {
                return choiceNumber;
            }

            public void setChoiceNumber(int choiceNumber) {
                this.choiceNumber = choiceNumber;
            }

            /**
             * Returned by reference like the other list getters, so edits reach this line's box
             * list.
             */
            public List<OrderBoxDetailBean> getItemBoxVO() {
                return itemBoxVO;
            }

            public void setItemBoxVO(List<OrderBoxDetailBean> itemBoxVO) {
                this.itemBoxVO = itemBoxVO;
            }

            /**
             * Per-box tallies for one goods line; boxNumber is a string, so leading zeros or
             * letters survive as given.
             */
            public static class OrderBoxDetailBean implements Serializable {
                private String boxNumber;
                /**
                 * The four counts are separate ints; none is summed or checked here, so a box with
                 * successCount 2 and failureCount 1 just keeps both, and any total is left to
                 * callers.
                 */
                private int successCount;
                private int failureCount;
                private int doubtFailureCount;
                private int cardCount;

                public String getBoxNumber() {
                    return boxNumber;
                }

                public void setBoxNumber(String boxNumber) {
                    this.boxNumber = boxNumber;
                }

                public int getSuccessCount() {
                    return successCount;
                }

                public void setSuccessCount(int successCount) {
                    this.successCount = successCount;
                }

                public int getFailureCount() {
                    return failureCount;
                }

                public void setFailureCount(int failureCount) {
                    this.failureCount = failureCount;
                }

                public int getDoubtFailureCount() {
                    return doubtFailureCount;
                }

                public void setDoubtFailureCount(int doubtFailureCount) {
                    this.doubtFailureCount = doubtFailureCount;
                }

                public int getCardCount() {
                    return cardCount;
                }

                public void setCardCount(int cardCount) {
                    this.cardCount = cardCount;
                }

            }
        }

        /**
         * One product row with its own int type, separate from the order's type; productPrice is
         * text and productNum an int defaulting to 0.
         */
        public static class ProductInfoDTOSBean implements Serializable {
            /**
             * barcode and commodityImgUrl are plain strings stored as given; an unset one stays
             * null.
             */
            private String barcode;
            private String commodityImgUrl;
            private String productName;
            private int productNum;
            private String productPrice;
            /**
             * Not checked against the ITEM_TYPE constants; any int is accepted.
             */
            private int type;

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getCommodityImgUrl() {
                return commodityImgUrl;
            }

            public void setCommodityImgUrl(String commodityImgUrl) {
                this.commodityImgUrl = commodityImgUrl;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getProductNum() {
                return productNum;
            }

            /**
             * Takes any int, negative included, with no check.
             */
            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(String productPrice) {
                this.productPrice = productPrice;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

        }
    }
}
