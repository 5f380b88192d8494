package com.selnovio.SellerAssistant.model.agent;

/**
 * A goods held by a consultant (machine/proxy/goods/getCountGoodsDetail): picture, name and the
 * stock counters. A counter the server leaves out stays null and is not shown.
 */
public class AgentGoodsDetailResponseBean {

    public String goodsDetailId;

    public String img;

    public String goodsName;

    public CountGoods countGoods;

    public static class CountGoods {

        /** Pieces the consultant holds now. */
        public Integer stock;

        /** Pieces used up in total. */
        public Integer allOutStock;

        /** Pieces left today. */
        public Integer todayLeftoverStock;

        /** Pieces used up today. */
        public Integer todayOutStock;
    }
}
