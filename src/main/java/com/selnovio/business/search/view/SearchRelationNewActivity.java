/*
 * Builds a paged search screen for consultant records and links a chosen record to the order
 * passed in through openActivity. Typing in SearchRelationView stores the keyword and enables the
 * refresh gestures. Starting a search calls autoRefresh, whose onRefresh listener resets paging
 * and calls requestData. Each response either replaces or extends queryTypeBeans, depending on
 * isNeedResetData. Tapping a row opens a confirmation dialog, and confirming it posts the link
 * through requestRelation, which closes the screen when the server reports no status message.
 */
package com.selnovio.business.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.http.callback.AbsJsonListCallBack;
import com.app.library.http.model.JsonResult;
import com.app.library.utils.MToast;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.search.adapter.RelationQueryConsultantAdapter;
import com.selnovio.business.search.model.RelationQueryConsultantBean;
import com.selnovio.business.search.model.entity.OrderNewEntity;
import com.selnovio.business.search.widget.SearchRelationView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 医生搜索
 */

public class SearchRelationNewActivity extends BaseActivity implements SearchRelationView.OnSearchListener {

    /**
     * Bundle key that openActivity writes the order under and beforeInitUI reads it back from.
     */
    private static final String KEY_ORDER_ITEM = "OrderEntity";
    private SearchRelationView srv_search_view;
    SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;
    RelationQueryConsultantAdapter adapter;
    /**
     * Handed to the adapter at construction; every change to it here is followed by
     * adapter.notifyDataSetChanged so the list redraws.
     */
    List<RelationQueryConsultantBean> queryTypeBeans = new ArrayList<>();
    /**
     * Next page to request, starting at 1; onSuccess increments it and a pull-to-refresh resets it
     * to 1.
     */
    int pageNo = 1;
    private String keyword;
    OrderNewEntity mOrderEntity;
    /**
     * True for a pull-to-refresh and false for a load-more; onSuccess uses it to choose between
     * replacing and appending results.
     */
    boolean isNeedResetData = false;

