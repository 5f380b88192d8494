/*
 * Singleton ORMLite access object for undo history rows. getInstance stores the application
 * context and then returns the lazily built instance. getDao reopens the shared helper whenever it
 * is missing or closed.
 */
package com.galrator.library.model.revert;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

/**
 * 撤销动作历史记录
 */
public class RevertDao extends BaseDao<Revert, Integer> {

    private final String TAG = "RevertDao";

    private static Application mAppContext;

    private RevertDao(Context mContext) {
        super(mContext);
    }

    /**
     * Built on first access to DaoHolder, so the constructor gets whichever context the first
     * getInstance call stored. Later calls only change the static context that getDao reads.
     */
    private static final class DaoHolder {
        private static RevertDao instance = new RevertDao(mAppContext);
    }

    public static RevertDao getInstance(Application context) {
        mAppContext = context;
        return DaoHolder.instance;
    }

    @Override
    public Dao<Revert, Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            this.mHelper = null;
            this.mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(Revert.class);
    }

    @Override
    public String setLogTag() {
        return TAG;
    }

}
