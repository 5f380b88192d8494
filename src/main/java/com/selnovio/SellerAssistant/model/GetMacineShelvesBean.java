/*
 * Holds one category choice: an id and a display name, read-only.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 商品分类（选择分类列表的一项）
 */
public class GetMacineShelvesBean implements Serializable {

    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
