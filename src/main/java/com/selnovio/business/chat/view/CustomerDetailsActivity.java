/*
 * Shows one customer's profile and order statistics fetched from the server, with buttons to
 * message or phone that customer. initData starts the refresh layout's auto refresh, and its
 * listener calls requestData. The response is copied field by field into a Details object, and
 * onFinish passes it to refreshRecordInfo, which fills the views and stores the phone number as
 * the call button's tag. The send button is enabled on a successful response and disabled on
 * error. The call button reads only the tag, so the state of both buttons follows the responses
 * received so far.
 */
package com.selnovio.business.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.api.API_JAVA;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.titlebar.TitleBar;
import com.selnovio.business.R;
import com.selnovio.business.chat.bean.Details;
import com.selnovio.business.chat.widget.CustomerInfoDialog;
import com.selnovio.business.common.activity.TimeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 客户详情
 */
public class CustomerDetailsActivity extends TimeActivity implements View.OnClickListener {
    //标签
    static final String TO_USER_ID = "toUserId";
    //用户id


    String mToUserId;
    //标签
    String mClassName;
    //刷新框
    RefreshLayout mRefreshLayout;

    ImageView ivHeader;
    TextView tvName;
    TextView tvDescribe;
    TextView tvLoginTime;
    TextView tvSalesman;

    TextView tvUserCount;
    TextView tvOrderCount;
    TextView tvOneCount;
    TextView tvThreeCount;

    TextView tvMallOrder;
    TextView tvCourierOrder;
    TextView tvInviteOrder;
    TextView tvCollectionOrder;

    TextView btnSendMsg;
    TextView btnCallPhone;

