/*
 * Provides a single lazily built ORMLite DAO for SearchHistory rows; SearchHistoryManager runs all
 * its queries and deletes through it.
 */
package com.galrator.library.model.hospital;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

/**
 * 搜索历史
 */
public class SearchHistoryDao extends BaseDao<SearchHistory,Integer> {
    private final String TAG = "SearchHistoryDao";
    private static Application mAppContext;

    /**
     * Only the first call's application reaches the constructor, because the holder class
     * initialises once; each call still overwrites mAppContext for later reopens in getDao.
     */
    public static SearchHistoryDao getInstance(Application application){
        SearchHistoryDao.mAppContext = application;
        return SearchHistoryDao.DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static SearchHistoryDao instance = new SearchHistoryDao(SearchHistoryDao.mAppContext);
    }

    private SearchHistoryDao(Context context){
        super(context);
    }
    @Override
    public Dao<SearchHistory,Integer> getDao() {
        // A missing or closed helper is replaced by the DBHelper instance for the stored
        // application before the DAO is fetched.
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(SearchHistory.class);
    }

    @Override
    public String setLogTag() {
        return "SearchHistoryDao";
    }
}
