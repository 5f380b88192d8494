/*
 * Holds one result set of per-goods order figures: a total plus a list of rows, each with a goods
 * code, a title, and sale and refund counts and amounts. Both the outer class and the static
 * nested row class implement Serializable, and Java serialization needs this for the row objects
 * held in the list. Amount helpers format the double values to two decimals for display.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;
import java.util.List;

public class MachineSearchTypeOrderResponseBean implements Serializable {
    /**
     * total
     */
    private int total;
    /**
     * rows
     */
    private List<MachineSearchTypeOrderBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference itself, which is null until setRows has been called.
     */
    public List<MachineSearchTypeOrderBean> getRows() {
        return rows;
    }

    public void setRows(List<MachineSearchTypeOrderBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared static, so rows hold no reference to an outer response and can be created and
     * serialized on their own.
     */
    public static class MachineSearchTypeOrderBean implements Serializable {
        /**
         * code
         * goodsTitle
         * refundAmount
         * refundNumber
         * saleAmount
         * saleNumber
         */

        private String code;
        private String goodsTitle;
        private double refundAmount;
        private int refundNumber;
        private double saleAmount;
        private int saleNumber;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public double getRefundAmount() {
            return refundAmount;
        }
        public String getRefundAmountStr() {
            // Two-decimal text in the default locale. For example, a refundAmount of 7.0 gives
            // "7.00".
            return String.format("%.2f", Double.valueOf(refundAmount));
        }

        public void setRefundAmount(double refundAmount) {
            this.refundAmount = refundAmount;
        }

        public int getRefundNumber() {
            return refundNumber;
        }

        public void setRefundNumber(int refundNumber) {
            this.refundNumber = refundNumber;
        }

        public double getSaleAmount() {
            return saleAmount;
        }
        public String getSaleAmountStr() {
            // Same formatting for saleAmount. For example, 1234.5 becomes "1234.50", with no
            // thousands separator.
            return String.format("%.2f", Double.valueOf(saleAmount));
        }

        public void setSaleAmount(double saleAmount) {
            this.saleAmount = saleAmount;
        }

        public int getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(int saleNumber) {
            this.saleNumber = saleNumber;
        }
    }

}
