/*
 * Renders one consultant doctor in the agent's doctor list: avatar, name, an optional department,
 * hospital and the bean's proxy count. Tapping the row opens AgentDoctorProductActivity with the
 * doctor's config id. The bean must be set through withGetAgentDoctorBean before binding, and
 * equals always returns false, so no two rows are ever matched by content.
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
import com.selnovio.SellerAssistant.model.agent.GetAgentConsultDoctorPageResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AgentDoctorsListItem extends AbstractFlexibleItem<AgentDoctorsListItem.LayoutViewHolder> {

    private GetAgentConsultDoctorPageResponseBean.RowBean mItemsBean;
    private String mAgentCountDesc;

    public AgentDoctorsListItem withAgentCountDesc(String agentCountDesc) {
        mAgentCountDesc = agentCountDesc;
        return this;
    }

    /**
     * Sets the row bean that bindViewHolder and the click handler read.
     */
    public AgentDoctorsListItem withGetAgentDoctorBean(GetAgentConsultDoctorPageResponseBean.RowBean getAgentDoctorResponseBean) {
        mItemsBean = getAgentDoctorResponseBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

        GlideUtilPlus.display(holder.mIvHeadImg, mItemsBean.getHeadImg());
        holder.mTvDoctorName.setText(mItemsBean.getDoctorName());

        // An empty department hides both the divider and the department text, so no separator is
        // left hanging.
        if (StringUtil.isEmpty(mItemsBean.getDeptName())) {
            holder.v_divide.setVisibility(View.GONE);
            holder.mTvDepartmentName.setVisibility(View.GONE);
        } else {
            holder.v_divide.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setText(mItemsBean.getDeptName());
        }

        holder.mTvHospitalName.setText(mItemsBean.getHospitalName());

        // Concatenating with "" turns the proxy number into text, for example 4 becomes "4"; an
        // int passed straight to setText would be read as a resource id.
        holder.mTvAgentCount.setText("" + mItemsBean.getProxyNumber());

        // Replaced on every bind; unlike the add-doctor list, it opens the product screen without
        // checking whether the config id is empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgentDoctorProductActivity.open(view.getContext(), mItemsBean.getConfigId());
            }
        });
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_doctors_list_rv_view;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private CircleImageView mIvHeadImg;
        private AppCompatTextView mTvDoctorName;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvDepartmentName;
        private AppCompatTextView mTvAgentCount;
        private View v_divide;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument is FlexibleViewHolder's sticky-header flag.
            super(view, adapter,false);
            mIvHeadImg = view.findViewById(R.id.iv_head_img);
            mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvDepartmentName = view.findViewById(R.id.tv_department_name);
            mTvAgentCount = view.findViewById(R.id.tv_agent_count);
            v_divide = view.findViewById(R.id.v_divide);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