    /**
     * Last successfully parsed response. It is null until a request succeeds, and while null
     * refreshRecordInfo leaves the views as they are.
     */
    Details mDetails;
    public static void openActivity(Context context, String toUserId) {
        Intent intent = new Intent(context, CustomerDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TO_USER_ID, toUserId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // The id is read only from saved state and is null otherwise; requestData appends it to
        // the request URL as-is.
        if (savedInstanceState != null) {
            mToUserId = savedInstanceState.getString(TO_USER_ID, "");
        }else{
            mToUserId=null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void initUI() {
        initImmersionBar();
        initTitle();
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used, and each refresh runs requestData again.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        ivHeader = findViewById(R.id.iv_header);
        tvName = findViewById(R.id.tv_name);
        tvDescribe = findViewById(R.id.tv_describe);
        tvLoginTime = findViewById(R.id.tv_login_time);
        tvSalesman = findViewById(R.id.tv_salesman);

        tvUserCount = findViewById(R.id.tv_user_count);
        tvOrderCount = findViewById(R.id.tv_order_count);
        tvOneCount = findViewById(R.id.tv_one_count);
        tvThreeCount = findViewById(R.id.tv_three_count);

        tvMallOrder = findViewById(R.id.tv_mall_order);
        tvCourierOrder = findViewById(R.id.tv_courier_order);
        tvInviteOrder = findViewById(R.id.tv_invite_order);
        tvCollectionOrder = findViewById(R.id.tv_collection_order);

        btnSendMsg = findViewById(R.id.btn_send_msg);
        btnCallPhone = findViewById(R.id.btn_call_phone);
        btnSendMsg.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_send_msg) {
            // The nickname passed to the chat is whatever tvName currently shows. finish() removes
            // this screen, so Back from the chat does not return here.
            ChatMsgActivity.openActivity(this, mToUserId, tvName.getText().toString());
            finish();
        } else if (viewId == R.id.btn_call_phone) {
            // The tag is set in refreshRecordInfo and is null before any successful load.
            // TextUtils.isEmpty treats null and "" alike, so in that case nothing is dialed.
            String phone = (String) btnCallPhone.getTag();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            PhoneUtil.dial(this, phone);
        }
    }

    @Override
    protected void initData() {
        // autoRefresh shows the refresh header and invokes the OnRefreshListener, which starts the
        // first request.
        mRefreshLayout.autoRefresh();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitle("客户详情");
        titleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));

        // The shared menu layout is reused with its text cleared, so only the icon shows; tapping
        // it opens CustomerInfoDialog.
        TextView titleMenu = (TextView) LayoutInflater.from(this).inflate(R.layout.chat_title_menu, null);
        titleMenu.setText("");
        titleMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.chat_msg_doubt), null, null, null);
        titleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoDialog dialog = new CustomerInfoDialog(CustomerDetailsActivity.this);
                dialog.showDialog();
            }
        });
        titleBar.addRightView(titleMenu);
        initToolBar(titleBar, true, null);
    }


    /**
     * 刷新客户信息
     */
    private void refreshRecordInfo() {
        // This runs from onFinish after every request, including failures and responses with a
        // null result. The guard skips rendering when nothing has loaded yet; otherwise the
        // previous details are shown again.
        if (mDetails == null) {
            return;
        }

        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHeader, mDetails.headImg);
        tvName.setText("" + mDetails.name);
        // For example, hospital "A" and department "B" display as "A (B)".
        tvDescribe.setText(mDetails.hospitalName + " (" + mDetails.departmentName + ")");
        tvLoginTime.setText(mDetails.loginTime);
        tvSalesman.setText(mDetails.salesmanName);

        tvUserCount.setText(mDetails.countUserNum);
        // Count and amount share one label, so 12 orders totalling 3400 display as "12 (￥3400)";
        // the one- and three-month lines use the same format.
        tvOrderCount.setText(mDetails.countOrderNum + " (￥" + mDetails.countOrderMoney + ")");
        tvOneCount.setText(mDetails.oneOrderNum + " (￥" + mDetails.oneOrderMoney + ")");
        tvThreeCount.setText(mDetails.threeOrderNum + " (￥" + mDetails.threeOrderMoney + ")");

        tvMallOrder.setText(mDetails.mallOrderNumber);
        tvCourierOrder.setText(mDetails.courierOrderNumber);
        tvInviteOrder.setText(mDetails.inviteOrderNumber);
        tvCollectionOrder.setText(mDetails.collectionOrderNumber);

        // The phone number is kept on the view tag for onClick to read.
        btnCallPhone.setTag(mDetails.phone);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The user id is appended directly to the endpoint path. The request is tagged with
        // mClassName, which OkGo uses to group requests for cancellation.
        GetRequest<LzyResponse<Details.History>> param = OkGo.<LzyResponse<Details.History>>get(API_JAVA.FIND_DOCTOR_RECORD+mToUserId)
                .tag(mClassName);
        param.execute(new JsonCallback<LzyResponse<Details.History>>() {
            @Override
            public void onStart(Request<LzyResponse<Details.History>, ? extends Request> request) {
                super.onStart(request);
                // The progress message opened here is closed in onFinish, which OkGo calls after
                // either success or error.
                showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Details.History>> response) {
                // A null result returns before mDetails is set, so the send button state and any
                // earlier details stay unchanged; onFinish still runs.
                if (response.body().result == null) {
                    return;
                }
                Details.History data = response.body().result;
                Details details = new Details();
                details.name = StringUtil.convertToString(data.name);
                details.phone = StringUtil.convertToString(data.phone);
                details.headImg = StringUtil.convertToString(data.headImg);
                details.hospitalName = StringUtil.convertToString(data.hospitalName);
                details.departmentName = StringUtil.convertToString(data.departmentName);
                details.loginTime = StringUtil.convertToString(data.lastLoginTime);
                details.salesmanName = StringUtil.convertToString(data.salesmanName);

                // Count and amount fields are converted to strings here so refreshRecordInfo can
                // set them directly as text.
                details.countUserNum = StringUtil.convertToString(data.userQty);
                details.countOrderNum = StringUtil.convertToString(data.orderQty);
                details.countOrderMoney = StringUtil.convertToString(data.totalAmount);
                details.oneOrderNum = StringUtil.convertToString(data.oneMonthOrderQty);
                details.oneOrderMoney = StringUtil.convertToString(data.oneMonthTotalAmount);
                details.threeOrderNum = StringUtil.convertToString(data.threeMonthOrderQty);
                details.threeOrderMoney = StringUtil.convertToString(data.threeMonthTotalAmount);

                // Without an order summary, the counts assigned in this branch become empty
                // strings.
                if (data.orderSummaryVO == null) {
                    details.mallOrderNumber = "";
                    details.collectionOrderNumber = "";
                    details.inviteOrderNumber = "";
                } else {
                    // The server's field names differ from the view's: the delivery count fills
                    // courier, colect fills collection, and selfTaking fills invite.
                    details.mallOrderNumber = StringUtil.convertToString(data.orderSummaryVO.mallOrderNumber);
                    details.courierOrderNumber = StringUtil.convertToString(data.orderSummaryVO.deliveryOrderNumber);
                    details.collectionOrderNumber = StringUtil.convertToString(data.orderSummaryVO.colectOrderNumber);
                    details.inviteOrderNumber = StringUtil.convertToString(data.orderSummaryVO.selfTakingOrderNumber);
                }

                // The views are not updated here; refreshRecordInfo renders mDetails from
                // onFinish.
                mDetails = details;
                btnSendMsg.setEnabled(true);
            }

            @Override
            public void onError(Response<LzyResponse<Details.History>> response) {
                super.onError(response);
                btnSendMsg.setEnabled(false);
                // Marks the refresh as failed. onFinish then calls finishRefresh() again and
                // re-renders any earlier mDetails.
                mRefreshLayout.finishRefresh(false);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestMessage();
                mRefreshLayout.finishRefresh();
                // Rendering from onFinish means it happens once per request, after the refresh
                // header is closed.
                refreshRecordInfo();
            }
        });
    }
}
