/*
 * Shows one cleaning task as a FlexibleAdapter row whose look and tap target depend on the task
 * state. State 0 shows the task frame, and a tap opens EditClearTaskListActivity with the task's
 * fields. State 2 shows the finished icon, and a tap opens ClearTaskDetailActivity. Any other
 * state hides both and ignores taps. Items count as equal when their beans share an id, so the
 * adapter can match refreshed rows by task.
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
import com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity;
import com.selnovio.SellerAssistant.activity.EditClearTaskListActivity;
import com.selnovio.SellerAssistant.model.CleanPlanListWithBusinesSysBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ClearTaskListItem extends AbstractFlexibleItem<ClearTaskListItem.LayoutViewHolder> {
    /**
     * Task bean for this row, set by the builder and exposed through getItemsBean.
     */
    private CleanPlanListWithBusinesSysBean.ItemsBean mItemsBean;

    public CleanPlanListWithBusinesSysBean.ItemsBean getItemsBean() {
        return mItemsBean;
    }

    public ClearTaskListItem withCleanPlanListWithBusinesSysBean(CleanPlanListWithBusinesSysBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Equality is by task id. Both items must have a bean with a non-null id, otherwise the
     * comparison throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ClearTaskListItem) {
            ClearTaskListItem inItem = (ClearTaskListItem) o;
            return inItem.mItemsBean.getId().equals(this.mItemsBean.getId());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_clear_task_list_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Every state sets the visibility of the task frame and the finished icon.
        int state = mItemsBean.getState(); //状态：0未完成 1已超时 2 已完成
        switch (state) {
            case 0:
                holder.mFlTask.setVisibility(View.VISIBLE);
                holder.mIvFinishTask.setVisibility(View.GONE);
                // This listener is cleared, but the unconditional setOnClickListener below always
                // replaces it.
                holder.itemView.setOnClickListener(null);
                break;
            case 2:
                holder.mFlTask.setVisibility(View.GONE);
                holder.mIvFinishTask.setVisibility(View.VISIBLE);
                break;
            // Covers state 1 and any unknown value: both indicators are hidden.
            default:
                holder.mFlTask.setVisibility(View.GONE);
                holder.mIvFinishTask.setVisibility(View.GONE);
                break;
        }


        // The state is read again when the tap happens, not captured at bind time. A bean whose
        // state changes after binding routes by its current value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int state = mItemsBean.getState(); //状态：0未完成 1已超时 2 已完成
                switch (state) {
                    case 0:
                        // Passes the display fields along with the id so the edit screen has the
                        // header data when it opens.
                        EditClearTaskListActivity.open(view.getContext(), mItemsBean.getId(), mItemsBean.getPublishTime(), mItemsBean.getHosName(),
                                mItemsBean.getMacineAddress(), mItemsBean.getGoodsTypeCount(),mItemsBean.getMacineSerialNumber());
                        break;
                    case 2:
                        ClearTaskDetailActivity.open(view.getContext(), mItemsBean.getId());
                        break;
                }
            }
        });

        // A "T" in the publish time becomes a space before formatting. An empty time clears the
        // field so a recycled row shows no stale date.
        if (!TextUtils.isEmpty(mItemsBean.getPublishTime())) {
            String date = mItemsBean.getPublishTime().replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(date));
        } else {
            holder.mTvDate.setText("");
        }
        holder.mTvMacNo.setText(mItemsBean.getMacineSerialNumber());
        holder.mTvHospitalName.setText(mItemsBean.getHosName());
        holder.mTvMacLocation.setText(mItemsBean.getMacineAddress());
        // String.valueOf stops the int from being taken as a string resource id.
        holder.mTvProductClass.setText(String.valueOf(mItemsBean.getGoodsTypeCount()));
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Caches the text, frame and icon views used by bindViewHolder, looked up once per inflated
     * row.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        private FrameLayout mFlTask;
        private AppCompatImageView mIvFinishTask;
        private AppCompatTextView mTvMacNo;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // false is passed for the library's sticky-header flag.
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
            mFlTask = view.findViewById(R.id.fl_task);
            mIvFinishTask = view.findViewById(R.id.iv_finish_task);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);
        }

        /**
         * Rows animate in by sliding from the top.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
