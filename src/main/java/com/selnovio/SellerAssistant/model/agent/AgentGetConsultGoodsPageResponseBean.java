package com.selnovio.SellerAssistant.model.agent;

import java.math.BigDecimal;

/**
 * Goods collected by one consultant (machine/proxy/goods/getConsultGoodsPage). Each row is one
 * goods holding: its id is the holding's detail id, used by the goods detail screen.
 */
public class AgentGetConsultGoodsPageResponseBean {

    public static class RowsBean {

        private String id;
        private String goodsId;
        private String goodsName;
        private String miniImg;
        private String spec;
        private String erpNumber;
        private int stock;
        private double price;
        /** 2 while the goods is on sale (as in SalesmanGoodsRowsBean); any other value: off sale. */
        private int flag;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMiniImg() {
            return miniImg;
        }

        public String getSpec() {
            return spec;
        }

        public String getErpNumber() {
            return erpNumber;
        }

        public int getStock() {
            return stock;
        }

        /** The price in yuan with two decimals, e.g. "12.50". */
        public String getPriceStr() {
            return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }

        public boolean getFlagBool() {
            return flag == 2;
        }
    }
}
