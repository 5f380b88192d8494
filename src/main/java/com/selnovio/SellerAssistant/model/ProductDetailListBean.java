/*
 * Each ContentListBean is both a parsed goods row and its own FlexibleAdapter item: identity comes
 * from goodsId, layout and view holder come from ProductsListItem, and binding copies the row into
 * a SalesmanGoodsRowsBean that a fresh ProductsListItem draws together with the hasAuth flag.
 */
package com.selnovio.SellerAssistant.model;

import android.view.View;

import com.selnovio.SellerAssistant.adapter.item.agent.ProductsListItem;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * Page of machine/proxy/goods/salesmanGoodsPage: the collection goods. Each row is added to the
 * list as it is and draws itself with the goods row of {@link ProductsListItem}.
 */
public class ProductDetailListBean {

    public List<ContentListBean> contentList;

    public static class ContentListBean extends AbstractFlexibleItem<ProductsListItem.LayoutViewHolder> {

        public String memberId;
        public String goodsId;
        public String code;
        public String goodsName;
        public String miniImg;
        public String spec;
        public String erpNumber;
        public double price;
        public int consultFee;
        public int proxyNumber;
        public int stock;
        public int flag;

        /**
         * Transient, so Java serialization skips these flags and a deserialized copy reads both
         * false; set them before the row is bound.
         */
        private transient boolean loginBusiness;
        private transient boolean hasAuth;

        public ContentListBean() {
        }

        public void setLoginBusiness(boolean loginBusiness) {
            this.loginBusiness = loginBusiness;
        }

        public void setHasAuth(boolean hasAuth) {
            this.hasAuth = hasAuth;
        }

        /**
         * Builds a new SalesmanGoodsRowsBean from this row's display fields on each call; memberId
         * and the two flags are not copied.
         */
        private SalesmanGoodsRowsBean toRowsBean() {
            SalesmanGoodsRowsBean bean = new SalesmanGoodsRowsBean();
            bean.setGoodsId(goodsId);
            bean.setCode(code);
            bean.setGoodsName(goodsName);
            bean.setMiniImg(miniImg);
            bean.setSpec(spec);
            bean.setErpNumber(erpNumber);
            bean.setPrice(price);
            bean.setConsultFee(consultFee);
            bean.setProxyNumber(proxyNumber);
            bean.setStock(stock);
            bean.setFlag(flag);
            return bean;
        }

        /**
         * Rows are equal only by goodsId, so a refreshed row with new price or stock matches the
         * old one; a row whose goodsId is null equals nothing, itself included.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof ContentListBean && goodsId != null && goodsId.equals(((ContentListBean) o).goodsId);
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null goodsId, consistent with equals, so equal rows always share a
            // hash.
            return goodsId == null ? 0 : goodsId.hashCode();
        }

        @Override
        public int getLayoutRes() {
            // A throwaway ProductsListItem is made on each call just to read its layout id, so
            // this row and ProductsListItem always agree on it.
            return new ProductsListItem().getLayoutRes();
        }

        @Override
        public ProductsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
            return new ProductsListItem.LayoutViewHolder(view, adapter);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindViewHolder(FlexibleAdapter adapter, ProductsListItem.LayoutViewHolder holder, int position, List payloads) {
            // hasAuth is read at bind time, so a change to it shows only when the row is bound
            // again.
            new ProductsListItem().withDoctorAgentGoodsBean(toRowsBean(), hasAuth)
                    .bindViewHolder(adapter, holder, position, payloads);
        }
    }
}
