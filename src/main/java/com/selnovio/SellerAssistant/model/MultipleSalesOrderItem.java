/*
 * Wraps one row of a multi-layout sales order list for an adapter that calls getItemType to choose
 * each row's layout. Each constructor sets the item type, an id and exactly one payload from
 * MultipleSalesOrderBean, leaving the other three payload fields null. The code that binds a row
 * must read the field matching the type it switched on.
 */
package com.selnovio.SellerAssistant.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleSalesOrderItem implements MultiItemEntity {
    /**
     * 销售订单多布局
     */

    public static final int TITLE = 1;
    /**
     * The type values run from 1 to 4, but the constructors accept any int, so nothing ties a
     * value such as HEADER to the payload passed with it.
     */
    public static final int HEADER = 2;
    public static final int CENTER = 3;
    public static final int FOOTER = 4;

    public MultipleSalesOrderBean.GoodsInfoList.GoodsInfo mGoodsInfo;
    public MultipleSalesOrderBean.OrderInfoDescribe mOrderInfoDescribe;
    public MultipleSalesOrderBean.PersonnelInfo mPersonnelInfo;
    public MultipleSalesOrderBean.OrderNo mOrderNo;
    /**
     * Every constructor sets this field, and nothing checks it for null or uniqueness, so several
     * rows may share one id.
     */
    public String mId;

    /**
     * Private with no setter, so the type is fixed at construction.
     */
    private int mItemType;

    /**
     * Java picks the overload by the static type of the third argument, so new
     * MultipleSalesOrderItem(TITLE, id, orderNo) sets only mOrderNo. A bare literal null there
     * matches all four overloads and does not compile.
     */
    public MultipleSalesOrderItem(int itemType, String id, MultipleSalesOrderBean.OrderNo mOrderNo) {
        this.mItemType = itemType;
        this.mId = id;
        this.mOrderNo = mOrderNo;
    }

    public MultipleSalesOrderItem(int itemType, String id, MultipleSalesOrderBean.PersonnelInfo mPersonnelInfo) {
        this.mItemType = itemType;
        this.mId = id;
        this.mPersonnelInfo = mPersonnelInfo;
    }

    public MultipleSalesOrderItem(int itemType, String id, MultipleSalesOrderBean.GoodsInfoList.GoodsInfo mGoodsInfo) {
        this.mItemType = itemType;
        this.mId = id;
        this.mGoodsInfo = mGoodsInfo;
    }

    public MultipleSalesOrderItem(int itemType, String id, MultipleSalesOrderBean.OrderInfoDescribe mOrderInfoDescribe) {
        this.mItemType = itemType;
        this.mId = id;
        this.mOrderInfoDescribe = mOrderInfoDescribe;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
