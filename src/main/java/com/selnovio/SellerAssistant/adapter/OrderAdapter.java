/*
 * Binds online orders to list rows. Each bind first hides the confirm and send buttons, then shows
 * one of them depending on the state code and the order's flags, with clicks routed to the
 * CallBack given to setOperation. It fills the agent names and builds a statistics line whose
 * count-and-total part is coloured dark grey. It also attaches a nested ListView adapter for the
 * order's goods lines. A goods line with returns turns its count and the statistics prefix orange,
 * and tapping any goods line opens the detail screen for the enclosing order.
 */
package com.selnovio.SellerAssistant.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OnLineOrderDetailActivity;
import com.selnovio.SellerAssistant.enums.OnLineOrderTypeEnum;
import com.selnovio.SellerAssistant.model.OrderList;

public class OrderAdapter extends BaseQuickAdapter<OrderList.Order, BaseViewHolder> {

    /**
     * Holds the listener given to setOperation. The button handlers check it with
     * StringUtil.isEmpty before calling it.
     */
    private CallBack mCallBack;

    /**
     * Used both to build the nested goods adapter and to open the detail activity.
     */
    BaseActivity mContext;

    public OrderAdapter(BaseActivity context) {
        // No list is passed here, so orders must be supplied to the adapter later.
        super(R.layout.item_order_list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderList.Order item) {
        TextView tv_confirm_order = helper.getView(R.id.tv_confirm_order);
        // Both action buttons start hidden on every bind. Only the matching state branch can show
        // one again, so recycled rows do not keep buttons from another order.
        tv_confirm_order.setVisibility(View.GONE);

        TextView tv_send_goods = helper.getView(R.id.tv_send_goods);
        tv_send_goods.setVisibility(View.GONE);
        TextView tv_collecting = helper.getView(R.id.tv_collecting);
        //订单类型(0正常订单,1系统退镖单)
        if (item.orderType == 0) {
            tv_collecting.setVisibility(View.GONE);
        } else {
            tv_collecting.setVisibility(View.VISIBLE);
        }
        tv_collecting.setVisibility(View.GONE);
        helper.setText(R.id.tv_order_no, item.orderNo);

        TextView tvState = helper.getView(R.id.tv_state);
        // parseInt throws NumberFormatException if state is not a decimal integer.
        int state = Integer.parseInt(item.state);
        // A code that matches none of the four enum values leaves tvState's text unchanged.
        if (state == OnLineOrderTypeEnum.WAIT_PAY.getCode()) {
            tvState.setText(OnLineOrderTypeEnum.WAIT_PAY.getStr());
        } else if (state == OnLineOrderTypeEnum.WAIT_CONFIRM.getCode()) {
            tvState.setText(OnLineOrderTypeEnum.WAIT_CONFIRM.getStr());
            if (item.confirmOrder) {
                tv_confirm_order.setVisibility(View.VISIBLE);
            }
            tv_send_goods.setVisibility(View.GONE);
            // The listener is set on every bind and captures this row's item, so onConfirmOrder
            // receives the order shown in this row.
            tv_confirm_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtil.isEmpty(mCallBack)) {
                        return;
                    }
                    mCallBack.onConfirmOrder(item);
                }
            });
        } else if (state == OnLineOrderTypeEnum.SEND_GOODS.getCode()) {
            tvState.setText(OnLineOrderTypeEnum.SEND_GOODS.getStr());
            tv_confirm_order.setVisibility(View.GONE);
            if (item.send) {
                tv_send_goods.setVisibility(View.VISIBLE);
            }
            // As with confirm, this listener captures the bound order, and the button shows only
            // when item.send is true.
            tv_send_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtil.isEmpty(mCallBack)) {
                        return;
                    }
                    mCallBack.onSendGoods(item);
                }
            });
        } else if (state == OnLineOrderTypeEnum.RECEIVE_GOODS.getCode()) {
            tvState.setText(OnLineOrderTypeEnum.RECEIVE_GOODS.getStr());
        }

        String salesmanName = StringUtil.convertToString(item.salemanName);//1级代理商名称（上尊名）
        String doctorName = StringUtil.convertToString(item.doctorName);//二级代理名称（客户）
        String hosName = StringUtil.convertToString(item.hosName);//3级代理名称（医院名称）

        TextView tvSalesmanName = helper.getView(R.id.tv_saleman_name);
        TextView tvDoctorName = helper.getView(R.id.tv_doctor_name);
        TextView tvHosName = helper.getView(R.id.tv_hos_name);
        tvSalesmanName.setText(salesmanName);
        tvDoctorName.setText(doctorName);
        tvHosName.setText(hosName);


        TextView tvStatisticsInfo = helper.getView(R.id.tv_statistics_info);

        // A "|" marks the end of the count-and-total part. For example, 3 goods, total 100,
        // discount 10 and fee 5 give "共3件商品\t合计：¥100|\t(已优惠¥10\t,\t含运费¥5)". With discount 0 and
        // fee 5 the text becomes "...¥100|\t(含运费¥5)", and with both 0 it ends at "|".
        String text = "共" + item.goodCount + "件商品";
        text += "\t合计：¥" + item.realPayMoeny + "|";
        //实际优惠金额
        if (item.realDiscountMoney > 0) {
            text += "\t(已优惠¥" + item.realDiscountMoney;
            if (item.expressFee > 0) {
                text += "\t,\t";
            } else {
                text += ")";
            }
        }
        //快递费
        if (item.expressFee > 0) {
            if(item.realDiscountMoney <= 0) {
                text += "\t(";
            }
            text += "含运费¥" + item.expressFee + ")";
        }
        // colorIndex is the marker's position, which equals the length of the text before it.
        // After the marker is removed, the range 0 to colorIndex covers exactly the count and
        // total.
        int colorIndex = text.lastIndexOf("|");
        String tempText = text.replace("|", "");
        SpannableString spannableString = new SpannableString(tempText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatisticsInfo.setText(spannableString);

        ListView listView = helper.getView(R.id.list_view);
        // With no goods details, the nested list's adapter is cleared so that a recycled row shows
        // no goods. The early return skips nothing else, because setAdapter is the last step.
        if (StringUtil.isEmpty(item.orderDetails)) {
            listView.setAdapter(null);
            return;
        }
        // A new nested adapter is built on each bind. Its convert runs when the inner ListView
        // lays out its rows, not during this bind.
        QuickAdapter<OrderList.OrderDetails> adapter = new QuickAdapter<OrderList.OrderDetails>(mContext, R.layout.item_order_list_goods, item.orderDetails) {

            @Override
            protected void convert(BaseAdapterHelper helper, OrderList.OrderDetails details) {
                helper.setText(com.app.base.R.id.tv_name, details.goodsName);
                helper.setText(R.id.tv_spec, details.spec);
                // The subtotal view shows the detail's discount field, prefixed with "¥".
                helper.setText(R.id.tv_subtotal, "¥" + details.discount); //总实付金额(单个商品金额)
                String countText = "x" + details.count;
                int color = Color.parseColor("#FF999999");
                // When a line has returns, its count turns orange and an orange span is added over
                // the same statistics range. That span is written back to tvStatisticsInfo from
                // the captured outer variables.
                if(details.returnCount > 0) {
                    color = Color.parseColor("#FFE85F15");
                    spannableString.setSpan(new ForegroundColorSpan(color),0, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvStatisticsInfo.setText(spannableString);
                }
                SpannableString spannableStringItem = new SpannableString(countText);
                spannableStringItem.setSpan(new ForegroundColorSpan(color),0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_count,spannableStringItem);
                // Only the first image of imgList is loaded. With an empty list, iv_url is not
                // touched.
                if (!StringUtil.isEmpty(details.imgList)) {
                    String url = details.imgList.get(0).imgUrl;
                    ImageView iv_url = helper.getView(R.id.iv_url);
                    GlideUtil.getInstance().getImageDisplayer().displaySmallPhoto(OrderAdapter.this.mContext, iv_url, url);
                }
                // Tapping a goods line opens the detail activity for the whole enclosing order,
                // not for the single line.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnLineOrderDetailActivity.openActivity(OrderAdapter.this.mContext, item);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

    }


    /**
     * Calling this again replaces the previous callback, and the change applies to later clicks on
     * rows already bound.
     */
    public void setOperation(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Each method receives the order whose button was tapped.
     */
    public interface CallBack {
        void onConfirmOrder(OrderList.Order info);

        void onSendGoods(OrderList.Order info);
    }

}
