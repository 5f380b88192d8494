/*
 * Shows one machine row in a FlexibleAdapter list from a MacChineAdminInfoBean: a serial number,
 * an address and a hospital area, each after a fixed label, plus a status marker. Tapping the row
 * opens MachineProductListActivity with the machine's id, serial number, hospital area, address
 * and state, all read from the bean at click time.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.MachineProductListActivity;
import com.selnovio.SellerAssistant.model.MacChineAdminInfoBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MachineListItem extends AbstractFlexibleItem<MachineListItem.LayoutViewHolder> {

    /**
     * Stored by withDrawableRes, which takes a MacChineAdminInfoBean despite its name. Binding
     * dereferences it without a null check.
     */
    private MacChineAdminInfoBean mMacChineAdminInfoBean;

    public MachineListItem withDrawableRes(MacChineAdminInfoBean macChineAdminInfoBean) {
        this.mMacChineAdminInfoBean = macChineAdminInfoBean;
        return this;
    }

    /**
     * Every equality check returns false, so no two machine rows are ever treated as the same
     * item.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_machine_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final LayoutViewHolder holder, int position, List payloads) {
        // Each text is a fixed label followed by the bean value. Concatenation prints a null value
        // as "null".
        holder.mTvMacNo.setText("机器序号:" + mMacChineAdminInfoBean.getMachineSerialNumber());
        holder.mTvLocation.setText("具体位置:" + mMacChineAdminInfoBean.getDetaileAddress());
        holder.mTvHospital.setText("所在医院:" + mMacChineAdminInfoBean.getHosArea());
        // Only a state of exactly 1 hides tv_mac_state. For example, a state of 0 or 2 makes the
        // marker visible.
        holder.mTvMacState.setVisibility(mMacChineAdminInfoBean.getState()==1? View.GONE:View.VISIBLE);

        // The listener is reattached on each bind, so a recycled view opens the machine that is
        // currently bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MachineProductListActivity.open(v.getContext(),
                        mMacChineAdminInfoBean.getMachineId(),
                        mMacChineAdminInfoBean.getMachineSerialNumber(),
                        mMacChineAdminInfoBean.getHosArea(),
                        mMacChineAdminInfoBean.getDetaileAddress(),
                        mMacChineAdminInfoBean.getState());
            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvMacNo;
        private AppCompatTextView mTvHospital;
        private AppCompatTextView mTvLocation;
        private AppCompatTextView mTvMacState;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false flag makes this an ordinary row holder rather than a sticky header.
            super(view, adapter, false);

            mTvMacNo = view.findViewById(R.id.tv_mac_no);
            mTvHospital = view.findViewById(R.id.tv_hospital);
            mTvLocation = view.findViewById(R.id.tv_location);
            mTvMacState = view.findViewById(R.id.tv_mac_state);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // The slide-from-top animation runs for every row, whatever the position or direction.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
