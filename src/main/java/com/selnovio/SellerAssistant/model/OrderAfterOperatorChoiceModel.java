/*
 * Models one agree or refuse option that can be marked selected, and is Serializable. getName
 * derives its label only from isAgree.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class OrderAfterOperatorChoiceModel implements Serializable {

    private boolean isSelected;
    private boolean isAgree;
    private String name;

    /**
     * isAgree has no setter, so an option's agree or refuse side is fixed once built; only the
     * selection can change.
     */
    public OrderAfterOperatorChoiceModel(boolean isSelected, boolean isAgree) {
        this.isSelected = isSelected;
        this.isAgree = isAgree;
    }

    /**
     * Computed on every call: an option built with isAgree true returns 同意, and any other returns
     * 拒绝.
     */
    public String getName() {
        if (isAgree)
            return "同意";
        else
            return "拒绝";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAgree() {
        return isAgree;
    }
}
