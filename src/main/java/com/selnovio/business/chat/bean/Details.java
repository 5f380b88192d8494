/*
 * Public-field holders for one customer's details. Details is a flat set of profile and order
 * figures, and History is a richer form whose per-kind order counts sit in a nested Item.
 */
package com.selnovio.business.chat.bean;

/**
 * 客户详情
 */

public class Details {

    public String headImg;
    public String name;
    public String phone;
    public String departmentName;
    public String hospitalName;
    public String loginTime;
    public String countOrderMoney;
    public String countOrderNum;
    public String countUserNum;
    public String oneOrderNum;
    public String oneOrderMoney;
    public String threeOrderNum;
    public String threeOrderMoney;
    public String inviteOrderNumber;
    public String collectionOrderNumber;
    public String courierOrderNumber;
    public String mallOrderNumber;
    public String salesmanName;

    /**
     * All counts and amounts here, as in Details, are Strings, so any arithmetic or sorting must
     * parse them first.
     */
    public static class History {

        public String lastLoginTime;
        public String headImg; //头像地址
        public String memberId; // 用户id
        public String name; // 用户名称
        public String sex; // 用户性别
        public String departmentName; // 用户科室名称
        public String hospitalName; // 医院名字
        public String orderQty; //  总订单数量
        public String totalAmount; // 总金额
        public String userQty; // 客户总数
        public String oneMonthOrderQty; // 一个月订单数量
        public String oneMonthTotalAmount; // 一个月订单金额
        public String threeMonthOrderQty; // 三个月内订单数量
        public String threeMonthTotalAmount; // 三个月内订单金额
        public String departmentId; // 用户科室id
        public String titlesId; // 用户职称id
        public String phone;  // 手机号
        public String salesmanName; //业务员名字
        /**
         * Holds the per-kind order counts that Details keeps as top-level fields such as
         * mallOrderNumber.
         */
        public History.Item orderSummaryVO;


        public static class Item {

            public String colectOrderNumber; //	推广订单
            public String deliveryOrderNumber; //	配送中订单
            public String mallOrderNumber; //	商城订单
            public String selfTakingOrderNumber; //	自提订单


        }
    }
}
