/*
 * Holds one page of collection-mode consultants. Each row is itself a FlexibleAdapter item: it
 * takes its layout and view holder from DoctorsListItem, and when bound it converts its fields
 * into a PostAgentGoodsDocListResponseBean and lets a fresh DoctorsListItem draw that bean. Row
 * identity in the adapter rests on configId.
 */
package com.selnovio.SellerAssistant.model;

import android.view.View;

import com.selnovio.SellerAssistant.adapter.item.agent.DoctorsListItem;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * Page of machine/proxy/doctor/getConsultDoctorPage: the consultants in collection mode. Each row
 * is added to the list as it is, and draws itself with the consultant row of {@link DoctorsListItem}.
 */
public class ConsultDoctorPageBean {

    public List<ContentListBean> contentList;

    public static class ContentListBean extends AbstractFlexibleItem<DoctorsListItem.LayoutViewHolder> {

        public String memberId;
        public String configId;
        public String doctorName;
        public String headImg;
        public String hospitalName;
        public String deptName;
        public int proxyCount;
        public int isOpen;

        public ContentListBean() {
        }

        /**
         * Copies all eight fields one to one into the bean type that DoctorsListItem takes, so
         * that item's drawing code can be reused unchanged.
         */
        private PostAgentGoodsDocListResponseBean toDoctorBean() {
            PostAgentGoodsDocListResponseBean bean = new PostAgentGoodsDocListResponseBean();
            bean.setMemberId(memberId);
            bean.setConfigId(configId);
            bean.setDoctorName(doctorName);
            bean.setHeadImg(headImg);
            bean.setHospitalName(hospitalName);
            bean.setDeptName(deptName);
            bean.setProxyCount(proxyCount);
            bean.setIsOpen(isOpen);
            return bean;
        }

        @Override
        public boolean equals(Object o) {
            // Two rows are equal when they share a non-null configId; a row whose configId is null
            // is equal to no row.
            return o instanceof ContentListBean && configId != null && configId.equals(((ContentListBean) o).configId);
        }

        @Override
        public int hashCode() {
            // Hashes only configId, matching equals; a null configId hashes to 0.
            return configId == null ? 0 : configId.hashCode();
        }

        @Override
        public int getLayoutRes() {
            // A throwaway DoctorsListItem supplies the layout id, so this row always uses the same
            // layout as DoctorsListItem rows.
            return new DoctorsListItem().getLayoutRes();
        }

        @Override
        public DoctorsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
            return new DoctorsListItem.LayoutViewHolder(view, adapter);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindViewHolder(FlexibleAdapter adapter, DoctorsListItem.LayoutViewHolder holder, int position, List payloads) {
            // Every bind builds a new DoctorsListItem, gives it the converted bean and the count
            // label 代收商品, and hands it the holder, so all drawing rules live in DoctorsListItem.
            new DoctorsListItem().withGetAgentDoctorBean(toDoctorBean()).withAgentCountDesc("代收商品")
                    .bindViewHolder(adapter, holder, position, payloads);
        }
    }
}
