/*
 * Plain holder for one medicine's code, product id, display title and image URL.
 */
package com.selnovio.business.search.model.entity;

public class MedicineEntity {
    /**
     * 药品编码
     */
    public String code;
    /**
     * 产品 ID
     */
    public String product_id;
    /**
     * 药品名称
     */
    public String title;
    /**
     * 药品图片
     */
    public String url;
}
