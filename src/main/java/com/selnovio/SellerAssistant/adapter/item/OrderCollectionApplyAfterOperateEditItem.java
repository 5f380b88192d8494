/*
 * A row for choosing the after-sale type from a popup list, plus a reason text field. with() seeds
 * two options; tapping the row builds a CommonPopupWindow once and shows it below the row, and the
 * window calls getChildView with its inflated layout, where the list and its click handler are set
 * up. A pick marks exactly one option selected, stores its name for later binds, writes it into
 * the row, posts a type event with the option's index and name, and closes the popup. Text typed
 * into the reason field is posted as a reason event.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleReasonOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleTypeOperateEvent;
import com.selnovio.SellerAssistant.model.OrderMacAfterSaleOperatorModel;
import com.selnovio.SellerAssistant.widget.CommonPopupWindow;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderCollectionApplyAfterOperateEditItem extends AbstractFlexibleItem<OrderCollectionApplyAfterOperateEditItem.LayoutViewHolder> implements CommonPopupWindow.ViewInterface {
    /**
     * Options shown in the popup; replaced on each pick by a rebuilt list of the same model
     * objects.
     */
    private List<OrderMacAfterSaleOperatorModel> modelList = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    private OrderMacApplyAfterSaleOperateAdapter mAdapter;

    /**
     * Text view of the most recently bound holder; the popup click handler writes the chosen name
     * here.
     */
    private AppCompatTextView tempTextView;
    private LinearLayout ll_edit;
    /**
     * Null until the first pick, in which case the row shows the prompt text.
     */
    private String selectedName;

    /**
     * Each call appends both options again, so call it once before the popup is first opened; the
     * type indexes 2 and 1 are what the type event later carries.
     */
    public OrderCollectionApplyAfterOperateEditItem with() {
        modelList.add(new OrderMacAfterSaleOperatorModel(2, "退货退款", false, false));
        modelList.add(new OrderMacAfterSaleOperatorModel(1, "仅退款", true, false));
        return this;
    }


    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new OrderCollectionApplyAfterOperateEditItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, OrderCollectionApplyAfterOperateEditItem.LayoutViewHolder holder, int position, List<Object> payloads) {
        // The edit container is hidden on every bind.
        ll_edit = holder.ll_edit;
        ll_edit.setVisibility(View.GONE);
        holder.tv_title.setText("售后类型");
        holder.tv_operate_result.setText(selectedName != null ? selectedName : "请选择售后类型");
        tempTextView = holder.tv_operate_result;

        // The clicked view serves both as the popup's context source and as its drop-down anchor.
        holder.rl_operate_result_choice.setOnClickListener(view -> showProgressView(view.getContext(), view));
        // Every text change posts the full current text as a reason event.
        holder.et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                EventBusHelper.postEvent(new OrderMacAfterSaleReasonOperateEvent(editable.toString()));
            }
        });

    }

    /**
     * The popup is built lazily on the first tap and reused afterwards; a tap while it is already
     * showing returns early, so it is never shown twice.
     */
    private void showProgressView(Context context, View view) {
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(context)
                    .setView(R.layout.layout_after_operate_popup_box)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.RecordAnimDown)
                    .setViewOnclickListener(OrderCollectionApplyAfterOperateEditItem.this)
                    .create();
        }
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Does nothing if the popup was never built or is already closed.
     */
    private void dismissProgressView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_after_sale_operate_rv_view;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the popup's own layout is wired here; any other layout id is ignored.
        if (layoutResId == R.layout.layout_after_operate_popup_box) {
            RecyclerView rcv_pop_up_window = view.findViewById(R.id.rcv_pop_up_window);
            //TODO 只展示 仅退款 与  退货退款
            mAdapter = new OrderMacApplyAfterSaleOperateAdapter(modelList);
            rcv_pop_up_window.setLayoutManager(new LinearLayoutManager(view.getContext()));
            rcv_pop_up_window.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                ArrayList<OrderMacAfterSaleOperatorModel> tempModels = new ArrayList<>();
                OrderMacAfterSaleOperatorModel model;
                // Exactly one flag ends up set; e.g. tapping position 1 clears option 0 and
                // selects option 1.
                for (int i = 0; i < modelList.size(); i++) {
                    model = modelList.get(i);
                    model.setSelected(i == position);
                    tempModels.add(model);
                }
                // The chosen option's name and type index are read from the adapter item at the
                // tapped position.
                OrderMacAfterSaleOperatorModel tempOrderMacAfterSaleOperatorModel = (OrderMacAfterSaleOperatorModel) adapter.getItem(position);
                selectedName = tempOrderMacAfterSaleOperatorModel.getName();
                tempTextView.setText(selectedName);
                // The new list holds the same objects with updated flags; notifyDataSetChanged
                // then redraws the popup list so the new selection shows.
                modelList = tempModels;
                mAdapter.notifyDataSetChanged();
                OrderMacAfterSaleTypeOperateEvent.post(tempOrderMacAfterSaleOperatorModel.getTypeIndex(), tempOrderMacAfterSaleOperatorModel.getName());

                dismissProgressView();
            });
        }
    }


    /**
     * Holds the row's title, the tappable choice area with its result text, the edit container and
     * the reason field.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView tv_title;
        private RelativeLayout rl_operate_result_choice;
        private AppCompatTextView tv_operate_result;
        private LinearLayout ll_edit;
        private AppCompatEditText et_reason;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.tv_title = view.findViewById(R.id.tv_title);
            this.rl_operate_result_choice = view.findViewById(R.id.rl_operate_result_choice);
            this.tv_operate_result = view.findViewById(R.id.tv_operate_result);
            this.ll_edit = view.findViewById(R.id.ll_edit);
            this.et_reason = view.findViewById(R.id.et_reason);
        }
    }
}