    public static void openActivity(BaseActivity baseActivity, OrderNewEntity orderEntity) {
        Intent intent = new Intent(baseActivity, SearchRelationNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ORDER_ITEM, orderEntity);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * Falls back to an order whose ids are empty strings, so showDialog and requestRelation always
     * have an entity to read orderNo and orderId from.
     */
    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mOrderEntity = savedInstanceState.getParcelable(KEY_ORDER_ITEM);
        if (mOrderEntity == null) {
            mOrderEntity = new OrderNewEntity();
            mOrderEntity.orderId = "";
            mOrderEntity.orderNo = "";
            mOrderEntity.businessId = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_relation;
    }

    @Override
    protected void initUI() {
        setTitle("咨询员搜索");
        srv_search_view = findView(R.id.srv_search_view);
        srv_search_view.setSearchViewListener(this);
        srl_refresh = findView(R.id.srl_refresh);
        adapter = new RelationQueryConsultantAdapter(queryTypeBeans);
        adapter.setEmptyView(setupEmptyView());
        // A row tap opens the confirmation dialog for the tapped record.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showDialog((RelationQueryConsultantBean) adapter.getItem(position));
            }
        });
        rcv = findView(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
        setupRefreshView();
    }

    private void showDialog(final RelationQueryConsultantBean relationQueryConsultantBean) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_search_relation, null);
        TextView tvOrderNo = view.findViewById(R.id.tv_order_no);
        TextView tvConsultantName = view.findViewById(R.id.tv_consultant_name);
        TextView tvHospitalName = view.findViewById(R.id.tv_hospital_name);
        TextView tvSalesmanName = view.findViewById(R.id.tv_salesman_name);
        // Empty name, hospital or salesman fields are shown as "--" instead of a blank line.
        tvOrderNo.setText(mOrderEntity.orderNo);
        if (!StringUtil.isEmpty(relationQueryConsultantBean.getName())) {
            tvConsultantName.setText(relationQueryConsultantBean.getName());
        } else {
            tvConsultantName.setText("--");
        }
        if (!StringUtil.isEmpty(relationQueryConsultantBean.getHospitalName())) {
            tvHospitalName.setText(relationQueryConsultantBean.getHospitalName());
        } else {
            tvHospitalName.setText("--");
        }
        if (!StringUtil.isEmpty(relationQueryConsultantBean.getSalemanName())) {
            tvSalesmanName.setText(relationQueryConsultantBean.getSalemanName());
        } else {
            tvSalesmanName.setText("--");
        }
        // Any choose dialog still open is closed first, so only this confirmation is on screen.
        MDialog.getInstance().closeChooseDialog();
        // Only the positive button sends the link request; the negative callback does nothing
        // here.
        MDialog.getInstance().showCustomViewDialog(mActivity, view, "确认关联", "取消", new MDialog.ResultBack() {
            @Override
            public void onPositive() {
                requestRelation(relationQueryConsultantBean);
            }

            @Override
            public void onNegative() {

            }
        }, false);
    }

    private View setupEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tvName = view.findViewById(R.id.tv_no_data);
        tvName.setText("暂无咨询员记录");
        return view;
    }

    private void setupRefreshView() {
        // Both gestures stay off until onTextChanged sees a non-empty keyword or onSuccess
        // receives a non-empty page.
        srl_refresh.setEnableRefresh(false);
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared at once so results for the previous keyword vanish while the
                // new request is pending; onSuccess clears it again before adding.
                isNeedResetData = true;
                pageNo = 1;
                queryTypeBeans.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        });
        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests whatever pageNo the last successful response left behind.
                isNeedResetData = false;
                requestData();
            }
        });
    }

    private void requestData() {
        // Asks for pages of 20 items; searchName is sent only when the keyword is non-empty.
        HashMap params = new HashMap<String, Object>();
        params.put("pageNumber", pageNo);
        params.put("pageSize", 20);
        if (!StringUtil.isEmpty(keyword)) {
            params.put("searchName", keyword);
        }
        JSONObject jsonObject = new JSONObject(params);
        PostRequest postRequest = OkGo.<String>post("https://gateway.example/ms/api/users/doctor/searchBussinessDoc").tag(mClassName);
        postRequest = (PostRequest) postRequest.upJson(jsonObject);
        postRequest.execute(new AbsJsonListCallBack<RelationQueryConsultantBean>(mActivity, RelationQueryConsultantBean.class) {
            @Override
            public void onSuccess(Response<JsonResult<RelationQueryConsultantBean>> response) {
                // pageNo advances on every successful response, including an empty one.
                pageNo++;
                srl_refresh.finishRefresh(true);
                srl_refresh.finishLoadMore(true);
                JsonResult<RelationQueryConsultantBean> result = response.body();
                // With 45 matches, pages hold 20, 20 and 5 items; the third page has fewer than 20
                // items, so load-more is switched off and pageNo ends at 4.
                if (result != null && result.datas != null && result.datas.length > 0) {
                    srl_refresh.setEnableRefresh(true);
                    srl_refresh.setEnableLoadMore(true);
                    if (result.datas.length < 20) {
                        srl_refresh.setEnableLoadMore(false);
                    }
                    if (isNeedResetData) {
                        queryTypeBeans.clear();
                    }
                    queryTypeBeans.addAll(Arrays.asList(result.datas));
                } else {
                    // An empty first page after a refresh clears the list and switches
                    // pull-to-refresh off; an empty later page only stops load-more.
                    if (isNeedResetData) {
                        queryTypeBeans.clear();
                        srl_refresh.setEnableRefresh(false);
                    }
                    srl_refresh.setEnableLoadMore(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JsonResult<RelationQueryConsultantBean>> response) {
                // Both spinners end as failed and pageNo is left alone, so the next load-more asks
                // for the same page again.
                super.onError(response);
                srl_refresh.finishRefresh(false);
                srl_refresh.finishLoadMore(false);
            }
        });
    }


    @Override
    public void onTextChanged(String keyword) {
        // Storing the keyword does not start a search; it only enables or disables both gestures
        // according to whether the keyword is empty.
        this.keyword = keyword;
        srl_refresh.setEnableRefresh(!StringUtil.isEmpty(this.keyword));
        srl_refresh.setEnableLoadMore(!StringUtil.isEmpty(this.keyword));
    }

    @Override
    public void onClickSearch() {
        // An empty keyword is ignored; otherwise autoRefresh runs the onRefresh listener, which
        // resets paging and calls requestData.
        if (!StringUtil.isEmpty(keyword)) {
            srl_refresh.autoRefresh();
        }
    }


    /**
     * 参数：orderId、doctorId、doctorName
     */
    public void requestRelation(final RelationQueryConsultantBean bean) {
        HashMap params = new HashMap<String, Object>();
        params.put("doctorId", bean.getMemberId());
        params.put("doctorName", bean.getName());
        params.put("orderId", mOrderEntity.orderId);
        JSONObject obj = new JSONObject(params);
        PostRequest postRequest = OkGo.<String>post("https://gateway.example/ms/api/machine/assistant/order/setRelationDoctor").tag(mClassName);
        postRequest = (PostRequest) postRequest.upJson(obj);
        postRequest.execute(new AbsJsonListCallBack<Object>(mActivity, Object.class) {
            @Override
            public void onSuccess(Response<JsonResult<Object>> response) {
                JsonResult<Object> body = response.body();
                if (body != null) {
                    // An empty statusValue counts as success; any other value is shown to the user
                    // as the failure text.
                    if (StringUtil.isEmpty(body.statusValue)) {
                        if (bean != null) {
                            // The linked name is written onto the in-memory order entity just
                            // before the screen finishes.
                            mOrderEntity.relationName = bean.getName();
                        }
                        MToast.showToast(mActivity, "关联咨询员成功");
                        finish();
                    } else {
                        MToast.showToast(mActivity, body.statusValue);
                    }
                } else {
                    MToast.showToast(mActivity, "关联咨询员失败");
                }
            }
        });
    }

}
