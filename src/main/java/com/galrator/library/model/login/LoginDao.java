/*
 * Supplies one ORMLite DAO for Login rows through a holder-class singleton, reopening the shared
 * DBHelper when needed.
 */
package com.galrator.library.model.login;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

public class LoginDao extends BaseDao<Login,Integer> {
    private final String TAG = "LoginDao";
    private static Context mContext;

    /**
     * The instance keeps the context of the first call; the static mContext is still refreshed on
     * each call and used when getDao reopens the helper.
     */
    public static LoginDao getInstance(Context context){
        LoginDao.mContext = context;
        return DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static LoginDao instance = new LoginDao(LoginDao.mContext);
    }

    private LoginDao(Context context){
        super(context);
    }
    @Override
    public Dao<Login,Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mContext);
        }
        return mHelper.getDao(Login.class);
    }

    @Override
    public String setLogTag() {
        return TAG;
    }
}
