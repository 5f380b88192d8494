/*
 * Wraps one AgentGetProxyRowsBean and draws it with DoctorsListItem's layout and view holder, so
 * this class has no layout of its own. On each bind it copies the bean's fields into a
 * PostAgentGoodsDocListResponseBean and hands that to a fresh DoctorsListItem, which does the
 * binding. The adapter tells rows apart by member id.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;

import com.selnovio.SellerAssistant.adapter.item.agent.DoctorsListItem;
import com.selnovio.SellerAssistant.model.agent.AgentGetProxyRowsBean;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * A consultant collecting the goods shown above the list: drawn with the consultant row of
 * {@link DoctorsListItem}, the count being the pieces of this goods the consultant holds. A tap
 * opens the consultant's goods.
 */
public class AgentGetDoctorForGoodsItem extends AbstractFlexibleItem<DoctorsListItem.LayoutViewHolder> {

    private final AgentGetProxyRowsBean mBean;

    public AgentGetDoctorForGoodsItem(AgentGetProxyRowsBean bean) {
        this.mBean = bean;
    }

    @Override
    public boolean equals(Object o) {
        // Two rows are equal when they carry the same non-null member id; a row whose member id is
        // null is equal to no row.
        return o instanceof AgentGetDoctorForGoodsItem && mBean.getMemberId() != null
                && mBean.getMemberId().equals(((AgentGetDoctorForGoodsItem) o).mBean.getMemberId());
    }

    @Override
    public int hashCode() {
        return mBean.getMemberId() == null ? 0 : mBean.getMemberId().hashCode();
    }

    @Override
    public int getLayoutRes() {
        // A throwaway DoctorsListItem is built only to read its layout id, which keeps both row
        // types on the same layout.
        return new DoctorsListItem().getLayoutRes();
    }

    @Override
    public DoctorsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DoctorsListItem.LayoutViewHolder(view, adapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(FlexibleAdapter adapter, DoctorsListItem.LayoutViewHolder holder, int position, List payloads) {
        PostAgentGoodsDocListResponseBean doctor = new PostAgentGoodsDocListResponseBean();
        doctor.setMemberId(mBean.getMemberId());
        doctor.setConfigId(mBean.getConfigId());
        doctor.setDoctorName(mBean.getDoctorName());
        doctor.setHeadImg(mBean.getHeadImg());
        doctor.setHospitalName(mBean.getHospitalName());
        doctor.setDeptName(mBean.getDeptName());
        // The stock held goes into the proxy-count field, which DoctorsListItem shows next to the
        // count label passed below.
        doctor.setProxyCount(mBean.getStock());
        // A new DoctorsListItem is made on every bind and dropped afterwards, so nothing is kept
        // between binds.
        new DoctorsListItem().withGetAgentDoctorBean(doctor).withAgentCountDesc("持有数量")
                .bindViewHolder(adapter, holder, position, payloads);
    }
}
