/*
 * Shows the doctors for one product, passed in by open as a SalesmanGoodsRowsBean, and lets the
 * user assign a doctor to it with a stock quantity. A keyword search, required before anything
 * loads, posts the keyword and goods id and replaces the whole list; there is no paging. Tapping a
 * row's child view opens a quantity dialog, and a valid value is sent to the server. On success
 * the row is marked open in place and AgentAddDoctorsRefreshEvent is posted, which this activity
 * also receives to rerun the search. Tapping an open row that has a config id opens
 * AgentDoctorProductActivity.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.adapter.AgentAddDoctorForGoodsAdapter;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.event.AgentAddDoctorsRefreshEvent;
import com.selnovio.SellerAssistant.model.EmptyResultModel;
import com.selnovio.SellerAssistant.model.ResultModel;
import com.selnovio.SellerAssistant.model.agent.PostGetDoctorMyListResponseBean;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AgentAddDoctorForGoodsActivity extends BaseActivity {


    /**
     * Key that open writes the product under and beforeInitUI reads it back from.
     */
    public static final String EXTRAS_DOCTOR_AGENT_GOODS_BEAN = "EXTRAS_DOCTOR_AGENT_GOODS_BEAN";
    SmartRefreshLayout mSwipe;
    AgentAddDoctorForGoodsAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Pull-to-refresh clears it, and each result arrives
     * through setNewData.
     */
    List<PostGetDoctorMyListResponseBean> mList = new ArrayList<>();
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;
    private SalesmanGoodsRowsBean mItemBean;
    private RecyclerView mRecycler;
    private String mKeyword;

    public static void open(Context context, SalesmanGoodsRowsBean data) {
        Intent intent = new Intent(context, AgentAddDoctorForGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRAS_DOCTOR_AGENT_GOODS_BEAN, data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // The product can be null; getData and addDoctorRequest then leave out their goods fields.
        mItemBean = savedInstanceState.getParcelable(EXTRAS_DOCTOR_AGENT_GOODS_BEAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_agent_add_doctor_for_goods;
    }

    @Override
    protected void initUI() {


        mSwipe = findView(R.id.swipe);
        // The no-data view is inflated without a parent and given to the adapter, which shows it
        // while there are no rows.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText("暂无医生记录");

        mAdapter = new AgentAddDoctorForGoodsAdapter(mList);
        mAdapter.setEmptyView(emptyView);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setAdapter(mAdapter);

        View centerView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords);
        mTvSearch = centerView.findViewById(R.id.tv_search);

        mTitleBar.addCenterView(centerView);
        mEdtKeywords.setHint("请输入医生姓名");

        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pull-to-refresh is on only while the box holds text, matching the rule that a
                // search needs a keyword.
                if (TextUtils.isEmpty(s)) {
                    mIvClearKeywords.setVisibility(View.GONE);
                    mSwipe.setEnableRefresh(false);
                } else {
                    mSwipe.setEnableRefresh(true);
                    mIvClearKeywords.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key goes through the search button, so the empty-keyword check in
                // onClick applies; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true asks the base class to bind this activity to the event bus, which the
        // Event subscriber below relies on.
        return true;
    }

    @Override
    protected void initData() {
        // Refresh starts off because the box starts empty. Load-more stays off because results
        // come back as one unpaged list.
        mSwipe.setEnableRefresh(false);
        mSwipe.setEnableLoadMore(false);
        // Unlike the search button, a refresh reads the current box text rather than the last
        // searched keyword.
        mSwipe.setOnRefreshListener(refreshLayout -> {
            mList.clear();
            mKeyword = mEdtKeywords.getText().toString().trim();
            getData(mKeyword);
        });


        // Fast double taps are ignored. Rows not yet open do nothing; an open row opens its
        // product screen only when it has a config id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastDoubleClick()) {
                return;
            }
            PostGetDoctorMyListResponseBean item = (PostGetDoctorMyListResponseBean) adapter.getItem(position);
            if (!item.isOpen()) {
                return;
            }
            if (!StringUtil.isEmpty(item.getConfigId())) {
                AgentDoctorProductActivity.open(mActivity, item.getConfigId());
            }
        });

        // The row position is passed along so that a successful add can redraw just that row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (isFastDoubleClick()) {
                return;
            }
            PostGetDoctorMyListResponseBean item = (PostGetDoctorMyListResponseBean) adapter.getItem(position);

            addDoctor(item, position);

        });
    }

    /**
     * The body carries doctorName for a non-empty keyword and goodsId when the product has one;
     * for example, {"doctorName":"abc","goodsId":"g1"}. No page fields are sent.
     */
    private void getData(String keywords) {
        Map<String, Object> parameters = new HashMap<>();
        if (!StringUtil.isEmpty(keywords)) {
            parameters.put("doctorName", keywords);
        }
        if (mItemBean == null || StringUtil.isEmpty(mItemBean.getGoodsId())) {
        } else {
            parameters.put("goodsId", mItemBean.getGoodsId());
        }
        JSONObject jsonObject = new JSONObject(parameters);

        OkGo.<ResultModel<List<PostGetDoctorMyListResponseBean>>>post("https://api.backend.example/ms/api/machine/proxy/doctor/getDoctorMyList")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<ResultModel<List<PostGetDoctorMyListResponseBean>>>() {


                    @Override
                    public void onError(Response<ResultModel<List<PostGetDoctorMyListResponseBean>>> response) {
                        super.onError(response);
                        // finishRefresh(false) stops the spinner as a failure and leaves the list
                        // untouched.
                        mSwipe.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(Response<ResultModel<List<PostGetDoctorMyListResponseBean>>> response) {

                        mSwipe.finishRefresh(true);

                        ResultModel<List<PostGetDoctorMyListResponseBean>> resultModel = response.body();
                        if (resultModel == null) {
                            showMessage("系统异常,请稍后");
                            return;
                        }

                        List<PostGetDoctorMyListResponseBean> data = resultModel.data;

                        // Null data becomes an empty list, so setNewData clears the old rows
                        // instead of keeping stale results.
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        mAdapter.setNewData(data);
                    }
                });
    }


    /**
     * Opens a quantity dialog. An empty value shows a message and stops; a parsed value must lie
     * between 1 and 1000, so 0 and 1001 are rejected while "25" sends a stock of 25.
     */
    public void addDoctor(PostGetDoctorMyListResponseBean data, int position) {

        MDialog.getInstance().showAgentAddDoctorForGoodsDialog(mActivity, null, "确定", "取消", new MDialog.ResultInputListener() {
            @Override
            public void onPositive(String value) {
                if (TextUtils.isEmpty(value)) {
                    showMessage("代收数量不能为空");
                    return;
                }
                int quantity = Integer.parseInt(value);
                if (quantity < 1 || quantity > 1000) {
                    showMessage("代收数量不能小于0且不能大于1000");
                    return;
                }
                addDoctorRequest(data, quantity, position);
            }

            @Override
            public void onNegative() {

            }
        }, false);
    }

    /**
     * Sends doctorId, goodsId and goodsCode each only when non-empty, and always sends stock.
     */
    private void addDoctorRequest(PostGetDoctorMyListResponseBean data, int quantity, int position) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(data.getMemberId())) {
            params.put("doctorId", data.getMemberId());
        }
        if (mItemBean != null) {
            if (!StringUtil.isEmpty(mItemBean.getGoodsId())) {
                params.put("goodsId", mItemBean.getGoodsId());
            }
            if (!StringUtil.isEmpty(mItemBean.getCode())) {
                params.put("goodsCode", mItemBean.getCode());
            }
        }
        params.put("stock", quantity);

        JSONObject jsonObject = new JSONObject(params);
        showLoadingDialog("");
        OkGo.<EmptyResultModel>post("https://api.backend.example/ms/api/machine/proxy/doctor/saveProxyDoctor")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<EmptyResultModel>() {

                    @Override
                    public void onError(Response<EmptyResultModel> response) {
                        super.onError(response);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<EmptyResultModel> response) {
                        closeLoadingDialog();
                        // The row is marked open locally and redrawn with a payload, so an item
                        // click on it passes the isOpen check without a reload.
                        data.setOpen(true);
                        mAdapter.notifyItemChanged(position, data);

                        AgentAddDoctorsRefreshEvent refreshEvent = new AgentAddDoctorsRefreshEvent();
                        refreshEvent.doctorId = data.getMemberId();
                        // This activity receives the event too, and its Event reruns the search
                        // when the box has text.
                        EventBus.getDefault().post(refreshEvent);
                        String msg = "添加成功";
                        ResultModel<EmptyResultModel> resultModel = response.body();
                        if (resultModel != null && !StringUtil.isEmpty(resultModel.message)) {
                            msg = resultModel.message;
                        }
                        showMessage(msg);
                    }
                });
    }

    @Override
    protected void onClick(int resId, View v) {
        super.onClick(resId, v);
        switch (resId) {
            case R.id.iv_clear_keywords:
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:
                // A search always needs a keyword here; there is no show-all mode on this screen.
                if (StringUtil.isEmpty(mEdtKeywords.getText().toString().trim())) {
                    showMessage("请输入咨询员姓名");
                    return;
                }
                mKeyword = mEdtKeywords.getText().toString().trim();
                getData(mKeyword);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentAddDoctorsRefreshEvent event) {
        // The box text is taken without trimming, unlike the search button. An empty box skips the
        // reload and leaves the list as it is.
        mKeyword = mEdtKeywords.getText().toString();
        if (!StringUtil.isEmpty(mKeyword)) {
            getData(mKeyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
