/*
 * Shows a doctor search result with an add control in a FlexibleAdapter list. The bean set through
 * withGetAgentDoctorBean supplies the avatar, name, department and hospital. The bean's agent flag
 * decides whether the add card or the added card is visible. Tapping the add card hands the bean
 * back to the hosting SearchProductDoctorsActivity, so this list must be shown inside that
 * activity.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.widget.CircleImageView;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.product.SearchProductDoctorsActivity;
import com.selnovio.SellerAssistant.model.GetAgentDoctorBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class SearchDoctorsListItem extends AbstractFlexibleItem<SearchDoctorsListItem.LayoutViewHolder> {

    /**
     * Search result, read on each bind and passed to the activity when the add card is tapped.
     */
    private GetAgentDoctorBean.ItemsBean mItemsBean;

    /**
     * Fluent setter returning this; it must be called before the item is bound.
     */
    public SearchDoctorsListItem withGetAgentDoctorBean(GetAgentDoctorBean.ItemsBean getAgentDoctorBean) {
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
        return R.layout.item_search_doctors_list_rv_view;
    }

    @Override
    public SearchDoctorsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SearchDoctorsListItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               SearchDoctorsListItem.LayoutViewHolder holder,
                               int position,
                               List payloads) {
        GlideUtilPlus.display(holder.mIvHeadImg, mItemsBean.getHeadImg());
        holder.mTvDepartmentName.setText(mItemsBean.getDepartmentName());
        holder.mTvDoctorName.setText(mItemsBean.getName());
        holder.mTvHospitalName.setText(mItemsBean.getHospitalName());

        // Exactly one of the two cards is visible: the added card when the doctor is already an
        // agent, the add card otherwise. Both cards are set on every bind, so a recycled row never
        // keeps an old state.
        if (mItemsBean.isIsAgent()) {
            holder.mCvAddAgent.setVisibility(View.GONE);
            holder.mCvAddedAgent.setVisibility(View.VISIBLE);
        } else {
            holder.mCvAddAgent.setVisibility(View.VISIBLE);
            holder.mCvAddedAgent.setVisibility(View.GONE);
        }

        // The view's context is cast to SearchProductDoctorsActivity, so in any other host this
        // cast throws ClassCastException. The listener stays attached while the add card is gone,
        // but a gone view receives no taps.
        holder.mCvAddAgent.setOnClickListener(view -> {
            ((SearchProductDoctorsActivity)view.getContext()).addDoctor(mItemsBean);
        });
    }

    /**
     * Caches the row's child views, including both agent cards, so that each bind only toggles and
     * fills them.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private CircleImageView mIvHeadImg;
        private AppCompatTextView mTvDoctorName;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvDepartmentName;
        private CardView mCvAddAgent;
        private CardView mCvAddedAgent;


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
            mCvAddAgent = view.findViewById(R.id.cv_add_agent);
            mCvAddedAgent = view.findViewById(R.id.cv_added_agent);
        }
    }
}
