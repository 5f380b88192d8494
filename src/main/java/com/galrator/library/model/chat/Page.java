/*
 * Serializable result of one page of a paged query: page number, page size, total page and item
 * counts, and that page's items. Fields are only stored; no method computes one from another.
 */
package com.galrator.library.model.chat;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询的一页结果
 */
public class Page<T> implements Serializable {
    private int pageNO;//当前页码
    private int pageSize;//每页条数
    private int totalPage;//总页数
    private int totalCount;//总条数
    private List<T> content;//当前页的数据

    /**
     * Leaves every count at 0 and content null.
     */
    public Page() {
    }

    /**
     * pageSize is not taken here and stays 0 until setPageSize; totalPage has no setter, so this
     * constructor is the only method here that sets it.
     */
    public Page(int pageNO, int totalPage, int totalCount, List<T> content) {
        this.pageNO = pageNO;
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.content = content;
    }

    public int getPageNO() {
        return pageNO;
    }

    public void setPageNO(int pageNO) {
        this.pageNO = pageNO;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
