package com.selnovio.SellerAssistant.activity.agent.doctor;

import java.util.List;

/**
 * One page of a paged gateway list (machine/proxy/goods/getConsultGoodsPage): the rows, the total
 * row count, the page count and the number of this page.
 */
public class B2bPage<T> {

    public int total;

    public int totalPage;

    public int pageNum;

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
