/*
 * Shows one offline order fetched by its id and, when the screen is reached from a scan, lets the
 * seller mark the goods as taken. The order id and scan flag arrive in the launch bundle. initUI
 * wires the views and reveals the prompt and submit bar for scans, then initData reads the member
 * id and calls requestData. requestData posts the id, and fillData maps the result onto the
 * status, customer and time views and hands a list built by createMultipleData to the adapter.
 * submitData posts the member and order ids, and on success it reloads the details and asks the
 * offline order list to refresh.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.PhoneUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.MultipleSalesOrderAdapter;
import com.selnovio.SellerAssistant.enums.OffLineOrderTypeEnum;
import com.selnovio.SellerAssistant.model.HosOutOrderInfoDto;
import com.selnovio.SellerAssistant.model.MultipleSalesOrderBean;
import com.selnovio.SellerAssistant.model.MultipleSalesOrderItem;
import com.selnovio.SellerAssistant.utils.DateFormatUtils;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OffLineOrderDetailsActivity extends BaseActivity {
    /**
     * Bundle keys written by openActivity and read back in beforeInitUI; only the order id key is
     * public.
     */
    private static final String KEY_IS_FROM_SCAN = "isFromScan";
    public static final String KEY_ORDER_ID = "orderId";
    /**
     * 订单id
     */
    String mOrderId;
    /**
     * 是否从扫码过来
     */
    boolean mIsFromScan;
    /**
     * 会员id
     */
    String mMemberId;
    ImageView mIvStatusIcon;
    TextView mTvStatusDescribe;
    TextView mTvPrompt;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvOrderNo;
    TextView mTvOrderCreateTime;
    TextView mTvOrderPayTime;
    TextView mTvOrderObtainGoodsTime;
    Group mGroupOrderObtainGoodsTime;
    LinearLayout mLaySubmit;
    TextView mTvSubmit;
    RecyclerView mRecyclerView;
    MultipleSalesOrderAdapter mMultipleSalesOrderAdapter;

    /**
     * Packs the order id and scan flag under the same keys beforeInitUI reads, then starts this
     * activity through the caller's openActivity; passing isFromScan true makes the prompt and
     * take-goods bar visible once the screen is built.
     */
    public static void openActivity(BaseActivity activity, String orderId, boolean isFromScan) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putBoolean(KEY_IS_FROM_SCAN, isFromScan);
        activity.openActivity(OffLineOrderDetailsActivity.class, bundle);
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // A missing id becomes null and a missing flag becomes false, so a launch without the flag
        // shows the plain detail view with no submit bar.
        mOrderId = bundle.getString(KEY_ORDER_ID);
        mIsFromScan = bundle.getBoolean(KEY_IS_FROM_SCAN);
    }

    @Override
    protected void initUI() {
        setTitle("订单详情");
        mIvStatusIcon = findView(R.id.iv_status_icon);
        mTvStatusDescribe = findView(R.id.tv_status_describe);
        mTvPrompt = findView(R.id.tv_prompt);
        mTvCustomerName = findView(R.id.tv_customer_name);
        mTvCustomerPhone = findView(R.id.tv_customer_phone);
        mTvOrderNo = findView(R.id.tv_order_no);
        mTvOrderCreateTime = findView(R.id.tv_order_create_time);
        mTvOrderPayTime = findView(R.id.tv_order_pay_time);
        mTvOrderObtainGoodsTime = findView(R.id.tv_order_obtain_goods_time);
        mGroupOrderObtainGoodsTime = findView(R.id.group_order_obtain_goods_time);
        mLaySubmit = findView(R.id.lay_submit);
        mTvSubmit = findView(R.id.tv_submit);
        mRecyclerView = findView(com.app.base.R.id.rcv);
        mMultipleSalesOrderAdapter = new MultipleSalesOrderAdapter(mActivity, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mMultipleSalesOrderAdapter);
        mActivity.setOverScrollMode(mRecyclerView);
        // These two views are only ever made visible here; fillData hides them again when the
        // order comes back as TRANSACT_SUCCESS, so the submit bar disappears for an order that is
        // already complete.
        if (mIsFromScan) {
            mTvPrompt.setVisibility(View.VISIBLE);
            mLaySubmit.setVisibility(View.VISIBLE);
        }
        addClick(R.id.tv_customer_phone);
        addClick(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        // The member id is read before the first request because submitData later sends it as
        // userId.
        mMemberId = LoginManager.getInstance().getMemberId(mActivity);
        requestData();
    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.tv_customer_phone:
                // Dial only when the phone view holds text, so a tap before fillData has filled it
                // does nothing.
                if (!TextUtils.isEmpty(mTvCustomerPhone.getText()))
                    PhoneUtil.dial(mActivity, mTvCustomerPhone.getText().toString());
                break;
            case R.id.tv_submit:
                submitData();
                break;
        }
    }

    /**
     * 网络请求获取数据
     */
    private void requestData() {
        showLoadingDialog("请稍后...");
        // isSpliceUrl(true) makes OkGo append OrderId to the URL query even though this is a POST.
        // The loading dialog opened above is closed in onFinish, which follows either onSuccess or
        // onError.
        OkGo.<LzyResponse<HosOutOrderInfoDto>>post("https://api.shop-service.example/api/services/app/order/GetHosOutOrderInfoById")
                .tag(mClassName)
                .params("OrderId", mOrderId)
                .isSpliceUrl(true)
                .execute(new JsonCallback<LzyResponse<HosOutOrderInfoDto>>() {
                    @Override
                    public void onStart(Request<LzyResponse<HosOutOrderInfoDto>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<HosOutOrderInfoDto>> response) {
                        // A null result is tolerated, because fillData returns without touching
                        // any view.
                        fillData(response.body().result);
                    }

                    @Override
                    public void onError(Response<LzyResponse<HosOutOrderInfoDto>> response) {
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
     * 网络请求领取数据
     */
    public void submitData() {
        showLoadingDialog("请稍后...");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mMemberId);
        params.put("orderId", mOrderId);
        // The map becomes a JSON body with userId and orderId keys, unlike requestData, which
        // sends its id in the URL.
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<LzyResponse<HosOutOrderInfoDto.OrderDetailsBean>>post("https://api.shop-service.example/api/services/app/order/TakeGoods")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<HosOutOrderInfoDto.OrderDetailsBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<HosOutOrderInfoDto.OrderDetailsBean>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<HosOutOrderInfoDto.OrderDetailsBean>> response) {
                        // Reloading redraws the screen from the server's new state, and the event
                        // lets the offline order list refresh as well. The loading dialog is left
                        // open here because requestData shows it again and closes it in its own
                        // onFinish.
                        requestData();
                        EventBusEmitter.refreshOffLineOrderList();
                    }

                    @Override
                    public void onError(Response<LzyResponse<HosOutOrderInfoDto.OrderDetailsBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        // On failure no reload follows, so the dialog opened at the start of
                        // submitData has to be closed here rather than in onFinish.
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                    }
                });
    }

    /**
     * 填充数据
     */
    private void fillData(HosOutOrderInfoDto bean) {
        if (bean == null) {
            return;
        }
        // The raw state picks both the icon branch below and the status text. Only
        // TRANSACT_SUCCESS and WAIT_EXTRACTION set an icon and the pickup time group; any other
        // state keeps the icon visible with its current image and leaves the prompt and submit bar
        // as they were.
        OffLineOrderTypeEnum typeEnum = OffLineOrderTypeEnum.getStatusEnum(bean.state);
        mIvStatusIcon.setVisibility(View.VISIBLE);
        switch (typeEnum) {
            case TRANSACT_SUCCESS:
                mIvStatusIcon.setImageResource(R.mipmap.off_line_order_details_completed);
                mGroupOrderObtainGoodsTime.setVisibility(View.VISIBLE);
                mTvPrompt.setVisibility(View.GONE);
                mLaySubmit.setVisibility(View.GONE);
                break;
            case WAIT_EXTRACTION:
                mIvStatusIcon.setImageResource(R.mipmap.off_line_order_details_processing);
                mGroupOrderObtainGoodsTime.setVisibility(View.GONE);
                break;
        }
        mTvStatusDescribe.setText(OffLineOrderTypeEnum.getStr(bean.state));
        mTvCustomerName.setText(StringUtil.convertToString(bean.deliveryName));
        mTvCustomerPhone.setText(StringUtil.convertToString(bean.phone));
        mTvOrderNo.setText(StringUtil.convertToString(bean.orderNo));
        mTvOrderCreateTime.setText(StringUtil.convertToString(DateFormatUtils.getInstance().parseDate(bean.creationTime)));
        mTvOrderPayTime.setText(StringUtil.convertToString(DateFormatUtils.getInstance().parseDate(bean.payTime)));
        // The pickup time is filled even in the WAIT_EXTRACTION case, where its group has just
        // been hidden.
        mTvOrderObtainGoodsTime.setText(StringUtil.convertToString(DateFormatUtils.getInstance().parseDate(bean.sendTime)));
        List<MultipleSalesOrderItem> data = createMultipleData(bean);
        mMultipleSalesOrderAdapter.setNewData(data);
    }

    /**
     * 组装列表数据
     */
    private List<MultipleSalesOrderItem> createMultipleData(HosOutOrderInfoDto bean) {
        if (bean == null) {
            return new ArrayList<>();
        }
        // The list has a fixed shape: one header row of type 2 with the saleman, doctor and
        // hospital names, one goods row of type 3 per order detail, and one summary row of type 4,
        // all tagged with the order id.
        List<MultipleSalesOrderItem> data = new LinkedList<>();

        String id = bean.id;

        String salemanName = StringUtil.convertToString(bean.salemanName);
        String doctorName = StringUtil.convertToString(bean.doctorName);
        String hosName = StringUtil.convertToString(bean.hosName);
        MultipleSalesOrderBean.PersonnelInfo personnelInfo = new MultipleSalesOrderBean.PersonnelInfo(salemanName, doctorName, hosName);
        data.add(new MultipleSalesOrderItem(2, id, personnelInfo));

        int count = 0;
        // count sums quantities, not rows: details with counts 2 and 3 give two goods rows and a
        // total of 5.
        for (HosOutOrderInfoDto.OrderDetailsBean i : bean.orderDetails) {
            count += i.count;
            String pic = StringUtil.convertToString(i.pic);
            String goodsName = StringUtil.convertToString(i.goodsName);
            // The price shown is the detail's discount field after a currency sign, and the
            // quantity follows a multiplication sign.
            String goodsSalePrice = "¥" + i.discount;
            String goodsNumber = "×" + i.count;
            String spec = StringUtil.convertToString(i.spec);
            MultipleSalesOrderBean.GoodsInfoList.GoodsInfo goodsInfo = new MultipleSalesOrderBean.GoodsInfoList.GoodsInfo
                    (pic, goodsName, goodsSalePrice, goodsNumber, spec);
            data.add(new MultipleSalesOrderItem(3, id, goodsInfo));
        }

        // With counts 2 and 3 and realPayMoeny 99.5, the summary reads 共5件商品, two tabs, then
        // 合计:¥99.5.
        String placeOrderNumber = "共" + count + "件商品";
        String payMoney = "合计:¥" + bean.realPayMoeny;
        String specInfo = placeOrderNumber + "\t" + "\t" + payMoney;
        MultipleSalesOrderBean.OrderInfoDescribe orderInfoDescribe = new MultipleSalesOrderBean.OrderInfoDescribe(specInfo);
        data.add(new MultipleSalesOrderItem(4, id, orderInfoDescribe));
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_off_line_details;
    }
}
