package com.selnovio.SellerAssistant.activity;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of users/hospital/getEsCode (read from LzyResponse.data): the hospitals (groups) the
 * salesman may search in; each hospitalId is the ES code HospitalActivity searches with.
 */
public class HospitalResponse implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String hospitalId;
        private String chineseName;

        public String getHospitalId() {
            return hospitalId;
        }

        public String getChineseName() {
            return chineseName;
        }
    }
}
