/*
 * Renders one replenishment task in the task list and routes taps according to the task's state. A
 * task with an empty end time counts as open: the row shows the mFlTask frame, and both the row
 * and the frame open EditPushTaskListActivity with the plan id, publish time, hospital, address,
 * type count and serial number. A task with an end time shows the finished icon instead, and a row
 * tap opens PushTaskDetailCompleteActivity. Items compare equal by plan id, which lets the adapter
 * match rows across data updates.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.EditPushTaskListActivity;
import com.selnovio.SellerAssistant.activity.PushTaskDetailCompleteActivity;
import com.selnovio.SellerAssistant.model.GoodsPlanListWithBusinesSysBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PushTaskListItem extends AbstractFlexibleItem<PushTaskListItem.LayoutViewHolder> {

    private GoodsPlanListWithBusinesSysBean.ItemsBean mItemsBean;

    /**
     * Exposes the attached bean so code holding the item can read the task data.
     */
    public GoodsPlanListWithBusinesSysBean.ItemsBean getItemsBean() {
        return mItemsBean;
    }

    public PushTaskListItem withGoodsPlanListWithBusinesSysBean(
            GoodsPlanListWithBusinesSysBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the plan id alone, so two items for the same plan match even when
        // their other fields differ; the other item's bean and plan id must be non-null.
        if (o instanceof PushTaskListItem) {
            PushTaskListItem item = (PushTaskListItem) o;
            return item.mItemsBean.getPlanId().equals(mItemsBean.getPlanId());
        }
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               LayoutViewHolder holder, int position, List payloads) {

        // A null or empty publish time blanks the date instead of leaving a value from a recycled
        // row.
        if (!TextUtils.isEmpty(mItemsBean.getPublishTime())) {
            String dataTime = mItemsBean.getPublishTime().replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(dataTime));
        }else {
            holder.mTvDate.setText("");
        }

        // A null or empty end time means the task is still open, so the action frame is shown and
        // the finished marker is hidden; a non-empty end time reverses both.
        if (TextUtils.isEmpty(mItemsBean.getEndTime())) {
            holder.mFlTask.setVisibility(View.VISIBLE);
            holder.mIvFinishTask.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.mFlTask.setVisibility(View.GONE);
            holder.mIvFinishTask.setVisibility(View.VISIBLE);
        }

        // The listener reads mItemsBean when the tap happens, so each tap checks the end time
        // again: an open task goes to the edit screen, and any other task goes to the
        // completed-detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mItemsBean.getEndTime())) {
                    EditPushTaskListActivity.open(v.getContext(),
                            mItemsBean.getPlanId(),
                            mItemsBean.getPublishTime(),
                            mItemsBean.getHosName(),
                            mItemsBean.getMacineAddress(),
                            mItemsBean.getGoodsTypeCount(),
                            mItemsBean.getMacineSerialNumber());
                } else {
                    PushTaskDetailCompleteActivity.open(v.getContext(), mItemsBean.getPlanId());
                }
            }
        });


        holder.mTvMacNo.setText(mItemsBean.getMacineSerialNumber());
        holder.mTvHospitalName.setText(mItemsBean.getHosName());
        holder.mTvMacLocation.setText(mItemsBean.getMacineAddress());
        // String.valueOf keeps setText from treating the count as a string resource id.
        holder.mTvProductClass.setText(String.valueOf(mItemsBean.getGoodsTypeCount()));

        // The frame gets taps only while it is visible, that is, while the task has no end time; a
        // tap always opens the edit screen.
        holder.mFlTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPushTaskListActivity.open(v.getContext(),
                        mItemsBean.getPlanId(),
                        mItemsBean.getPublishTime(),
                        mItemsBean.getHosName(),
                        mItemsBean.getMacineAddress(),
                        mItemsBean.getGoodsTypeCount(),
                        mItemsBean.getMacineSerialNumber());
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_clear_task_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        private FrameLayout mFlTask;
        private AppCompatImageView mIvFinishTask;
        private AppCompatTextView mTvMacNo;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
            mFlTask = view.findViewById(R.id.fl_task);
            mIvFinishTask = view.findViewById(R.id.iv_finish_task);

            mTvMacNo = view.findViewById(R.id.tv_mac_no);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position,
                                    boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
