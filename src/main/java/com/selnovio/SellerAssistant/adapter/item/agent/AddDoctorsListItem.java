/*
 * Renders one doctor in the add-doctor list: avatar, name, an optional department, hospital, and
 * either an add button or an "added" badge depending on the bean's open flag. The add button hands
 * the bean to AgentAddDoctorActivity.addDoctor, so the row's context must be that activity.
 * Tapping an already open doctor that has a config id opens AgentDoctorProductActivity. Rows count
 * as equal when their memberIds match.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.app.library.widget.CircleImageView;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorProductActivity;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AddDoctorsListItem extends AbstractFlexibleItem<AddDoctorsListItem.LayoutViewHolder> {


    private PostAgentGoodsDocListResponseBean mItemsBean;

    /**
     * Sets the doctor bean that bindViewHolder and both click handlers read; it must be set before
     * binding.
     */
    public AddDoctorsListItem withSearchAgentDoctorBean(PostAgentGoodsDocListResponseBean searchAgentDoctorResponseBean) {
        mItemsBean = searchAgentDoctorResponseBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by memberId, so the same doctor from a refreshed page matches its old row; the
        // other item's bean and memberId must be non-null.
        if (o instanceof AddDoctorsListItem) {
            return ((AddDoctorsListItem) o).mItemsBean.getMemberId().equals(mItemsBean.getMemberId());
        }
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        GlideUtilPlus.display(holder.mIvHeadImg, mItemsBean.getHeadImg());
        holder.mTvDoctorName.setText(mItemsBean.getDoctorName());

        // When the department is empty, the divider is hidden along with it, so no stray separator
        // appears before the hospital name.
        if (StringUtil.isEmpty(mItemsBean.getDeptName())) {
            holder.v_divide.setVisibility(View.GONE);
            holder.mTvDepartmentName.setVisibility(View.GONE);
        } else {
            holder.v_divide.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setVisibility(View.VISIBLE);
            holder.mTvDepartmentName.setText(mItemsBean.getDeptName());
        }

        holder.mTvHospitalName.setText(mItemsBean.getHospitalName());

        // An open doctor shows the "added" badge in place of the add button; recycled holders make
        // both branches set both views.
        if (mItemsBean.getIsOpenBool()) {
            holder.mCvAddAgent.setVisibility(View.GONE);
            holder.mCvAddedAgent.setVisibility(View.VISIBLE);
        } else {
            holder.mCvAddAgent.setVisibility(View.VISIBLE);
            holder.mCvAddedAgent.setVisibility(View.GONE);
        }
        // The cast requires the row's context to be AgentAddDoctorActivity itself; any other
        // context fails with a ClassCastException.
        holder.mCvAddAgent.setOnClickListener(view -> {
            ((AgentAddDoctorActivity) view.getContext()).addDoctor(mItemsBean);
        });

        // Replaced on every bind and reads the bean at click time; doctors that are not open, or
        // that have an empty config id, ignore the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemsBean.getIsOpenBool()) {
                    if (!StringUtil.isEmpty(mItemsBean.getConfigId()))
                        AgentDoctorProductActivity.open(view.getContext(), mItemsBean.getConfigId());
                }
            }
        });
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_add_agent_doctors_list_rv_view;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private CircleImageView mIvHeadImg;
        private AppCompatTextView mTvDoctorName;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvDepartmentName;
        private View v_divide;


        private CardView mCvAddAgent;
        private CardView mCvAddedAgent;
        private AppCompatTextView mTvAgentCount;
        private LinearLayout mLlAgentCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument is FlexibleViewHolder's sticky-header flag, so the row is never
            // used as a sticky header.
            super(view, adapter,false);
            mIvHeadImg = view.findViewById(R.id.iv_head_img);
            mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvDepartmentName = view.findViewById(R.id.tv_department_name);
            v_divide = view.findViewById(R.id.v_divide);

            mCvAddAgent = view.findViewById(R.id.cv_add_agent);
            mCvAddedAgent = view.findViewById(R.id.cv_added_agent);

            mTvAgentCount = view.findViewById(R.id.tv_agent_count);
            mLlAgentCount = view.findViewById(R.id.ll_agent_count);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
