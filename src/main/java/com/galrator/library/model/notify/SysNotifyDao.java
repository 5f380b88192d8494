/*
 * Reads and writes SysNotify rows through the generic BaseDao helpers, as a holder-class singleton
 * whose DAO comes from the shared DBHelper. Queries name columns through SysNotifyTable constants
 * and, apart from the UUID lookup and the mark-all-read step, restrict to rows whose type is
 * SysMsgType.TEXT.
 */
package com.galrator.library.model.notify;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.netease.library.enums.SysMsgType;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysNotifyDao extends BaseDao {
    private static Context mContext;

    public static SysNotifyDao getInstance(Context context) {
        SysNotifyDao.mContext = context;
        return SysNotifyDao.CacheHolder.instance;
    }

    private static final class CacheHolder {
        private static SysNotifyDao instance = new SysNotifyDao(SysNotifyDao.mContext);
    }

    private SysNotifyDao(Context context) {
        super(context);
    }

    @Override
    public String setLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public Dao getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;

            mHelper = DBHelper.getInstance(mContext);
        }
        return mHelper.getDao(SysNotify.class);
    }

    public int saveMsg(SysNotify msgBean) {
        return save(msgBean);
    }

    public SysNotify queryByUUID(String uuid) {
        // Returns the first row with the given uuid, or null when the query yields nothing.
        List list1 =  queryByColumn(SysNotifyTable.FIELD_UUID, uuid);
        return list1 != null && !list1.isEmpty() ? (SysNotify) list1.get(0) : null;
    }

    public List getAllMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put(SysNotifyTable.FIELD_TYPE, SysMsgType.TEXT.code);
        // Only TEXT-type rows, ordered on the id column with false as the BaseDao ordering flag.
        return queryByColumnsMap(map, SysNotifyTable.FIELD_ID, false);
    }

    public int getMsgNum(boolean status) {
        Map<String, Object> map = new HashMap<>();
        map.put(SysNotifyTable.FIELD_TYPE, SysMsgType.TEXT.code);
        map.put(SysNotifyTable.FIELD_READ, status);
        // Counts TEXT rows whose read flag equals status, narrowing the long count to int.
        return (int) count(map);
    }

    public void setReadStatus() {
        // Every unread row of any type is flagged read in memory, then written back in one list
        // save.
        List list = queryByColumn(SysNotifyTable.FIELD_READ, false);
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                ((SysNotify) list.get(i)).read = true;
            }
            saveOrUpdateList(list);
        }
    }
}
