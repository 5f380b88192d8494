/*
 * Holds summary totals for an order search: goods count, refund count and amount, and sale count
 * and amount. It has getters and setters, plus two helpers that render the amount totals as
 * two-decimal strings. It implements Serializable so it can travel with the order response.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;

public class MachineSearchTypeOrderStaticsResponseBean implements Serializable {
    /**
     * goodsCount
     * refundTotalAmount
     * refundTotalNumber
     * saleTotalAmount
     * saleTotalNumber
     */

    private int goodsCount;
    private double refundTotalAmount;
    private int refundTotalNumber;
    private double saleTotalAmount;
    private int saleTotalNumber;

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getRefundTotalAmount() {
        return refundTotalAmount;
    }
    /**
     * Formats refundTotalAmount to two decimals in the default locale. For example, 0.0 gives
     * "0.00" and 2.345 gives "2.35".
     */
    public String getRefundTotalAmountStr() {
        return String.format("%.2f", Double.valueOf(refundTotalAmount));
    }


    public void setRefundTotalAmount(double refundTotalAmount) {
        this.refundTotalAmount = refundTotalAmount;
    }

    public int getRefundTotalNumber() {
        return refundTotalNumber;
    }

    public void setRefundTotalNumber(int refundTotalNumber) {
        this.refundTotalNumber = refundTotalNumber;
    }

    public double getSaleTotalAmount() {
        return saleTotalAmount;
    }

    public void setSaleTotalAmount(double saleTotalAmount) {
        this.saleTotalAmount = saleTotalAmount;
    }
    /**
     * Formats saleTotalAmount the same way. For example, 99.999 rounds up to "100.00".
     */
    public String getSaleTotalAmountStr() {
        return String.format("%.2f", Double.valueOf(saleTotalAmount));
    }

    public int getSaleTotalNumber() {
        return saleTotalNumber;
    }

    public void setSaleTotalNumber(int saleTotalNumber) {
        this.saleTotalNumber = saleTotalNumber;
    }
}
