package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the public hospital search (front/search.jhtml), the "page" of a SearchResponse:
 * the hospitals of this page in content and the number of all matches in total.
 */
public class PublicSearchHospitalResponseBean implements Serializable {

    private int total;
    private List<PublicSearchHospitalBean> content;

    public int getTotal() {
        return total;
    }

    public List<PublicSearchHospitalBean> getContent() {
        return content;
    }

    public static class PublicSearchHospitalBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
