/*
 * Holds a status, strings nu and com, and a data list of TimeInfo nodes, each with a time, text,
 * position, active flag and int colors; both classes are Serializable.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

public class LogisticsList implements Serializable{

    public int status;
    public List<TimeInfo> data;
    public String nu;
    public String com;

    public static class TimeInfo implements Serializable{

        public int position;
        public boolean isActivation;//当前节点
        public String time;
        public String context;
        public int norLineBgColor;//连接线默认颜色
        public int norTxtColor;//默认文字颜色
        public int norMarkerBgColor;//圆点默认颜色
        public int preTxtColor;//选中文字颜色
        public int preMarkerBgColor;//圆点选中颜色
        public int norBgColor;
        public int preBgColor;
    }
}
