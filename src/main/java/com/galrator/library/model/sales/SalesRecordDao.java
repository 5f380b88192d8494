/*
 * Singleton ORMLite access object for sales records that also sums sold quantities and gathers
 * order numbers across every stored row. getInstance records the context before touching
 * CacheHolder, so the first call fixes the constructor's context. getDao reads the latest stored
 * context whenever it reopens the helper.
 */
package com.galrator.library.model.sales;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

import java.util.LinkedList;
import java.util.List;

public class SalesRecordDao extends BaseDao<SalesRecord, Integer> {

    private static Context mContext;

    private SalesRecordDao(Context context) {
        super(context);
    }

    private static final class CacheHolder {
        private static SalesRecordDao instance = new SalesRecordDao(mContext);
    }

    public static SalesRecordDao getInstance(Context context) {
        mContext = context;
        return CacheHolder.instance;
    }

    @Override
    public String setLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Dao<SalesRecord, Integer> getDao() {
        // Reconnects through DBHelper when there is no helper yet or it has been closed.
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mContext);
        }
        return mHelper.getDao(SalesRecord.class);
    }

    /**
     * 总出库数量
     */
    public int getTotalSaleCount() {
        int totalOutDepotCount = 0;
        List<SalesRecord> list = queryAll();
        // A null result counts as no rows and gives 0. Rows with saleCount 3 and 5 give 8.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                totalOutDepotCount += list.get(i).saleCount;
            }
        }
        return totalOutDepotCount;
    }

    /**
     * 获取本次出库所有订单号
     */
    public List<String> getOrderIds() {
        List<String> orderIds = new LinkedList<String>();
        List<SalesRecord> list = queryAll();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Order numbers keep the list's order, with duplicates and nulls kept as they are.
                orderIds.add(list.get(i).orderId);
            }
        }
        return orderIds;
    }

}
