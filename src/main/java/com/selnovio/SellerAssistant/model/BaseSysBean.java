/*
 * Keeps a single int Type behind a plain getter and setter; it defaults to 0.
 */
package com.selnovio.SellerAssistant.model;

public class BaseSysBean {
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
