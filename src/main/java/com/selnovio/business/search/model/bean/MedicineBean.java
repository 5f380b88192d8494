/*
 * Holds a list of medicine rows, each with product identity, naming, brand, maker and a title
 * image path, all kept as strings.
 */
package com.selnovio.business.search.model.bean;

import java.util.List;

public class MedicineBean {

    public List<Item> rows;

    public static class Item {

        public String brand;
        public String buyNo;
        public String erpNumber;
        public String goodsCode;
        public String goodsTitle;
        public String manufacturer;
        public String name;
        public String onShelfTime;
        public String productId;
        public String titleImg;
    }
}
