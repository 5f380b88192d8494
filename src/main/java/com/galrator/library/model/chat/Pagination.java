/*
 * Pages an in-memory list: the constructor computes totalCount and totalPage by ceiling division,
 * and each navigation call copies one slice into a new LinkedList, stores it in content and wraps
 * it with pageNO, totalPage and totalCount in a Page. pageNO is the shared cursor:
 * getByPageNumber, getFirstPage and getLastPage set it directly while nextPage and previousPage
 * step it, so call order decides which slice comes back. Item k of page p sits at index (p - 1) *
 * pageSize + k.
 */
package com.galrator.library.model.chat;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Pagination<T> implements Serializable {
    private List<T> content;//要分页的信息，用List封装。
    private int totalCount;//总信息数量。
    private int pageSize = 10;//每页显示的信息数量。
    private int pageNO = 1;//当前请求的页面号。
    private int totalPage;//总页数。
    private List<T> allContent;

    public Pagination() {
    }

    /**
     * 使用一个List<T>来初始化Pagination。
     */
    public Pagination(List<T> list, int pageSize) {
        this.pageNO = 1;
        this.pageSize = pageSize;
        this.allContent = list;
        totalCount = allContent.size();
        // A list that fits in one page, including an empty one, becomes content as is; otherwise
        // content stays null until navigation fills it. Example: 25 items with pageSize 10 give 25
        // / 10 + 1 = 3 pages.
        if (totalCount <= this.pageSize) {
            totalPage = 1;
            this.content = this.allContent;
        } else {
            if (totalCount % this.pageSize == 0) {
                totalPage = totalCount / this.pageSize;
            } else {
                totalPage = totalCount / this.pageSize + 1;
            }
        }
    }

    public Page<T> getFirstPage() {
        pageNO = 1;
        return getByPageNumber(1);
    }

    /**
     * This fills a full page, except on the last page, which holds only the remainder.
     */
    public Page<T> previousPage() {
        if (totalPage == 1) {
            return (new Page<>(pageNO, totalPage, totalCount, content));
        }
        int i;
        // Example: from page 3 of 25 items, pageNO becomes 2 and indexes 10 to 19 are copied; the
        // totalCount bound stops the loop on a short slice.
        if (pageNO > 1) {
            pageNO--;
            LinkedList<T> temp = new LinkedList<>();
            for (i = 0; i < pageSize && (pageNO - 1) * pageSize + i < totalCount; i++) {
                temp.add(allContent.get((pageNO - 1) * pageSize + i));
            }
            content = temp;
            return (new Page<>(pageNO, totalPage, totalCount, content));
        } else if (pageNO > 0) {
            pageNO--;
        }
        if (pageNO == 1) {
            LinkedList<T> temp = new LinkedList<>();
            if (totalCount % pageSize == 0) {
                i = pageSize;
            } else {
                i = totalCount % pageSize;
            }

            for (int j = 0; j < i; j++) {
                temp.add(allContent.get((pageNO - 1) * pageSize + j));
            }
            content = temp;
            return (new Page<>(pageNO, totalPage, totalCount, content));
        }
        content = new LinkedList<>();
        return (new Page<>(pageNO, totalPage, totalCount, content));
    }

    /**
     * 跳到某页page的内容。
     */
    public Page<T> getByPageNumber(int page) {
        int i;
        // Pages before the last are always full; a page past totalPage returns null and leaves the
        // cursor unchanged.
        if (page < totalPage) {
            LinkedList<T> list = new LinkedList<>();
            for (i = 0; i < pageSize; i++) {
                list.add(allContent.get((page - 1) * pageSize + i));
            }
            content = list;
            pageNO = page;
            return (new Page<>(pageNO, totalPage, totalCount, content));
        } else if (page > totalPage) {
            return null;
        } else {
            LinkedList<T> list = new LinkedList<>();
            int j;
            // The last page holds the remainder, or a full pageSize when the count divides evenly;
            // the totalCount > 0 guard gives an empty list an empty page. Example: 25 items, page
            // 3 copies 5 items from index 20.
            if (totalCount % pageSize == 0 && totalCount > 0) {
                j = pageSize;
            } else {
                j = totalCount % pageSize;
            }
            for (i = 0; i < j; i++) {
                list.add(allContent.get((page - 1) * pageSize + i));
            }
            content = list;
            pageNO = page;
        }

        return new Page<>(pageNO, totalPage, totalCount, content);
    }

    public Page<T> nextPage() {
        if (totalPage == 1) {
            return new Page<>(pageNO, totalPage, totalCount, content);
        }
        // The cursor advances before the slice is built; once it passes totalPage an empty Page is
        // returned.
        if (pageNO <= totalCount) {
            pageNO++;
        }
        int i;
        if (pageNO < totalPage) {
            List<T> temp = new LinkedList<>();
            for (i = 0; i < pageSize; i++) {
                temp.add(allContent.get((pageNO - 1) * pageSize + i));
            }
            content = temp;
            return new Page<>(pageNO, totalPage, totalCount, content);
        } else if (pageNO == totalPage) {
            LinkedList<T> temp = new LinkedList<>();
            int j;
            if (totalCount % pageSize == 0) {
                j = pageSize;
            } else {
                j = totalCount % pageSize;
            }
            for (i = 0; i < j; i++) {
                temp.add(allContent.get((pageNO - 1) * pageSize + i));
            }
            content = temp;
            return new Page<>(pageNO, totalPage, totalCount, content);
        }
        content = new LinkedList<>();
        return new Page<>(pageNO, totalPage, totalCount, content);
    }

    /**
     * Moves the cursor to totalPage and builds that remainder slice through getByPageNumber.
     */
    public Page<T> getLastPage() {

        pageNO = totalPage;
        return getByPageNumber(pageNO);
    }

}
