package com.selnovio.SellerAssistant.model.agent;

/**
 * A goods that can be offered to a consultant for collection (machine/proxy/goods/getDoctorAddGoodsAll
 * and getAllGoods). flag 2 means the consultant already collects it (the app sets 2 once invited).
 */
public class AgentAddGoodsForDoctorResponseBean {

    private String goodsId;
    private String code;
    private String goodsName;
    private String miniImg;
    private String spec;
    private String erpNumber;
    private int flag;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getErpNumber() {
        return erpNumber;
    }

    public void setErpNumber(String erpNumber) {
        this.erpNumber = erpNumber;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** True once the consultant collects this goods (flag 2). */
    public boolean getFlagBool() {
        return flag == 2;
    }
}
