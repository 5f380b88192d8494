/*
 * Keeps search history per type on top of SearchHistoryDao, as a lazily created singleton whose
 * DAO is fetched once from DBManager. Saving removes an earlier row with the same type and content
 * before inserting a fresh one, so repeating a search moves it to the current time instead of
 * adding a copy.
 */
package com.galrator.library.model.hospital;

import com.galrator.library.DBManager;

import java.io.Serializable;
import java.util.List;

public class SearchHistoryManager implements Serializable {
    public static int TYPE_HOSPITAL = 1001;//医院列表的搜索历史

    private SearchHistoryDao mSearchHistoryDao;

    private SearchHistoryManager() {
        mSearchHistoryDao = DBManager.getSearchHistoryDao();
    }

    public static SearchHistoryManager getInstance() {
        return SearchHistoryManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();
    }

    /**
     * Matches rows on both the type and content columns; a null or empty result counts as absent.
     */
    public boolean isContentExists(int type, String content) {
        String[] columns = new String[]{"type", "content"};
        Object[] values = new Object[]{type, content};

        List<SearchHistory> list = mSearchHistoryDao.queryByColumns(columns, values);

        return list != null && !list.isEmpty();
    }

    public void saveSearchContent(int type, String serial, String content) {
        // For example, saving "abc" twice under TYPE_HOSPITAL deletes the first row and inserts a
        // new one with a new id and time.
        if (isContentExists(type, content))
            deleteByTypeAndContent(type, content);

        SearchHistory searchHistory = new SearchHistory();
        searchHistory.type = type;
        searchHistory.serial = serial;
        searchHistory.content = content;
        searchHistory.time = System.currentTimeMillis();
        mSearchHistoryDao.saveOrUpdate(searchHistory);
    }

    public List<SearchHistory> queryByType(int type) {
        String[] columns = new String[]{"type"};
        Object[] values = new Object[]{type};

        return mSearchHistoryDao.queryByColumns(columns, values);
    }

    public void deleteById(int id) {
        mSearchHistoryDao.deleteById(id);
    }

    /**
     * Reads every row of the type first, then deletes them as one list; no delete is issued when
     * there are none.
     */
    public void deleteByType(int type) {
        List<SearchHistory> list = queryByType(type);

        if (list != null && !list.isEmpty())
            mSearchHistoryDao.deleteList(list);
    }

    public void deleteByTypeAndContent(int type, String content) {
        String[] columns = new String[]{"type", "content"};
        Object[] values = new Object[]{type, content};

        List<SearchHistory> list = mSearchHistoryDao.queryByColumns(columns, values);

        // Only the first matching row is removed.
        if (list != null && !list.isEmpty())
            mSearchHistoryDao.delete(list.get(0));
    }
}
