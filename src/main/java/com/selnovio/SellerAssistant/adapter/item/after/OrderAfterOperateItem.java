/*
 * Draws a row where the user picks an operation result from a dropdown popup and announces the
 * choice on the event bus. bindViewHolder remembers the row's result label and makes the row open
 * the popup. The popup is built once and filled in getChildView, which wires an
 * OrderAfterOperateChoiceAdapter over modelList. Picking an entry marks only that entry as
 * selected, copies its name into the remembered label, posts an OrderAfterOperateEvent with the
 * entry's agree flag, and closes the popup. The popup, the choice list and the label are item
 * state shared across binds.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderAfterOperateEvent;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;
import com.selnovio.SellerAssistant.model.OrderAfterOperatorChoiceModel;
import com.selnovio.SellerAssistant.widget.CommonPopupWindow;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderAfterOperateItem extends AbstractFlexibleItem<OrderAfterOperateItem.LayoutViewHolder> implements CommonPopupWindow.ViewInterface {

    private MacReturnListNewBean.ItemsBean mItemsBean;
    /**
     * Created on the first tap and then reused, so its content view and choice adapter are set up
     * once per item.
     */
    private CommonPopupWindow popupWindow;

    /**
     * The choices shown in the popup, seeded with two entries in createViewHolder.
     */
    private List<OrderAfterOperatorChoiceModel> modelList = new ArrayList<>();
    private OrderAfterOperateChoiceAdapter mAdapter;

    /**
     * The result label of the most recently bound holder. The popup's click handler writes the
     * chosen name here.
     */
    private AppCompatTextView tempTextView;

    /**
     * 刷新订单item数据
     */
    public OrderAfterOperateItem withMacReturnListBean(MacReturnListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        // Seeds only when empty, so creating another holder for the same item does not add
        // duplicate choices.
        if (modelList.isEmpty()) {
            modelList.add(new OrderAfterOperatorChoiceModel(true, true));
            modelList.add(new OrderAfterOperatorChoiceModel(false, false));
        }
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object>
            payloads) {
        // Overwritten on every bind, so the label of the last holder bound to this item is the one
        // updated.
        tempTextView = holder.tv_operate_result;
        // The popup anchors to the tapped row and takes its context from it.
        holder.rl_operate_result_choice.setOnClickListener((View v) -> showProgressView(holder.rl_operate_result_choice.getContext(), holder.rl_operate_result_choice));
    }

    /**
     * 展示操作结果选择弹窗
     */
    private void showProgressView(Context context, View view) {
        // setViewOnclickListener(this) passes this item as the ViewInterface whose getChildView
        // fills the popup content.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(context).setView(R.layout.layout_after_operate_popup_box).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setAnimationStyle(R.style.RecordAnimDown).setViewOnclickListener(this).create();
        }
        // Ignores taps while the popup is already showing instead of showing it a second time.
        if (popupWindow.isShowing()) {
            return;
        }
        // Anchored directly below the tapped row, with no offset.
        popupWindow.showAsDropDown(view, 0, 0);
    }

    private void dismissProgressView() {
        // Guarded so that dismissing when the popup was never created or is already hidden does
        // nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Handles only the popup layout; other layout ids are ignored.
        if (layoutResId == R.layout.layout_after_operate_popup_box) {
            RecyclerView rcv_pop_up_window = view.findViewById(R.id.rcv_pop_up_window);
            mAdapter = new OrderAfterOperateChoiceAdapter(modelList);
            rcv_pop_up_window.setLayoutManager(new LinearLayoutManager(view.getContext()));
            rcv_pop_up_window.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view1, int position) -> {
                // tempList holds the same model objects as modelList, so the selection flags
                // change in place and the adapter shows them once notified. For example, tapping
                // position 1 leaves entry 0 unselected and entry 1 selected.
                List<OrderAfterOperatorChoiceModel> tempList = new ArrayList<>();
                for (int i = 0; i < modelList.size(); i++) {
                    OrderAfterOperatorChoiceModel model = modelList.get(i);
                    if (i == position) {
                        model.setSelected(true);
                    } else {
                        model.setSelected(false);
                    }
                    tempList.add(model);
                }

                // Reads the tapped model through the adapter after the flags are updated, so its
                // name and agree flag belong to the new selection.
                OrderAfterOperatorChoiceModel model = (OrderAfterOperatorChoiceModel) adapter.getItem(position);
                tempTextView.setText(model.getName());
                modelList = tempList;
                mAdapter.notifyDataSetChanged();
                // Posts the chosen entry's agree flag before closing the popup.
                EventBusHelper.postEvent(new OrderAfterOperateEvent(model.isAgree()));
                dismissProgressView();
            });
        }
    }

    /**
     * Always false, so no instance compares equal to any object.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_operatel_rv_view;
    }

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
