/*
 * Shows one online order's details and, for users with the matching permissions, lets them confirm
 * the order or ship it with a courier and a tracking number. The screen starts either from a full
 * order passed in or from an order id alone. With only the id, it checks the user's permissions,
 * fetches the order, copies the query, confirmOrder and send flags onto it, and runs initData
 * again. initData fills the receiver, hospital, totals and goods list, then uses the order state
 * to pick which timestamps and actions to show. Shipping uses a cached courier list in a bottom
 * sheet and a tracking number that is typed, scanned or read from a picked image; OrderManager
 * calls close the screen on success.
 */
package com.selnovio.SellerAssistant.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.ImagePickerUtil;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.eventbus.EventBusContent;
import com.app.library.glide.GlideUtil;
import com.app.library.thread.ThreadPoolProxyFactory;
import com.app.library.utils.PhoneUtil;
import com.app.library.utils.SoftHideKeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.library.widget.popwindow.CustomPopWindow;
import com.app.qrcode.QrCodeHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.enums.OnLineOrderTypeEnum;
import com.selnovio.SellerAssistant.manager.OrderManager;
import com.selnovio.SellerAssistant.manager.UserPermissionManager;
import com.selnovio.SellerAssistant.model.Logistics;
import com.selnovio.SellerAssistant.model.LogisticsCompany;
import com.selnovio.SellerAssistant.model.OrderList;
import com.selnovio.SellerAssistant.utils.DateFormatUtils;
import com.selnovio.SellerAssistant.widget.LogisticsLayout;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.google.zxing.Result;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OnLineOrderDetailActivity extends BaseActivity {

    /**
     * Bundle keys written by the two openActivity overloads and read back in beforeInitUI; each
     * overload writes only one of them.
     */
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_ORDER = "order";
    /**
     * Set only when the screen is opened by id; getOrderInfo sends it as the Id parameter.
     */
    String mOrderId;
    /**
     * The order being shown. When it is empty, initData fetches it first; after the fetch it also
     * carries the permission flags query, confirmOrder and send, which decide phone masking and
     * which action buttons appear.
     */
    OrderList.Order mOrder;
    ListView listView;
    TextView tvBuyersMessage, tvCreationTime, tvPayTime, tvConfirmTime, tvSendTime, tvStatisticsInfo, tvOrderNo;
    LayoutInflater mInflater;
    TextView tvDeliveryName, tvDeliveryPhone, tvDeliveryAddress;
    LinearLayout layReceptionOrder, laySendGoods;
    TextView tvExpressName;
    EditText edtExpressNo;
    LogisticsLayout mLogisticsLayout;
    /**
     * Created in initChooseDialog only for the send-goods state with send permission, so
     * showChooseDialog depends on that setup having run.
     */
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Courier list cached after the first successful fetch, so later taps on the courier name
     * reuse it instead of calling the server again.
     */
    List<Logistics> mLogisticsList;
    /**
     * Content for the copy popup, inflated once in createPopWindow; its click handlers read
     * customPopWindow to dismiss the popup before copying.
     */
    View popWindowView;
    /**
     * Rebuilt on each showPopWindow call; stays null until the first showing, which is why the
     * popup item handlers check it before dismissing.
     */
    CustomPopWindow customPopWindow;

    @Override
    protected void onEventComing(EventBusContent eventBusContent) {
        // Event code 1021 opens a single-image picker, whose result is handled by the image-picker
        // branch of onActivityResult.
        switch (eventBusContent.getEventCode()) {
            case 1021:
                ImagePickerUtil.getInstance().selectSingleImage(mActivity, false);
                break;
            default:
                break;
        }
    }

    public static void openActivity(BaseActivity activity, OrderList.Order order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ORDER, order);
        activity.openActivity(OnLineOrderDetailActivity.class, bundle);
    }

    public static void openActivity(BaseActivity activity, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        activity.openActivity(OnLineOrderDetailActivity.class, bundle);
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true subscribes this screen to event bus delivery, which onEventComing depends
        // on.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_describe;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Only one of these is expected to be present, matching whichever openActivity overload
        // started the screen; initData branches on whether mOrder is empty.
        mOrderId = savedInstanceState.getString(KEY_ORDER_ID);
        mOrder = savedInstanceState.getParcelable(KEY_ORDER);
    }

    @Override
    protected void initUI() {
        tvDeliveryName = findView(R.id.tv_delivery_name);
        tvDeliveryPhone = findView(R.id.tv_delivery_phone);
        tvDeliveryAddress = findView(R.id.tv_delivery_address);
        tvOrderNo = findView(R.id.tv_order_no);
        listView = findView(R.id.list_view);
        tvStatisticsInfo = findView(R.id.tv_statistics_info);
        tvBuyersMessage = findView(R.id.tv_buyers_message);
        tvCreationTime = findView(R.id.tv_creation_time);
        tvPayTime = findView(R.id.tv_pay_time);
        tvConfirmTime = findView(R.id.tv_confirm_time);
        tvSendTime = findView(R.id.tv_send_time);
        tvExpressName = findView(R.id.tv_express_name);
        edtExpressNo = findView(R.id.edt_express_no);
        // The courier-name click is registered for every state, but its result is only useful in
        // the send-goods state, where initChooseDialog has built the bottom sheet.
        addClick(R.id.tv_express_name);

        layReceptionOrder = findView(R.id.lay_reception_order);
        laySendGoods = findView(R.id.lay_send_goods);
        addClick(R.id.tv_delivery_phone);
        addClick(R.id.tv_reception_order);
        addClick(R.id.tv_send_goods);
        addClick(R.id.iv_scan);

        SoftHideKeyBoardUtil.assistActivity(this);//解决输入法挤压
    }

    @Override
    protected void initData() {
        // With no order yet, the screen waits for the permission check and the fetch;
        // getOrderInfo's onFinish stores the order and calls initData again, which then takes the
        // else branch.
        if (StringUtil.isEmpty(mOrder)) {
            getOrderUserPermission();
        } else {
            //显示订单状态
            setTitle(OnLineOrderTypeEnum.getStr(Integer.parseInt(mOrder.state)));
            // Kept in a field because createPopWindow and the title-bar views inflated below
            // depend on it, so it must be set before the state branches run.
            mInflater = LayoutInflater.from(mActivity);
            String deliveryName = StringUtil.isEmpty(mOrder.deliveryName) ? "" : mOrder.deliveryName;
            String phone = StringUtil.isEmpty(mOrder.phone) ? "" : mOrder.phone;
            String address = StringUtil.isEmpty(mOrder.detailAddress) ? "" : mOrder.detailAddress;
            tvDeliveryName.setText(deliveryName);
            tvDeliveryAddress.setText(address);
            // When phone is empty the phone view is left as laid out, so no masking is tried on an
            // empty string.
            if (!StringUtil.isEmpty(phone)) {
                if (mOrder.send) {
                    //如果有发货权限，显示真实手机号
                    tvDeliveryPhone.setText(phone);
                } else {
                    //否则将手机号中间四位替换为星号
                    char[] cs = phone.toCharArray();
                    // Every character from index 3 through 6 is replaced, so 12345678901 shows as
                    // 123****8901; a number shorter than 4 characters is shown unchanged.
                    for (int i = 0; i < cs.length; i++) {
                        if (i > 2 && i < 7) {
                            cs[i] = '*';
                        }
                    }
                    String newString = String.valueOf(cs);
                    tvDeliveryPhone.setText(newString);
                }
            }
            //医院信息
            String salemanName = StringUtil.convertToString(mOrder.salemanName);
            String doctorName = StringUtil.convertToString(mOrder.doctorName);
            String hosName = StringUtil.convertToString(mOrder.hosName);
            TextView tvSalemanName = findView(R.id.tv_saleman_name);
            TextView tvDoctorName = findView(R.id.tv_doctor_name);
            TextView tvHosName = findView(R.id.tv_hos_name);
            tvSalemanName.setText(salemanName);
            tvDoctorName.setText(doctorName);
            tvHosName.setText(hosName);
            //信息统计
            tvStatisticsInfo = findView(R.id.tv_statistics_info);
            String goodsCountText = "共" + mOrder.goodCount + "件商品";
            // The "|" marks where the colored prefix ends. With 3 goods, pay 50.0, discount 5.0
            // and fee 8.0, the text becomes 共3件商品\t合计：¥50.0|\t(已优惠¥5.0\t,\t含运费¥8.0). The discount
            // part leaves the bracket open when a fee follows, and the fee part opens it only when
            // there is no discount.
            String summaryText = goodsCountText + "\t合计：¥" + mOrder.realPayMoeny + "|";
            if (mOrder.realDiscountMoney > 0.0) {
                summaryText += "\t(已优惠¥" + mOrder.realDiscountMoney;
                if (mOrder.expressFee > 0.0) {
                    summaryText += "\t,\t";
                } else {
                    summaryText += ")";
                }
            }
            if (mOrder.expressFee > 0.0) {
                summaryText = mOrder.realDiscountMoney <= 0.0 ? summaryText + "\t(" : summaryText;
                summaryText += "含运费¥" + mOrder.expressFee + ")";
            }

            // The marker index is taken before the marker is removed, so it equals the length of
            // the prefix up to the total. With no discount and no fee, it equals the whole text
            // length, and the span covers everything.
            int lastIndex = summaryText.lastIndexOf("|");
            summaryText = summaryText.replace("|", "");
            //无优惠无运费合计
            SpannableString spanString = new SpannableString(summaryText);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF333333"));
            spanString.setSpan(span, 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStatisticsInfo.setText(spanString);

            //订单信息
            tvOrderNo.setText(mOrder.orderNo);
            //订单商品列表
            listView.setAdapter(new QuickAdapter<OrderList.OrderDetails>(mActivity, R.layout.item_order_list_goods, mOrder.orderDetails) {
                @Override
                protected void convert(BaseAdapterHelper helper, OrderList.OrderDetails item) {
                    helper.setText(com.app.base.R.id.tv_name, item.goodsName);
                    helper.setText(R.id.tv_spec, item.spec);
                    helper.setText(R.id.tv_subtotal, "¥" + item.discount);
                    //退货
                    String count = "x" + item.count;
                    int color = Color.parseColor("#FF999999");
                    // A row with returns colors its count orange and also applies an orange span
                    // to the summary prefix and sets the text again. This happens as rows are
                    // bound, so any returned item in view affects the summary.
                    if (item.returnCount > 0) {
                        color = Color.parseColor("#FFE85F15");
                        spanString.setSpan(new ForegroundColorSpan(color), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvStatisticsInfo.setText(spanString);

                        helper.setVisible(R.id.tv_return_count, true);
                        //设置单品退货信息
                        helper.setText(R.id.tv_return_count, "（已退" + item.returnCount + "件）");
                    } else {
                        helper.setVisible(R.id.tv_return_count, false);

                    }
                    SpannableString spannableString = new SpannableString(count);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(foregroundColorSpan, 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_count, spannableString);
                    if (!StringUtil.isEmpty(item.imgList)) {
                        String thumbnailUrl = item.imgList.get(0).imgUrl;
                        ImageView ivUrl = helper.getView(R.id.iv_url);
                        GlideUtil.getInstance().getImageDisplayer().displaySmallPhoto(mActivity, ivUrl, thumbnailUrl);
                    }
                }
            });
            //买家留言
            String userDesc = StringUtil.convertToString(mOrder.userDesc);
            tvBuyersMessage.setText("买家留言：" + userDesc);
            // The state string is parsed as an integer here and in setTitle, so a non-numeric
            // state throws NumberFormatException.
            int state = Integer.parseInt(mOrder.state);
            // Each timestamp is overwritten on mOrder in place with its formatted value. Creation
            // time uses parseTime and the others use parseDate; empty fields are skipped.
            if (!StringUtil.isEmpty(mOrder.creationTime)) {
                mOrder.creationTime = DateFormatUtils.getInstance().parseTime(mOrder.creationTime);
            }
            if (!StringUtil.isEmpty(mOrder.payTime)) {
                mOrder.payTime = DateFormatUtils.getInstance().parseDate(mOrder.payTime);
            }
            if (!StringUtil.isEmpty(mOrder.confirmTime)) {
                mOrder.confirmTime = DateFormatUtils.getInstance().parseDate(mOrder.confirmTime);
            }
            if (!StringUtil.isEmpty(mOrder.sendTime)) {
                mOrder.sendTime = DateFormatUtils.getInstance().parseDate(mOrder.sendTime);
            }
            if (!StringUtil.isEmpty(mOrder.collectTime)) {
                mOrder.collectTime = DateFormatUtils.getInstance().parseDate(mOrder.collectTime);
            }
            if (!StringUtil.isEmpty(mOrder.cancelTime)) {
                mOrder.cancelTime = DateFormatUtils.getInstance().parseDate(mOrder.cancelTime);
            }
            // Each state reveals the timestamp rows that apply to it, because these rows are
            // hidden until made visible here. Cancelled orders show the cancel time in the
            // confirm-time row, and finished orders show the completion time there.
            if (state == OnLineOrderTypeEnum.WAIT_PAY.getCode()) {
                //已下单待支付
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                tvCreationTime.setVisibility(View.VISIBLE);
            } else if (state == OnLineOrderTypeEnum.WAIT_CONFIRM.getCode()) {
                //已支付待接单
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                tvPayTime.setText("支付时间：" + mOrder.payTime);
                tvCreationTime.setVisibility(View.VISIBLE);
                tvPayTime.setVisibility(View.VISIBLE);
                // The confirm button appears only for paid orders awaiting confirmation and only
                // when the confirmOrder permission is set.
                if (mOrder.confirmOrder) {
                    //展示确定订单按钮
                    layReceptionOrder.setVisibility(View.VISIBLE);
                }
            } else if (state == OnLineOrderTypeEnum.SEND_GOODS.getCode()) {
                //已接单待发货
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                tvPayTime.setText("支付时间：" + mOrder.payTime);
                tvConfirmTime.setText("接单时间：" + mOrder.confirmTime);
                tvCreationTime.setVisibility(View.VISIBLE);
                tvPayTime.setVisibility(View.VISIBLE);
                tvConfirmTime.setVisibility(View.VISIBLE);
                // Only users with the send permission get the copy popup, the ship panel and the
                // courier bottom sheet. createPopWindow runs before the title view's click can
                // call showPopWindow with popWindowView.
                if (mOrder.send) {
                    createPopWindow();
                    View titleRightCopyView = mInflater.inflate(R.layout.title_right_copy_view, null);
                    mTitleBar.addRightView(titleRightCopyView);
                    titleRightCopyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开popWindow
                            showPopWindow(popWindowView, titleRightCopyView);
                        }
                    });

                    //展示发货按钮
                    laySendGoods.setVisibility(View.VISIBLE);
                    //初始化选择快递公司对话框
                    initChooseDialog();
                }
            } else if (state == OnLineOrderTypeEnum.RECEIVE_GOODS.getCode()) {
                //已发货待收货
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                tvPayTime.setText("支付时间：" + mOrder.payTime);
                tvConfirmTime.setText("接单时间：" + mOrder.confirmTime);
                tvSendTime.setText("发货时间：" + mOrder.sendTime);

                tvCreationTime.setVisibility(View.VISIBLE);
                tvPayTime.setVisibility(View.VISIBLE);
                // For orderType 2 only the creation and payment times are shown; other types also
                // show the confirm and send times.
                if (mOrder.orderType != 2) {
                    tvConfirmTime.setVisibility(View.VISIBLE);
                    tvSendTime.setVisibility(View.VISIBLE);
                }
                //查看物流
                TextView tvLookLogistics = (TextView) mInflater.inflate(R.layout.title_right_view, null);
                tvLookLogistics.setText("查看物流");
                mTitleBar.addRightView(tvLookLogistics);
                tvLookLogistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only orderType 0 opens the tracking screen; any other type gets the
                        // reminder dialog that no tracking details exist.
                        if (mOrder.orderType == 0) {
                            LookLogisticsActivity.open(mActivity, mOrder);
                        } else {
                            showRemindDialog();
                        }
                    }
                });
            } else if (state == OnLineOrderTypeEnum.TRANSACT_SUCCESS.getCode()) {
                //交易成功
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                tvPayTime.setText("支付时间：" + mOrder.payTime);
                tvConfirmTime.setText("完成时间：" + mOrder.collectTime);

                tvCreationTime.setVisibility(View.VISIBLE);
                tvPayTime.setVisibility(View.VISIBLE);
                tvConfirmTime.setVisibility(View.VISIBLE);
            } else if (state == OnLineOrderTypeEnum.TRANSACT_CANCEL.getCode()) {
                //交易取消
                tvCreationTime.setText("下单时间：" + mOrder.creationTime);
                if (!StringUtil.isEmpty(mOrder.payTime)) {
                    tvPayTime.setText("支付时间：" + mOrder.payTime);
                    tvPayTime.setVisibility(View.VISIBLE);
                }
                tvConfirmTime.setText("取消时间：" + mOrder.cancelTime);

                tvCreationTime.setVisibility(View.VISIBLE);
                tvConfirmTime.setVisibility(View.VISIBLE);
            } else if (state == OnLineOrderTypeEnum.RETURN_GOODS_SUCCESS.getCode()) {
                //退货成功
            }
        }
    }

    /**
     * 获取订单权限，查看是否有查看订单数据的权限，若有则获取数据
     */
    private void getOrderUserPermission() {
        showLoadingDialog("请稍后...");
        // On success with query permission, the loading dialog stays open; getOrderInfo's onFinish
        // closes it after the fetch.
        UserPermissionManager.getInstance().getUserPermission(mActivity, mClassName, new UserPermissionManager.CallBack() {
            @Override
            public void onSuccess(Map<String, Boolean> permissionMap) {
                if (permissionMap.get("query")) {
                    //有查看订单权限
                    getOrderInfo(permissionMap);//获取数据
                } else {
                    //没有权限查看订单信息
                    closeLoadingDialog();
                    mActivity.showMessage("您没有权限查看");
                }
            }

            @Override
            public void onError(String message) {
                closeLoadingDialog();
                mActivity.showMessage(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取订单数据
     *
     * @param permissionMap
     */
    private void getOrderInfo(Map<String, Boolean> permissionMap) {
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        // The Id parameter is spliced into the URL because isSpliceUrl is true, while the JSON
        // body is an empty object.
        OkGo.<LzyResponse<OrderList.Order>>post("https://api.seller.example/api/services/app/order/GetOrderInfoReplaceName")
                .isSpliceUrl(true)
                .params("Id", mOrderId)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<OrderList.Order>>() {
                    // onSuccess only stores the result; onFinish applies it after the loading
                    // dialogs close. On error it stays null, so nothing is rebuilt.
                    OrderList.Order order;

                    @Override
                    public void onStart(Request<LzyResponse<OrderList.Order>, ? extends Request> request) {
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<OrderList.Order>> response) {
                        order = response.body().result;
                    }

                    @Override
                    public void onError(Response<LzyResponse<OrderList.Order>> response) {
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                        if (order != null) {
                            // The three permission flags are copied onto the fetched order, so
                            // initData reads them from mOrder the same way as for an order passed
                            // in.
                            order.query = permissionMap.get("query");
                            order.confirmOrder = permissionMap.get("confirmOrder");
                            order.send = permissionMap.get("send");
                            mOrder = order;
                            initData();
                            //刷新订单列表
                            EventBusEmitter.refreshOnLineOrderList();
                        }
                    }
                });
    }

    @Override
    protected void onClick(int id, View view) {
        switch (id) {
            case R.id.tv_delivery_phone:
                //收货人电话
                callPhone("否拨打电话", mOrder.phone);
                break;
            case R.id.tv_express_name:
                // An empty cache triggers a fetch, and the fetch opens the chooser itself once it
                // succeeds.
                if (StringUtil.isEmpty(mLogisticsList)) {
                    getCourierCompany();
                } else {
                    showChooseDialog(mLogisticsList);
                }
                break;
            case R.id.tv_reception_order:
                MDialog.getInstance().showNoTitleDialog(mActivity, "是否确定订单", "确定", "取消", new MDialog.ResultBack() {
                    @Override
                    public void onPositive() {
                        mActivity.showLoadingDialog("请稍后...");
                        // OrderManager is a shared instance with one callback slot, so the
                        // callback is set just before each call; success closes this screen.
                        OrderManager.getInstance().setCallBack(new OrderManager.CallBack() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onError(Response<LzyResponse<String>> response) {
                                mActivity.showMessage(response.getException().getMessage());
                            }

                            @Override
                            public void onFinish() {
                                mActivity.closeLoadingDialog();
                            }
                        }).confirmOrder(mActivity, mOrder.id);
                    }

                    @Override
                    public void onNegative() {
                    }
                }, false);

                break;
            case R.id.tv_send_goods:
                // Both fields must be filled before sending. The courier code is read from the
                // view's tag, which showChooseDialog sets when a courier is picked.
                if (TextUtils.isEmpty(tvExpressName.getText())) {
                    showMessage("快递公司名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(edtExpressNo.getText())) {
                    showMessage("快递单号不能为空!");
                    return;
                }
                //发货
                String expressCode = (String) tvExpressName.getTag();
                String expressName = tvExpressName.getText().toString();
                String expressNo = edtExpressNo.getText().toString();
                showLoadingDialog("请稍后...");
                OrderManager.getInstance().setCallBack(new OrderManager.CallBack() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                }).sendGoods(mActivity, mOrder.id, expressCode, expressName, expressNo);

                break;
            case R.id.iv_scan:
                // The scan result comes back in onActivityResult under QrCodeHelper.REQUEST_CODE
                // and fills the tracking number.
                QrCodeHelper.goToQrCodeScanActivity(mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 非快递订单的物流提示对话框
     */
    private void showRemindDialog() {
        MDialog.getInstance().showRemindDialog(mActivity, "提示", "本订单为本店亲自急送，无相关物流信息详情。", "我知道了", new MDialog.ResultBack() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }
        }, true);
    }

    /**
     * 创建popWindow
     */
    private void createPopWindow() {
        // Each popup row copies one receiver field, and the last row copies all of them. Each
        // handler dismisses the popup first and does nothing if it has not been shown yet.
        popWindowView = mInflater.inflate(R.layout.choose_pop_window, null);
        //处理popWindow 显示内容
        //name
        TextView tvName = popWindowView.findViewById(com.app.base.R.id.tv_name);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(customPopWindow)) {
                    customPopWindow.dismiss();
                    //name复制
                    putTextIntoClip(mActivity, "name", mOrder.deliveryName);
                }
            }
        });
        //phone
        TextView tvPhone = popWindowView.findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(customPopWindow)) {
                    customPopWindow.dismiss();
                    //phone复制
                    putTextIntoClip(mActivity, "phone", mOrder.phone);
                }
            }
        });
        //address
        TextView tvAddress = popWindowView.findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(customPopWindow)) {
                    customPopWindow.dismiss();
                    //address复制
                    putTextIntoClip(mActivity, "address", mOrder.detailAddress);
                }
            }
        });
        //全部复制
        TextView tvCopyAll = popWindowView.findViewById(R.id.tv_copy_all);
        tvCopyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(customPopWindow)) {
                    customPopWindow.dismiss();
                    //全部复制
                    String copyAll = mOrder.deliveryName + "\t" + mOrder.phone + "\t" + mOrder.detailAddress;
                    putTextIntoClip(mActivity, "copyAll", copyAll);
                }
            }
        });
    }

    /**
     * 弹出popWindow
     *
     * @param contentView
     * @param targetView
     */
    private void showPopWindow(View contentView, View targetView) {
        // A new popup is built on each call around the same content view, which shows 10 units
        // below the title view. Focusable plus outside-touchable means a tap outside dismisses it.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create()
                .showAsDropDown(targetView, 0, 10);//显示PopupWindow
    }

    /**
     * 将文本复制到剪切板中
     *
     * @param context
     */
    public void putTextIntoClip(Context context, String label, String text) {
        // Stores the text as a plain-text clip under the given label, then confirms with a toast
        // message.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
        showMessage("内容已复制到剪切板");
    }

    /**
     * 从剪切板中拿到文本
     *
     * @param context
     */
    public void getTextFromClip(Context context) {
        String text = null;
        String label = null;
        String mimeType = null;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the label, MIME type and first item as text only when a primary clip exists;
        // otherwise it returns right away.
        if (!clipboardManager.hasPrimaryClip()) {
            //什么都没有
            return;
        } else {
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipDescription description = clipboardManager.getPrimaryClipDescription();
            mimeType = description.getMimeType(0);
            label = description.getLabel().toString();
            text = clipData.getItemAt(0).coerceToText(context).toString();
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNo
     */
    public void callPhone(String title, String phoneNo) {
        // The number is shown in the dialog body, and dialing happens only after the user presses
        // the positive button.
        MDialog.getInstance().showDialog(mActivity, title, phoneNo, "拨打", "取消", new MDialog.ResultBack() {
            @Override
            public void onPositive() {
                PhoneUtil.dial(mActivity, phoneNo);
            }

            @Override
            public void onNegative() {
            }
        }, true);
    }

    /**
     * 获取物流公司信息
     */
    public void getCourierCompany() {
        showLoadingDialog("请稍后...");
        HashMap<String, Object> map = new HashMap<>();
        // Asks for the first page with up to 100 couriers; the tag lets requests be matched to
        // this screen by class name.
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<LzyResponse<LogisticsCompany>>post("https://api.seller.example/api/services/app/expressComs/GetAll")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<LogisticsCompany>>() {
                    @Override
                    public void onStart(Request<LzyResponse<LogisticsCompany>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<LogisticsCompany>> response) {
                        // An empty result or item list returns without caching, so the next tap on
                        // the courier name fetches again.
                        if (StringUtil.isEmpty(response.body().result))
                            return;
                        if (StringUtil.isEmpty(response.body().result.items)) return;
                        mLogisticsList = response.body().result.items;
                        //去掉无需物流
                        int size = mLogisticsList.size();
                        // Only the first entry with that name is removed, and the loop stops right
                        // after removing it, so the shifted indices and the stale size are never
                        // read.
                        for (int i = 0; i < size; i++) {
                            if ("无需物流".equals(mLogisticsList.get(i).expressName)) {
                                mLogisticsList.remove(i);
                                break;
                            }
                        }
                        //显示物流公司
                        showChooseDialog(mLogisticsList);
                    }

                    @Override
                    public void onError(Response<LzyResponse<LogisticsCompany>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 初始化选择快递公司底部弹出对话框
     */
    private void initChooseDialog() {
        mLogisticsLayout = new LogisticsLayout(mActivity);
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(mLogisticsLayout);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);

        // The behavior is attached to the design library's built-in sheet container, found by its
        // id, so swipe-to-hide can be handled below.
        View view = mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A sheet swiped fully away is dismissed and reset to collapsed; otherwise the
                // next show would reopen it in the hidden state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * 显示选择快递公司对话框
     */
    private void showChooseDialog(List<Logistics> list) {
        // The list and callback are rebound on each call. A picked courier stores its code in the
        // tag and its name as text, with empty values turned into "", and the sheet is hidden so
        // it can be shown again.
        mLogisticsLayout.setData(list, new LogisticsLayout.CallBack() {
            @Override
            public void onItemClickListener(Logistics logistic) {
                if (tvExpressName == null) return;
                String expressCode = StringUtil.isEmpty(logistic.expressCode) ? "" : logistic.expressCode;
                tvExpressName.setTag(expressCode);
                String expressName = StringUtil.isEmpty(logistic.expressName) ? "" : logistic.expressName;
                tvExpressName.setText(expressName);
                mBottomSheetDialog.hide();
            }
        });
        mBottomSheetDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_CODE_ITEMS with request REQUEST_CODE_SELECT is the image picker
        // result. It is handled here and returns before the RESULT_OK check below, which would
        // otherwise drop it.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (requestCode == ImagePickerUtil.REQUEST_CODE_SELECT) {//添加图片返回
                ImagePickerUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                if (ImagePickerUtil.getInstance().curSelImages == null) return;
                // Only the first selected image is scanned. Decoding runs on a pool thread, and
                // the result is posted back to the UI thread, where the loading dialog closes in
                // every outcome.
                ImageItem imageItem = ImagePickerUtil.getInstance().curSelImages.get(0);
                showLoadingDialog("扫描中...");
                ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {

                    final Result result = QrCodeHelper.scanQRCode(imageItem.path);
                    runOnUiThread(() -> {
                        if (!StringUtil.isEmpty(result)) {
                            String resultStr = StringUtil.replaceBlank(result.getText());
                            if (!StringUtil.isEmpty(resultStr)) {
                                edtExpressNo.setText(resultStr);
                            } else {
                                showMessage("无法识别该信息");
                            }
                        } else {
                            showMessage("无法识别该信息");
                        }
                        closeLoadingDialog();
                    });
                });
            }

            return;
        }
        if (resultCode != Activity.RESULT_OK) return;
        // Request QrCodeHelper.REQUEST_CODE carries its scan text under "qrContent". An empty value
        // shows the unrecognised message and leaves the express number unchanged.
        if (requestCode == QrCodeHelper.REQUEST_CODE) {
            String resultStr = StringUtil.replaceBlank(data.getExtras().getString(QrCodeHelper.KEY_QR_CONTENT));
            if (!StringUtil.isEmpty(resultStr)) {
                edtExpressNo.setText(resultStr);
            } else {
                showMessage("无法识别该信息");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending confirm or send request, and dismisses the bottom sheet so its window
        // does not outlive the activity.
        OrderManager.getInstance().cancelRequest();//取消请求
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }
}
