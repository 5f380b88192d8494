/*
 * Wraps one row of a multi-layout sales record list for an adapter that calls getItemType to
 * choose each row's layout. Each constructor stores the item type, an id and exactly one payload
 * from MultipleSalesRecordBean, leaving the other three payload fields null. The binding code must
 * read the field that matches the type it switched on.
 */
package com.selnovio.SellerAssistant.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleSalesRecordItem implements MultiItemEntity {
    /**
     * 销售记录多布局
     */

    public static final int TITLE = 1;
    /**
     * The values run from 1 to 4, but no constructor checks that the type passed in matches the
     * payload beside it.
     */
    public static final int HEADER = 2;
    public static final int CENTER = 3;
    public static final int FOOTER = 4;

    public MultipleSalesRecordBean.GoodsInfoList.GoodsInfo mGoodsInfo;
    public MultipleSalesRecordBean.OrderInfoDescribe mOrderInfoDescribe;
    public MultipleSalesRecordBean.PersonnelInfo mPersonnelInfo;
    public MultipleSalesRecordBean.TradingTime mTradingTime;
    /**
     * Every constructor sets it, with no null or uniqueness check, so several rows may carry the
     * same id.
     */
    public String mId;

    /**
     * Private with no setter, so a row's layout type cannot change after construction.
     */
    private int mItemType;

    /**
     * Java picks the overload by the static type of the third argument; passing a TradingTime sets
     * only mTradingTime. A bare literal null would match all four overloads and fail to compile.
     */
    public MultipleSalesRecordItem(int itemType, String id, MultipleSalesRecordBean.TradingTime mTradingTime) {
        this.mItemType = itemType;
        this.mId = id;
        this.mTradingTime = mTradingTime;
    }

    public MultipleSalesRecordItem(int itemType, String id, MultipleSalesRecordBean.PersonnelInfo mPersonnelInfo) {
        this.mItemType = itemType;
        this.mId = id;
        this.mPersonnelInfo = mPersonnelInfo;
    }

    public MultipleSalesRecordItem(int itemType, String id, MultipleSalesRecordBean.GoodsInfoList.GoodsInfo mGoodsInfo) {
        this.mItemType = itemType;
        this.mId = id;
        this.mGoodsInfo = mGoodsInfo;
    }

    public MultipleSalesRecordItem(int itemType, String id, MultipleSalesRecordBean.OrderInfoDescribe mOrderInfoDescribe) {
        this.mItemType = itemType;
        this.mId = id;
        this.mOrderInfoDescribe = mOrderInfoDescribe;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
