/*
 * Holds a total and a rows list of ItemsBean records, each with member and doctor ids, names,
 * places and int state codes; total is set apart from rows.size().
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

public class DoctorBusinessStatistics implements Serializable{

    public int total;
    public List<ItemsBean> rows;

    public static class ItemsBean {

        public String memberId;
        public String doctorId;
        public String name;
        public String headImg;
        public String departmentName;
        public String hospitalName;
        public String createTime;
        public int type;
        public int authorityState;
        public int checkState;
        public int tempState;
    }
}
