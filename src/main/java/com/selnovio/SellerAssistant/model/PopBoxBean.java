/*
 * A filter option whose name and type are fixed at construction while checked alone can change, so
 * one option list can be reused and toggled in place.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 货道筛选弹窗的一项：名称、筛选类型、是否选中
 */
public class PopBoxBean implements Serializable {

    private String name;
    private int type;
    private boolean checked;

    public PopBoxBean(String name, int type, boolean checked) {
        this.name = name;
        this.type = type;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
