/*
 * Holds the figures for one goods item: today's, monthly and cumulative deal counts and current
 * stock, with display fields and identifiers. It is a plain getter/setter holder with no logic, so
 * unset counts read as 0 and unset strings as null.
 */
package com.selnovio.SellerAssistant.model.agent;

/**
 * 代理分析 - 商品数据统计 - 具体商品
 */
public class AgentGetCountGoodsDetailResponseBean {

    /**
     * Identifier strings are stored as given. Nothing here parses, validates or links them to
     * other beans.
     */
    private String configId;
    /**
     * The three deal counts are separate fields that no method derives from another, so nothing
     * checks their relation, for example that today's count does not exceed the monthly one.
     */
    private int cumulativeDeal;
    private String doctorName;
    private String goodeDetailId;
    private String goodsName;
    private String miniImg;
    private int monthDeal;
    private String spec;
    /**
     * Stock is a plain int with no lower bound enforced, so a negative value set by a caller is
     * kept as is.
     */
    private int stock;
    private int todayDeal;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public int getCumulativeDeal() {
        return cumulativeDeal;
    }

    public void setCumulativeDeal(int cumulativeDeal) {
        this.cumulativeDeal = cumulativeDeal;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getGoodeDetailId() {
        return goodeDetailId;
    }

    public void setGoodeDetailId(String goodeDetailId) {
        this.goodeDetailId = goodeDetailId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMiniImg() {
        return miniImg;
    }

    public void setMiniImg(String miniImg) {
        this.miniImg = miniImg;
    }

    public int getMonthDeal() {
        return monthDeal;
    }

    public void setMonthDeal(int monthDeal) {
        this.monthDeal = monthDeal;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getTodayDeal() {
        return todayDeal;
    }

    public void setTodayDeal(int todayDeal) {
        this.todayDeal = todayDeal;
    }
}
