/*
 * Holds one page of doctors who can take on a given goods item; each row has read-only profile
 * fields and a single changeable flag.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * 可代理某商品的医生（doctorAgent/SearchGoodsAgentDoctor 的一页）。
 */
public class GetAgentDoctorBean {

    /**
     * Null until filled; getItems returns it as is.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String memberId;
        private String name;
        private String headImg;
        private String hospitalName;
        private String departmentName;
        /** 是否已代理该商品 */
        private boolean isAgent;

        public String getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public boolean isIsAgent() {
            return isAgent;
        }

        /**
         * This is the only setter in the row, so the agent flag can be changed in place on a row
         * after it is parsed.
         */
        public void setIsAgent(boolean isAgent) {
            this.isAgent = isAgent;
        }
    }
}
