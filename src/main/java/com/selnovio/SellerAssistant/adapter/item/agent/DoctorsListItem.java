/*
 * Shows one doctor row in a FlexibleAdapter list. The item carries a doctor bean from
 * withGetAgentDoctorBean and a caption string from withAgentCountDesc. Both must be set before
 * bindViewHolder runs. That method fills the avatar, name, hospital, department, proxy count and
 * caption into the views that LayoutViewHolder looked up once in its constructor. Tapping the row
 * opens the doctor's product screen, keyed by the bean's config id.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.app.library.widget.CircleImageView;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorProductActivity;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DoctorsListItem extends AbstractFlexibleItem<DoctorsListItem.LayoutViewHolder> {

    /**
     * Doctor data, read on every bind and again by the click handler.
     */
    private PostAgentGoodsDocListResponseBean mItemsBean;
    /**
     * Caption placed next to the proxy count; it comes from the caller rather than from the bean.
     */
    private String mAgentCountDesc;

    /**
     * Fluent setter returning this, so it chains with withGetAgentDoctorBean in either order.
     */
    public DoctorsListItem withAgentCountDesc(String desc) {
        this.mAgentCountDesc = desc;
        return this;
    }

    public DoctorsListItem withGetAgentDoctorBean(PostAgentGoodsDocListResponseBean getAgentDoctorBean) {
        this.mItemsBean = getAgentDoctorBean;
        return this;
    }

    /**
     * Returns false for any argument, itself included, so no two items ever compare equal.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_doctors_list_rv_view;
    }

    @Override
    public DoctorsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DoctorsListItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               DoctorsListItem.LayoutViewHolder holder,
                               int position,
                               List payloads) {
        GlideUtilPlus.display(holder.mIvHeadImg, mItemsBean.getHeadImg());
        holder.mTvDoctorName.setText(mItemsBean.getDoctorName());
        // With no department name, both the divider and the department label are hidden, so no
        // separator appears before an empty field. Otherwise both are made visible again. This
        // matters because a recycled holder may still carry the hidden state from an earlier row.
        if (StringUtil.isEmpty(mItemsBean.getDeptName())) {
            holder.v_divide.setVisibility(View.GONE);
            holder.mTvDepartmentName.setVisibility(View.GONE);
        } else {
            holder.v_divide.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setText(mItemsBean.getDeptName());
        }
        holder.tv_agent_count_desc.setText(mAgentCountDesc);
        holder.mTvHospitalName.setText(mItemsBean.getHospitalName());

        // Concatenating an empty string turns the numeric proxy count into text; for example, 3
        // becomes "3".
        holder.mTvAgentCount.setText(mItemsBean.getProxyCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product screen receives the bean's config id.
                AgentDoctorProductActivity.open(view.getContext(), mItemsBean.getConfigId());
            }
        });
    }

    /**
     * Caches the row's child views so that each bind sets them without repeating the lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private CircleImageView mIvHeadImg;
        private AppCompatTextView mTvDoctorName;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvDepartmentName;
        private AppCompatTextView mTvAgentCount;
        private AppCompatTextView tv_agent_count_desc;
        private View v_divide;

        /**
         * Called by the adapter when scroll animation is enabled; every row slides in from the
         * top, whatever its position or direction.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument marks this holder as not being a sticky header.
            super(view, adapter, false);
            mIvHeadImg = view.findViewById(R.id.civ_head_img);
            mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvDepartmentName = view.findViewById(R.id.tv_department_name);
            mTvAgentCount = view.findViewById(R.id.tv_agent_count);
            v_divide = view.findViewById(R.id.v_divide);
            tv_agent_count_desc = view.findViewById(R.id.tv_agent_count_desc);
        }
    }
}
