/*
 * Mutable page bean whose total and rows can be filled by a parser or set by code, with each
 * salesman as a nested TeamSalesmanBean. Everything is Serializable, so serializing the page also
 * serializes every row.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a team's salesmen, as picked in the team sales query ({total, rows}).
 */
public class QueryTeamSalesmanResponseBean implements Serializable {

    /**
     * total is whatever the reply states and is not derived from rows. It reads as 0 when absent,
     * and rows reads as null.
     */
    private int total;
    private List<TeamSalesmanBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TeamSalesmanBean> getRows() {
        return rows;
    }

    public void setRows(List<TeamSalesmanBean> rows) {
        this.rows = rows;
    }

    /**
     * One salesman: memberId, name and phone, each null until set or parsed.
     */
    public static class TeamSalesmanBean implements Serializable {
        private String memberId;
        private String name;
        private String phone;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
