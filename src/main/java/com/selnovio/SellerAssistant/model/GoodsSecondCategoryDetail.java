/*
 * Holds one menu entry name, read-only.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 销售员菜单的一项（二级菜单）
 */
public class GoodsSecondCategoryDetail implements Serializable {

    private String menuName;

    public String getMenuName() {
        return menuName;
    }
}
