/*
 * Models an order search result: a total and a list of rows, each row one order whose packages
 * (orderItems) each hold goods lines (orderDetails). Each row can derive two display lists from
 * its packages: setOrderDetailsBeanList flattens goods lines into one list, and
 * setWxSectionModelList builds SectionEntity headers and items for orderFrom 4 orders with several
 * packages. Both read orderFrom and orderItems, so they must run after those are set, and each
 * clears and refills its list on every call. For orderFrom 4 they split by package count: one
 * package feeds the flat list, two or more feed the section list.
 */
package com.selnovio.SellerAssistant.model;

import android.util.Log;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here ties total to rows.size(); the two are set independently.
 */
public class OrderSearchGoodsListResponseBean implements Serializable {

    private int total;
    private List<OrderSearchGoodsRowBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrderSearchGoodsRowBean> getRows() {
        return rows;
    }

    public void setRows(List<OrderSearchGoodsRowBean> rows) {
        this.rows = rows;
    }

    /**
     * One order. Its two derived lists start empty and stay empty until the matching set method is
     * called; the getters never build them.
     */
    public static class OrderSearchGoodsRowBean implements Serializable {

        private String salesManId;
        private String recommId;
        private String recommHospitalName;
        private String recommName;
        private String salesManName;
        private String orderNo;
        /**
         * Selects how packages are turned into display lists: 1 and 2 flatten every package, 4
         * flattens a single package or builds sections for several, and any other value yields no
         * derived entries.
         */
        private int orderFrom;
        private int mainStatus;
        private int orderItemsCount;
        private double totalNetAmount;
        private double freight;
        private String orderId;
        private String createdTime;
        /**
         * Source for both derived lists; its index order gives the 1-based package numbers shown
         * in the section headers.
         */
        private List<OrderSearchGoodsOrderItemsBean> orderItems;

        /**
         * Three independent flags with plain accessors; nothing in this class reads them or
         * derives them from other fields.
         */
        private boolean isCollectionValidQuery;
        private boolean isCollectionValidConfirmOrder;
        private boolean isCollectionValidSend;

        public boolean isCollectionValidQuery() {
            return isCollectionValidQuery;
        }

        public void setCollectionValidQuery(boolean collectionValidQuery) {
            isCollectionValidQuery = collectionValidQuery;
        }

        public boolean isCollectionValidConfirmOrder() {
            return isCollectionValidConfirmOrder;
        }

        public void setCollectionValidConfirmOrder(boolean collectionValidConfirmOrder) {
            isCollectionValidConfirmOrder = collectionValidConfirmOrder;
        }

        public boolean isCollectionValidSend() {
            return isCollectionValidSend;
        }

        public void setCollectionValidSend(boolean collectionValidSend) {
            isCollectionValidSend = collectionValidSend;
        }

        /**
         * Filled by setWxSectionModelList with header entries and goods entries interleaved.
         */
        private List<OrderSearchGoodsResultWxSectionModel> wxSectionModelList = new ArrayList<>();

        /**
         * Filled by setOrderDetailsBeanList with goods lines concatenated in package order.
         * ArrayList.addAll copies references, so these are the same detail objects held in
         * orderItems, and a change made through either list shows in the other.
         */
        private List<OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> orderDetailsBeanList = new ArrayList<>();

        /**
         * Never returns null: a null field is replaced by a new empty list, which is stored so
         * later calls share it.
         */
        public List<OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> getOrderDetailsBeanList() {
            if (null == orderDetailsBeanList) {
                orderDetailsBeanList = new ArrayList<>();
            }
            return orderDetailsBeanList;
        }

