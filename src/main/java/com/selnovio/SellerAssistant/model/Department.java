/*
 * Holds one department with names, flags, sort order and four int colors; children nests further
 * Department objects, forming a tree of any depth.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

public class Department implements Serializable {
    public String id;
    public String byName;
    public String name;
    public String remark;
    public int isValid;
    public int sort;
    public int norTxtColor;
    public int preTxtColor;
    public int norBgColor;
    public int preBgColor;
    public boolean isClick;
    public List<Department> children;
}
