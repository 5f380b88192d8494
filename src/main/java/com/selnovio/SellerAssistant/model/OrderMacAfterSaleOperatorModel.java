/*
 * Holds one after-sale operator option: a type index, a name, an isOther flag and a selection
 * state. Only the selection can change after construction, through setSelected, so a list of these
 * options can be toggled in place while every other value stays as constructed.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class OrderMacAfterSaleOperatorModel implements Serializable{

    private int typeIndex;
    private String name;
    private boolean isSelected;
    private boolean isOther;

    public OrderMacAfterSaleOperatorModel(int typeIndex, String name, boolean isSelected , boolean isOther) {
        this.typeIndex = typeIndex;
        this.name = name;
        this.isSelected = isSelected;
        this.isOther = isOther;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getName() {
        return name;
    }

    public boolean isOther() {
        return isOther;
    }
}
