/*
 * Renders a row where the user picks a review outcome for a refund from a drop-down popup. The
 * item owns a two-entry choice list, a popup that is built lazily, and a reference to the result
 * text view of the last bound holder. The popup's choice list is wired up in getChildView, the
 * ViewInterface callback registered with the popup builder. Picking a choice marks it as the only
 * selected entry, writes its name into the row, posts an OrderAfterOperateEvent with its agree
 * flag, and closes the popup.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderAfterOperateEvent;
import com.selnovio.SellerAssistant.model.AfterSaleGetProxyRefuntDetailResponseBean;
import com.selnovio.SellerAssistant.model.OrderAfterOperatorChoiceModel;
import com.selnovio.SellerAssistant.widget.CommonPopupWindow;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderAfterCollectionOperateItem extends AbstractFlexibleItem<OrderAfterCollectionOperateItem.LayoutViewHolder>
        implements CommonPopupWindow.ViewInterface {
    private AfterSaleGetProxyRefuntDetailResponseBean mItemsBean;
    private OrderAfterOperateChoiceAdapter mAdapter;
    /**
     * Owned by this item and kept across binds, so the current selection survives rebinding and
     * reopening the popup.
     */
    private List<OrderAfterOperatorChoiceModel> modelList = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    /**
     * Set on each bind. The selection listener writes the chosen name here, so it always targets
     * the most recently bound row.
     */
    private AppCompatTextView tempTextView;

    public OrderAfterCollectionOperateItem withMacReturnListBean(AfterSaleGetProxyRefuntDetailResponseBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        // Appends two choices to the shared list once. The first starts out selected.
        if (modelList.isEmpty()) {
            modelList.add(new OrderAfterOperatorChoiceModel(true,true));
            modelList.add(new OrderAfterOperatorChoiceModel(false,false));
        }
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object> payloads) {
        // Must be stored before any tap can happen, because the popup's click handler has no
        // holder of its own to write to.
        tempTextView = holder.tv_operate_result;
        holder.rl_operate_result_choice.setOnClickListener(v -> {
            showProgressView(holder.rl_operate_result_choice.getContext(), holder.rl_operate_result_choice);
        });
    }

    private void showProgressView(Context context, View parent) {
        // Built only on the first tap, with that tap's context. Later taps reuse the same popup
        // and its choice list.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(context)
                    .setView(R.layout.layout_after_operate_popup_box)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.RecordAnimDown)
                    .setViewOnclickListener(this)
                    .create();
        }
        // A tap while the popup is already open does nothing, so it is never shown twice.
        if (popupWindow.isShowing())
            return;
        // The popup opens directly below the tapped choice row, with zero x and y offset.
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    private void dismissProgressView() {
        // Does nothing before the first show or after the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the choice popup's layout is wired up. Any other layout id passed to this callback
        // is ignored.
        if (layoutResId == R.layout.layout_after_operate_popup_box) {
            RecyclerView mRcvOperateChoice = view.findViewById(R.id.rcv_pop_up_window);
            // The adapter is built over whatever modelList holds at this moment, including any
            // selection already made.
            mAdapter = new OrderAfterOperateChoiceAdapter(modelList);
            mRcvOperateChoice.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mRcvOperateChoice.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                // Only the clicked position gets selected set to true. Clicking position 1 of two
                // leaves the flags as false, true. listTemp holds the same model objects, so the
                // new flags are also seen through the list the adapter was built with.
                List<OrderAfterOperatorChoiceModel> listTemp = new ArrayList<>();
                for (int i = 0; i < modelList.size(); i++) {
                    OrderAfterOperatorChoiceModel model = modelList.get(i);
                    model.setSelected(i == position);
                    listTemp.add(model);
                }
                // The name comes from the item the choice adapter reports at the clicked position,
                // read after the flags are updated.
                OrderAfterOperatorChoiceModel temp = (OrderAfterOperatorChoiceModel) adapter.getItem(position);
                tempTextView.setText(temp.getName());
                modelList = listTemp;
                mAdapter.notifyDataSetChanged();
                // The event is posted before dismissal and carries the chosen model's agree flag.
                EventBusHelper.postEvent(new OrderAfterOperateEvent(temp.isAgree()));
                dismissProgressView();
            });
        }
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_operatel_rv_view;
    }

    /**
     * Holds the tappable choice row and the text view that shows the chosen result.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private RelativeLayout rl_operate_result_choice;
        private AppCompatTextView tv_operate_result;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            rl_operate_result_choice = view.findViewById(R.id.rl_operate_result_choice);
            tv_operate_result = view.findViewById(R.id.tv_operate_result);
        }
    }
}
