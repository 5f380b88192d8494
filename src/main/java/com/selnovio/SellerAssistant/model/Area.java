/*
 * Holds one area entry with code, names, level and parent id, plus four int colors and an isClick
 * flag kept with the data.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class Area implements Serializable {
    public String code;
    public String name;
    public String fullName;
    public int level;
    public int parentId;
    public int norTxtColor;
    public int preTxtColor;
    public int norBgColor;
    public int preBgColor;
    public boolean isClick;
}
