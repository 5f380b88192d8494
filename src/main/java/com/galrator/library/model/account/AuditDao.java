/*
 * ORMLite DAO singleton for Audit rows; getDao re-fetches DBHelper when it is missing or closed,
 * then asks it for the Audit DAO.
 */
package com.galrator.library.model.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

public class AuditDao extends BaseDao<Audit, Integer> {

    private static Context mContext;
    private final String TAG = "AuditDao";

    private AuditDao(Context context) {
        super(context);
    }

    /**
     * mContext is set before DaoHolder first loads, so the constructor gets the first caller's
     * context; later calls only change the context that getDao reopens the helper with.
     */
    public static AuditDao getInstance(Context context) {
        mContext = context;
        return DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static AuditDao instance = new AuditDao(mContext);
    }

    @Override
    public Dao<Audit, Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mContext);
        }
        return mHelper.getDao(Audit.class);
    }

    @Override
    public String setLogTag() {
        return TAG;
    }


}
