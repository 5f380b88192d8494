/*
 * Holds a plan id and a list of entries, each pairing a box id with an int count.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class UpdateCleanGoodPlanBean {

    private String planId;
    /**
     * Nothing here merges entries, so the same box id may appear more than once.
     */
    private List<UpdateCleanGoodPlanListBean> updateCleanGoodPlanList;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public List<UpdateCleanGoodPlanListBean> getUpdateCleanGoodPlanList() {
        return updateCleanGoodPlanList;
    }

    public void setUpdateCleanGoodPlanList(List<UpdateCleanGoodPlanListBean> updateCleanGoodPlanList) {
        this.updateCleanGoodPlanList = updateCleanGoodPlanList;
    }

    /**
     * count is a plain int with no range check here, so zero or negative values are stored as
     * given.
     */
    public static class UpdateCleanGoodPlanListBean {

        private String boxId;
        private int count;

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
