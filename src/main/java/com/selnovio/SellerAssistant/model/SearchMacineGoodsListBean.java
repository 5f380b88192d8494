/*
 * totalCount and items are separate values, with nothing tying items.size() to totalCount; every
 * field has only a getter, so the class never assigns one itself. Each item carries id, brand,
 * name and spec as strings.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 机器商品搜索结果
 */
public class SearchMacineGoodsListBean implements Serializable {

    private int totalCount;
    private List<ItemsBean> items;

    public int getTotalCount() { return totalCount; }
    public List<ItemsBean> getItems() { return items; }

    public static class ItemsBean implements Serializable {
        private String id;
        private String brand;
        private String name;
        private String spec;

        public String getId() { return id; }
        public String getBrand() { return brand; }
        public String getName() { return name; }
        public String getSpec() { return spec; }
    }
}
