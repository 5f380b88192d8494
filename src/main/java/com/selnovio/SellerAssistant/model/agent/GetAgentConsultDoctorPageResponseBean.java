/*
 * Holds the rows of the consultant page reply. The outer class has no fields and only scopes
 * RowBean, which has getters but no setters, so its values arrive only through whatever fills the
 * private fields, such as a JSON parser.
 */
package com.selnovio.SellerAssistant.model.agent;

/**
 * 代收咨询员分页数据。RowBean is one consultant row of AgentDoctorsListItem.
 */
public class GetAgentConsultDoctorPageResponseBean {

    /**
     * A field missing from the reply reads as null, and a missing proxyNumber reads as 0.
     */
    public static class RowBean {
        private String configId;
        private String doctorName;
        private String deptName;
        private String headImg;
        private String hospitalName;
        /** 已代收商品数 */
        private int proxyNumber;

        public String getConfigId() {
            return configId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getProxyNumber() {
            return proxyNumber;
        }
    }
}