        /**
         * Takes no argument despite the setter name: it rebuilds the field from orderFrom and
         * orderItems. Example: orderFrom 1 with packages holding 2 and 3 lines gives 5 entries;
         * orderFrom 4 with the same two packages gives 0, since that case is left to
         * setWxSectionModelList.
         */
        public void setOrderDetailsBeanList() {
            // Clearing first makes each call a rebuild, so calling it twice does not duplicate
            // lines.
            orderDetailsBeanList.clear();

            // There is no default branch: for orderFrom values other than 1, 2 and 4 the list
            // stays empty after the clear above.
            switch (orderFrom) {
                // Values 1 and 2 share one branch: every package's lines are appended in order,
                // and packages whose line list StringUtil.isEmpty reports as empty are skipped.
                case 1:
                case 2:
                    if (!StringUtil.isEmpty(orderItems)) {
                        for (OrderSearchGoodsOrderItemsBean itemsBean : orderItems) {
                            if (!StringUtil.isEmpty(itemsBean.getOrderDetails())) {
                                orderDetailsBeanList.addAll(itemsBean.getOrderDetails());
                            }
                        }
                    }

                    break;
                // For 4, only a single-package order is flattened here; a multi-package order adds
                // nothing to this list.
                case 4:
                    if (!StringUtil.isEmpty(orderItems)) {
                        // With exactly one package the loop runs once, so this just appends that
                        // package's lines.
                        if (orderItems.size() == 1) {
                            for (OrderSearchGoodsOrderItemsBean itemsBean : orderItems) {
                                if (!StringUtil.isEmpty(itemsBean.getOrderDetails())) {
                                    orderDetailsBeanList.addAll(itemsBean.getOrderDetails());
                                }
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * Same null-replacing pattern as getOrderDetailsBeanList.
         */
        public List<OrderSearchGoodsResultWxSectionModel> getWxSectionModelList() {
            if (null == wxSectionModelList) {
                wxSectionModelList = new ArrayList<>();
            }
            return wxSectionModelList;
        }

        /**
         * Rebuilds the section list for orderFrom 4 orders with two or more packages; for any
         * other order the list is only cleared. It also stamps each goods line with its package
         * and line position and marks it as a multi-package line. Example: two packages with 2 and
         * 1 lines give 5 entries: header 包裹1, line (0,0), line (0,1), header 包裹2, line (1,0).
         */
        public void setWxSectionModelList() {
            this.wxSectionModelList.clear();

            if (orderFrom == 4 && !StringUtil.isEmpty(orderItems)) {
                // Size 1 is handled by the flat list instead, so a single-package order gets no
                // header.
                if (orderItems.size() > 1) {
                    for (int i = 0; i < orderItems.size(); i++) {
                        // Header text is 包裹 followed by the 1-based package number, so index 0
                        // shows as 1.
                        OrderSearchGoodsResultWxSectionModel sectionHead = new OrderSearchGoodsResultWxSectionModel(true, "包裹" + (i + 1));
                        wxSectionModelList.add(sectionHead);

                        // A package with no lines still gets its header, just with no item entries
                        // after it.
                        if (!StringUtil.isEmpty(orderItems.get(i).getOrderDetails())) {
                            for (int j = 0; j < orderItems.get(i).getOrderDetails().size(); j++) {
                                OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean item = orderItems.get(i).getOrderDetails().get(j);
                                // Writes onto the detail objects held in orderItems, not copies;
                                // nothing resets these fields, so they persist even after a later
                                // rebuild that skips this branch.
                                item.setSecIndex(i);
                                item.setItemIndex(j);
                                item.setWx(true);

                                // Wraps the same detail object as a non-header section entry.
                                OrderSearchGoodsResultWxSectionModel item1 = new OrderSearchGoodsResultWxSectionModel(item);
                                wxSectionModelList.add(item1);


                            }
                        }

                    }
                }
            }
            Log.e("#####", "####");
        }

        public String getConsultHospitalName() {
            return consultHospitalName;
        }

        public void setConsultHospitalName(String consultHospitalName) {
            this.consultHospitalName = consultHospitalName;
        }

        private String consultId;
        private String consultHospitalName;

        public String getConsultId() {
            return consultId;
        }

        public void setConsultId(String consultId) {
            this.consultId = consultId;
        }

        /**
         * 咨询名称
         */
        private String consultName;

        public String getConsultName() {
            return consultName;
        }

        public void setConsultName(String consultName) {
            this.consultName = consultName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }


        public double getFreight() {
            return freight;
        }

        /**
         * Formats with two decimals through String.format, which uses the default locale: 12.5
         * becomes "12.50", 3.456 rounds to "3.46", and some locales print a comma as the
         * separator.
         */
        public String getFreightStr() {
            return String.format("%.2f", freight);
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public int getMainStatus() {
            return mainStatus;
        }

        public void setMainStatus(int mainStatus) {
            this.mainStatus = mainStatus;
        }

        public int getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(int orderFrom) {
            this.orderFrom = orderFrom;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderItemsCount() {
            return orderItemsCount;
        }

        public void setOrderItemsCount(int orderItemsCount) {
            this.orderItemsCount = orderItemsCount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getRecommHospitalName() {
            return recommHospitalName;
        }

        public void setRecommHospitalName(String recommHospitalName) {
            this.recommHospitalName = recommHospitalName;
        }

        public String getRecommId() {
            return recommId;
        }

        public void setRecommId(String recommId) {
            this.recommId = recommId;
        }

        public String getRecommName() {
            return recommName;
        }

        public void setRecommName(String recommName) {
            this.recommName = recommName;
        }

        public String getSalesManId() {
            return salesManId;
        }

        public void setSalesManId(String salesManId) {
            this.salesManId = salesManId;
        }

        public String getSalesManName() {
            return salesManName;
        }

        public void setSalesManName(String salesManName) {
            this.salesManName = salesManName;
        }

        public double getTotalNetAmount() {
            return totalNetAmount;
        }

        /**
         * Same two-decimal, default-locale formatting as getFreightStr, applied to totalNetAmount.
         */
        public String getTotalNetAmountStr() {
            return String.format("%.2f", totalNetAmount);
        }

        public void setTotalNetAmount(double totalNetAmount) {
            this.totalNetAmount = totalNetAmount;
        }

        public List<OrderSearchGoodsOrderItemsBean> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(List<OrderSearchGoodsOrderItemsBean> orderItems) {
            this.orderItems = orderItems;
        }

        /**
         * One package of an order; its orderDetails list is what the row's derivation methods
         * flatten or split into sections.
         */
        public static class OrderSearchGoodsOrderItemsBean implements Serializable {

            private String orderItemId;
            private int sn;
            private String orderId;
            private int orderStatus;
            private int sourceOrderStatus;
            private List<OrderSearchGoodsOrderDetailsBean> orderDetails;

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public int getSourceOrderStatus() {
                return sourceOrderStatus;
            }

            public void setSourceOrderStatus(int sourceOrderStatus) {
                this.sourceOrderStatus = sourceOrderStatus;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderItemId() {
                return orderItemId;
            }

            public void setOrderItemId(String orderItemId) {
                this.orderItemId = orderItemId;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public List<OrderSearchGoodsOrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            public void setOrderDetails(List<OrderSearchGoodsOrderDetailsBean> orderDetails) {
                this.orderDetails = orderDetails;
            }

            /**
             * One goods line. In this file only setWxSectionModelList sets secIndex, itemIndex and
             * isWx; while isWx is false, an index of 0 does not mean the first package or line.
             */
            public static class OrderSearchGoodsOrderDetailsBean implements Serializable {

                private String orderId;

                private String orderItemId;
                private String detailId;
                private String goodsTitle;
                private String goodsTitleImg;
                private int number;
                private int refundNumber;
                private double price;

                //多包裹排序
                private int secIndex;
                //多包裹排序
                private int itemIndex;

                public boolean isWx() {
                    return isWx;
                }

                public void setWx(boolean wx) {
                    isWx = wx;
                }

                //是否是多包裹的item
                private boolean isWx;

                public int getSecIndex() {
                    return secIndex;
                }

                public void setSecIndex(int secIndex) {
                    this.secIndex = secIndex;
                }

                public int getItemIndex() {
                    return itemIndex;
                }

                public void setItemIndex(int itemIndex) {
                    this.itemIndex = itemIndex;
                }

                public String getDetailId() {
                    return detailId;
                }

                public void setDetailId(String detailId) {
                    this.detailId = detailId;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
                }

                public void setGoodsTitle(String goodsTitle) {
                    this.goodsTitle = goodsTitle;
                }

                public String getGoodsTitleImg() {
                    return goodsTitleImg;
                }

                public void setGoodsTitleImg(String goodsTitleImg) {
                    this.goodsTitleImg = goodsTitleImg;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }


                public String getOrderItemId() {
                    return orderItemId;
                }

                public void setOrderItemId(String orderItemId) {
                    this.orderItemId = orderItemId;
                }

                public double getPrice() {
                    return price;
                }

                /**
                 * Two-decimal, default-locale string of price, matching the row's amount
                 * formatters.
                 */
                public String getPriceStr() {
                    return String.format("%.2f", price);
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public int getRefundNumber() {
                    return refundNumber;
                }

                public void setRefundNumber(int refundNumber) {
                    this.refundNumber = refundNumber;
                }


            }
        }
    }

    /**
     * Entry of the multi-package list: either a header with a text label or an item wrapping one
     * goods line, depending on which constructor built it.
     */
    public static class OrderSearchGoodsResultWxSectionModel extends SectionEntity<OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> implements Serializable {

        public OrderSearchGoodsResultWxSectionModel(OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean t) {
            super(t);
        }

        /**
         * Header entry; within this file it is only called with isHeader true.
         */
        public OrderSearchGoodsResultWxSectionModel(boolean isHeader, String header) {
            super(isHeader, header);
        }
    }

}
