/*
 * Lets the user search goods for one config id and set a collection quantity for a chosen goods
 * row. `open` stores the config id in the extras and `beforeInitUI` reads it back. `initUI` builds
 * the list and a search bar in the title bar. `initData` wires pull-to-refresh and row clicks,
 * then starts a refresh. Each refresh clears the shared `mList` and calls `requestList` with the
 * trimmed keyword, which appends the results that the adapter shows. Confirming the quantity
 * dialog calls `addGoodsForDoctor`; on success it updates that row in place and posts
 * `AgentGoodsNeedRefreshEvent`.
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
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.adapter.AgentAddGoodsForDoctorAdapter;
import com.selnovio.SellerAssistant.event.AgentGoodsNeedRefreshEvent;
import com.selnovio.SellerAssistant.model.BaseListResponseBean;
import com.selnovio.SellerAssistant.model.agent.AgentAddGoodsForDoctorResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AgentAddGoodsForDoctorActivity extends BaseActivity {
    /**
     * Key shared by `open`, which writes the config id, and `beforeInitUI`, which reads it back.
     */
    private static final String EXTRAS_CONFIG_ID = "EXTRAS_CONFIG_ID";
    /**
     * When null or empty, this id is left out of the parameters of both requests.
     */
    private String mConfigId;
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;

    SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;
    AgentAddGoodsForDoctorAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so the code changes it and then calls a
     * notify method instead of replacing it.
     */
    List<AgentAddGoodsForDoctorResponseBean> mList = new ArrayList<>();

    public static void open(Context context, String configId) {
        Intent intent = new Intent(context, AgentAddGoodsForDoctorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_CONFIG_ID, configId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle extras) {
        mConfigId = extras.getString(EXTRAS_CONFIG_ID);
    }

    @Override
    protected void initUI() {
        srl_refresh = findView(R.id.srl_refresh);
        rcv = findView(com.app.base.R.id.rcv);
        setupRecyclerView();
        setupSearchView();
    }

    @Override
    protected void initData() {
        srl_refresh.setEnableLoadMore(false);
        // The list is cleared first because `requestList` appends with `addAll`; without the
        // clear, each refresh would duplicate the rows.
        srl_refresh.setOnRefreshListener(refreshlayout -> {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            requestList(mEdtKeywords.getText().toString().trim());
        });
        // The fast-double-click guard keeps a quick second tap from opening a second quantity
        // dialog.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (isFastDoubleClick()) {
                return;
            }
            // Both the item and its position are captured for the dialog callback; the position is
            // later passed to `mList.set` in `addGoodsForDoctor`.
            AgentAddGoodsForDoctorResponseBean item = (AgentAddGoodsForDoctorResponseBean) adapter.getItem(position);
            MDialog.getInstance().showAgentAddDoctorForGoodsDialog(mActivity, null, "确定", "取消", new MDialog.ResultInputListener() {
                @Override
                public void onPositive(String result) {
                    // Empty input is rejected before parsing.
                    if (TextUtils.isEmpty(result)) {
                        showMessage("代收数量不能为空");
                        return;
                    }
                    int stock = Integer.parseInt(result);
                    // The accepted range is 1 to 1000 inclusive: "0" and "1001" are rejected,
                    // while "1" and "1000" go on to the request.
                    if (stock < 1 || stock > 1000) {
                        showMessage("代收数量不能小于0且不能大于1000");
                        return;
                    }
                    addGoodsForDoctor(item, stock, position);
                }

                @Override
                public void onNegative() {

                }
            }, false);
        });
        // Goes through the refresh listener above, so the first load uses the same
        // clear-and-request path as a manual pull.
        srl_refresh.autoRefresh();
    }

    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        if (id == R.id.iv_cancel) {
            // Clearing the text fires the watcher in `setupSearchView`, which turns
            // pull-to-refresh off.
            mEdtKeywords.setText("");
        } else if (id == R.id.tv_search) {
            // Turns pull-to-refresh back on, since the watcher disables it while the field is
            // empty, and then starts a refresh that runs the listener set in `initData`.
            srl_refresh.setEnableRefresh(true);
            srl_refresh.autoRefresh();
        }
    }

    private void setupRecyclerView() {
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AgentAddGoodsForDoctorAdapter(mList);
        // Shown by the adapter whenever `mList` has no rows.
        mAdapter.setEmptyView(getEmptyView());
        rcv.setAdapter(mAdapter);
    }

    private View getEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无商品记录");
        return view;
    }

    private void setupSearchView() {
        // The title bar is passed only for layout parameters and the view is not attached here;
        // `addCenterView` adds it below.
        View searchView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = searchView.findViewById(R.id.edt_keywords);
        mIvClearKeywords = searchView.findViewById(R.id.iv_cancel);
        mTvSearch = searchView.findViewById(R.id.tv_search);

        mTitleBar.addCenterView(searchView);

        mEdtKeywords.setHint("请输入商品名称");

        // Both clicks reach the `onClick(int, View)` override, which tells them apart by id.
        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);

        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pull-to-refresh is enabled only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    srl_refresh.setEnableRefresh(false);
                } else {
                    srl_refresh.setEnableRefresh(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and then simulates a tap on the
                // search button, so both entry points share one path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /*隐藏软键盘*/
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Builds the JSON body from only the non-empty values. For example, an empty keyword sends
     * just `configId`, which requests the unfiltered list.
     */
    private void requestList(String goodsName) {
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(mConfigId)) {
            params.put("configId", mConfigId);
        }
        if (!StringUtil.isEmpty(goodsName)) {
            params.put("goodsName", goodsName);
        }
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<BaseListResponseBean<List<AgentAddGoodsForDoctorResponseBean>>> request = OkGo.<BaseListResponseBean<List<AgentAddGoodsForDoctorResponseBean>>>post("https://gateway.medapp.example/ms/api/machine/proxy/goods/getDoctorAddGoodsAll")
                .tag(mClassName).upJson(jsonObject);
        request.execute(new JsonCallback<BaseListResponseBean<List<AgentAddGoodsForDoctorResponseBean>>>() {
            @Override
            public void onSuccess(Response<BaseListResponseBean<List<AgentAddGoodsForDoctorResponseBean>>> response) {
                if (response.body().isSuccess()) {
                    // Appends to the list, which relies on the refresh listener having cleared it
                    // beforehand.
                    mList.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mActivity.showMessage("请求失败，请重试");
                }
            }

            @Override
            public void onError(Response<BaseListResponseBean<List<AgentAddGoodsForDoctorResponseBean>>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stopping the refresh in `onFinish` ends the spinner after both success and
                // error.
                srl_refresh.finishRefresh();
            }
        });
    }

    /**
     * Sends `code`, `configId` and `goodsId` when they are non-empty, and always sends `stock`,
     * which the dialog has already limited to 1 to 1000.
     */
    final void addGoodsForDoctor(AgentAddGoodsForDoctorResponseBean bean, int stock, int position) {
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(bean.getCode())) {
            params.put("code", bean.getCode());
        }
        if (!StringUtil.isEmpty(mConfigId)) {
            params.put("configId", mConfigId);
        }
        if (!StringUtil.isEmpty(bean.getGoodsId())) {
            params.put("goodsId", bean.getGoodsId());
        }
        params.put("stock", stock);
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<BaseNetRespone<Object>> request = OkGo.<BaseNetRespone<Object>>post("https://gateway.medapp.example/ms/api/machine/proxy/config/addDoctorProxyGoods")
                .tag(mClassName).upJson(jsonObject);
        request.execute(new JsonCallback<BaseNetRespone<Object>>() {
            @Override
            public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                super.onStart(request);
                // The loading dialog opened here is closed in `onFinish`, whatever the outcome.
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(Response<BaseNetRespone<Object>> response) {
                if (response.body().isSuccess()) {
                    // The row is updated locally with flag 2 instead of reloading the whole list.
                    bean.setFlag(2);
                    mList.set(position, bean);
                    // Redraws only the changed row.
                    mAdapter.notifyItemChanged(position);
                    // Tells other subscribers of this event to reload their goods data.
                    EventBus.getDefault().post(new AgentGoodsNeedRefreshEvent());
                } else {
                    mActivity.showMessage("请求失败，请重试");
                }
            }

            @Override
            public void onError(Response<BaseNetRespone<Object>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_add_goods_for_doctor;
    }
}
