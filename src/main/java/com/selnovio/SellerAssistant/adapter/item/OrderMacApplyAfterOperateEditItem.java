/*
 * One form row of the after-sale application that lets the user pick either the after-sale type
 * (two fixed options) or the reason (four fixed options, the last with a free-text box), chosen by
 * with(boolean). Tapping the row opens a drop-down CommonPopupWindow whose content callback,
 * getChildView, fills a RecyclerView with modelList through OrderMacApplyAfterSaleOperateAdapter.
 * Picking an entry marks it selected, writes its name into the row, stores it as chosenModel and
 * posts a type or reason event. The edit box is shown only for the fourth reason and posts its
 * text on every change. The popup, the label view and the edit box container are cached on the
 * item from the latest bind, which is how the popup handler reaches the row.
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

public class OrderMacApplyAfterOperateEditItem extends AbstractFlexibleItem<OrderMacApplyAfterOperateEditItem.LayoutViewHolder>
        implements CommonPopupWindow.ViewInterface {

    /**
     * Popup list adapter, created when the popup content is built.
     */
    private OrderMacApplyAfterSaleOperateAdapter mAdapter;
    /**
     * true selects the after-sale type options and titles; false selects the reason options.
     */
    private boolean isType;
    /**
     * Edit box container from the latest bind, shown or hidden by popup selections.
     */
    private LinearLayout ll_edit;

    /**
     * Appends the option set to modelList, so calling it more than once would add a second full
     * set; the first option of each set is built with true as its third argument.
     */
    public OrderMacApplyAfterOperateEditItem with(boolean isType) {
        this.isType = isType;
        if (isType) {
            modelList.add(new OrderMacAfterSaleOperatorModel(1, "仅退款", true, false));
            modelList.add(new OrderMacAfterSaleOperatorModel(2, "退货退款", false, false));
        } else {
            modelList.add(new OrderMacAfterSaleOperatorModel(1, "因故障无法核销验证码", true, false));
            modelList.add(new OrderMacAfterSaleOperatorModel(2, "实际并无商品送出", false, false));
            modelList.add(new OrderMacAfterSaleOperatorModel(3, "商品与处方不符/过期/损坏", false, false));
            modelList.add(new OrderMacAfterSaleOperatorModel(4, "其他（选择该项时需填入具体理由）", false, true));
        }
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_after_sale_operate_rv_view;
    }

    /**
     * Options shown in the popup; replaced on each pick by a new list holding the same models with
     * updated selected flags.
     */
    private List<OrderMacAfterSaleOperatorModel> modelList = new ArrayList<>();
    /**
     * Last picked option; null until the user chooses, and written back into the label on rebind.
     */
    private OrderMacAfterSaleOperatorModel chosenModel;

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, final LayoutViewHolder holder, int position, List<Object> payloads) {
        ll_edit = holder.ll_edit;
        // Every bind hides the editor and resets the label to the prompt, unless the user has
        // already picked an entry, which is then shown again.
        ll_edit.setVisibility(View.GONE);
        if (isType) {
            holder.tv_title.setText("售后类型");
            holder.tv_operate_result.setText("请选择售后类型");
        } else {
            holder.tv_title.setText("申请原因");
            holder.tv_operate_result.setText("请选择售后原因");
        }
        if (chosenModel != null) {
            holder.tv_operate_result.setText(chosenModel.getName());
            if (!isType && chosenModel.isOther()) {
                ll_edit.setVisibility(View.VISIBLE);
            }
        }
        // Kept so the popup click handler, which has no holder, can write the chosen name into the
        // row.
        tempTextView = holder.tv_operate_result;
        holder.rl_operate_result_choice.setOnClickListener(view -> {
            showProgressView(holder.rl_operate_result_choice.getContext(), holder.rl_operate_result_choice);
        });
        // Removes the watcher from a previous bind so a recycled holder does not post each edit
        // more than once.
        if (holder.reasonWatcher != null) {
            holder.et_reason.removeTextChangedListener(holder.reasonWatcher);
        }
        holder.reasonWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit posts the full current text of the box as the reason.
                EventBusHelper.postEvent(new OrderMacAfterSaleReasonOperateEvent(editable.toString()));
            }
        };
        holder.et_reason.addTextChangedListener(holder.reasonWatcher);
    }

    private CommonPopupWindow popupWindow;

    /**
     * Builds the popup lazily on the first tap with this item as its view callback, and ignores
     * taps while it is already showing.
     */
    private void showProgressView(Context mContext, View view) {
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(mContext)
                    .setView(R.layout.layout_after_operate_popup_box)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.RecordAnimDown)
                    .setViewOnclickListener(this)
                    .create();
        }
        if (popupWindow.isShowing()){
            return;
        }
        // Anchored directly below the tapped row with no offset.
        popupWindow.showAsDropDown(view, 0, 0);
    }

    private void dismissProgressView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private AppCompatTextView tempTextView;

    /**
     * Callback registered through setViewOnclickListener; only the after-operate popup layout is
     * handled.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.layout_after_operate_popup_box) {
            RecyclerView rcv_pop_up_window = view.findViewById(R.id.rcv_pop_up_window);

            // The adapter is built over the modelList current at this moment.
            mAdapter = new OrderMacApplyAfterSaleOperateAdapter(modelList);
            rcv_pop_up_window.setLayoutManager(new LinearLayoutManager(view.getContext()));
            rcv_pop_up_window.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // Rebuilds the selection so only the tapped position is selected; tapping position
                // 2 of the four reasons leaves the flags false, false, true, false.
                ArrayList<OrderMacAfterSaleOperatorModel> temp = new ArrayList<OrderMacAfterSaleOperatorModel>();
                for (int i = 0; i < modelList.size(); i++) {
                    OrderMacAfterSaleOperatorModel model = modelList.get(i);
                    model.setSelected(i == position);
                    temp.add(model);
                }
                OrderMacAfterSaleOperatorModel orderMacAfterSaleOperatorModel = (OrderMacAfterSaleOperatorModel) adapter.getItem(position);
                tempTextView.setText(orderMacAfterSaleOperatorModel.getName());
                modelList = temp;
                chosenModel = orderMacAfterSaleOperatorModel;
                // Redraws the popup rows so the new selected state appears.
                mAdapter.notifyDataSetChanged();
                // Type picks post the index and name; reason picks post the name, or an empty
                // string for the free-text entry, whose text then arrives through the edit box
                // watcher.
                if (isType) {
                    OrderMacAfterSaleTypeOperateEvent.post(orderMacAfterSaleOperatorModel.getTypeIndex(), orderMacAfterSaleOperatorModel.getName());
                } else {
                    if (orderMacAfterSaleOperatorModel.isOther()) {
                        ll_edit.setVisibility(View.VISIBLE);
                        OrderMacAfterSaleReasonOperateEvent.post("");
                    } else {
                        ll_edit.setVisibility(View.GONE);
                        OrderMacAfterSaleReasonOperateEvent.post(orderMacAfterSaleOperatorModel.getName());
                    }
                }
                // The popup closes after every pick; it is kept for reuse on the next tap.
                dismissProgressView();
            });
        }
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView tv_title;
        private RelativeLayout rl_operate_result_choice;
        private AppCompatTextView tv_operate_result;
        private LinearLayout ll_edit;
        private AppCompatEditText et_reason;
        private TextWatcher reasonWatcher;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_title = view.findViewById(R.id.tv_title);
            rl_operate_result_choice = view.findViewById(R.id.rl_operate_result_choice);
            tv_operate_result = view.findViewById(R.id.tv_operate_result);
            ll_edit = view.findViewById(R.id.ll_edit);
            et_reason = view.findViewById(R.id.et_reason);
        }
    }
}
