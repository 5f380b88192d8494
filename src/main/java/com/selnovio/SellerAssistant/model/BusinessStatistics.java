/*
 * Holds a total count and a list of ItemsBean entries, each with user fields and one nested
 * DoctorBean; the nested classes are static, so each can be built on its own.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

public class BusinessStatistics implements Serializable {

    /**
     * Set on its own; nothing here keeps it equal to items.size().
     */
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public String userId;
        public String name;
        public String phone;
        public String headImg;
        public String presentTime;
        /**
         * Null until assigned, so readers must check it before reading the doctor fields.
         */
        public DoctorBean doctor;

        public static class DoctorBean {

            public String docId;
            public String nickName;
            public String name;
            public String headImg;
            public int authorityState;
            public String titlesName;
            public String departmentName;
            public String hospitalName;
            public String address;
            public String areaName;
            public int checkState;
            public boolean accountState;
            public int tempState;
            public String createTime;
            public boolean avaliable;
            public int count;
        }
    }
}
