/*
 * Lets the user search for doctor and salesman rows by keyword and link the chosen row to an order
 * passed in by the caller. Requests go to SearchRelationViewModel, and the screen reacts to its
 * LiveData: the list fills the adapter, the fetch status ends the refresh, the link result closes
 * the screen, and the HTTP status drives a loading dialog. mRelationParameter is the shared state:
 * typing sets its keyword and tapping a row copies that row's doctor and salesman into it. The
 * same object is sent for both the list query and the link request.
 */
package com.selnovio.business.search.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.library.widget.refresh.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.selnovio.business.search.adapter.SearchRelationAdapter;
import com.selnovio.business.search.model.SearchRelationViewModel;
import com.selnovio.business.search.model.entity.DoctorEntity;
import com.selnovio.business.search.model.entity.HttpStatusEntity;
import com.selnovio.business.search.model.entity.OrderNewEntity;
import com.selnovio.business.search.model.entity.RelationEntityNew;
import com.selnovio.business.search.model.entity.SalesmanEntity;
import com.selnovio.business.search.model.parameter.RelationParameterNew;
import com.selnovio.business.search.widget.SearchRelationView;

import java.util.List;

public class SearchRelationActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener,
        SearchRelationView.OnSearchListener,
        RefreshLayout.RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key under which openActivity stores the OrderNewEntity and beforeInitUI reads it
     * back.
     */
    static final String KEY_ORDER_ITEM = "OrderEntity";

    public static final String KEY_IS_REFRESH = "isRefresh";

    SearchRelationView mSearchRelationView;
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    View mEmptyView;
    ImageView mIvNoData;
    TextView mTvNoData;

    SearchRelationAdapter mSearchRelationAdapter;
    /**
     * The order to link. It is never null after beforeInitUI, which substitutes one with empty ids
     * when none was passed.
     */
    OrderNewEntity mOrderEntity;

    RelationParameterNew mRelationParameter;

    SearchRelationViewModel mSearchRelationViewModel;

    /**
     * Opens this screen for a result with request code 1, passing the order in the bundle as a
     * Parcelable.
     */
    public static void openActivity(BaseActivity activity, OrderNewEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ORDER_ITEM, entity);
        activity.openActivityForResult(SearchRelationActivity.class, bundle, 1);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mOrderEntity = savedInstanceState.getParcelable(KEY_ORDER_ITEM);
        // With no order passed, a placeholder with empty orderId, orderNo and businessId keeps
        // later code working on a non-null order; its relationName stays null.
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

        mSearchRelationView = findView(R.id.HeadSearchView);
        mSearchRelationView.setSearchViewListener(this);

        mRefreshLayout = findView(R.id.refresh_layout);
        mRefreshLayout.setRefreshListener(this);

        mRecyclerView = findView(R.id.rcv);

        // Inflated without a parent; it is attached to the adapter only when a result list comes
        // back empty.
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        mIvNoData = mEmptyView.findViewById(R.id.iv_no_data);
        mTvNoData = mEmptyView.findViewById(R.id.tv_no_data);
        mIvNoData.setImageResource(R.mipmap.common_no_data);
        mTvNoData.setText("抱歉，暂无数据");

        mSearchRelationAdapter = new SearchRelationAdapter();

        mSearchRelationAdapter.setOnItemClickListener(this);
        mSearchRelationAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Load-more is requested once the list scrolls within 3 items of its end.
        mSearchRelationAdapter.setPreLoadNumber(3);

        mRecyclerView.setAdapter(mSearchRelationAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        setOverScrollMode(mRecyclerView);

        addClick(R.id.lay_back);

        // Refresh starts disabled, so no query runs until onTextChanged enables it with a
        // non-empty keyword.
        mRefreshLayout.setRefreshEnable(false);
    }

    private void refreshData() {
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void initData() {
        // Built once for the screen. The keyword starts as empty text and the order is the one
        // resolved in beforeInitUI.
        mRelationParameter = new RelationParameterNew();
        mRelationParameter.mActivity = mActivity;
        mRelationParameter.orderNewEntity = mOrderEntity;
        mRelationParameter.keyword = "";

        //业务数据获取
        mSearchRelationViewModel = ViewModelProviders.of(this).get(SearchRelationViewModel.class);
        mSearchRelationViewModel.getRelationInfoList().observe(this, new Observer<List<RelationEntityNew>>() {
            @Override
            public void onChanged(List<RelationEntityNew> list) {

                // Both branches replace the whole list and call loadMoreEnd, so each query shows a
                // single batch and the footer reports no more data. The empty view is attached
                // only when StringUtil.isEmpty reports the list empty.
                if (!StringUtil.isEmpty(list)) {
                    //noinspection unchecked
                    mSearchRelationAdapter.setNewData(list);
                    mSearchRelationAdapter.loadMoreEnd();
                } else {
                    mSearchRelationAdapter.setEmptyView(mEmptyView);
                    mSearchRelationAdapter.setNewData(list);
                    mSearchRelationAdapter.loadMoreEnd();
                }
            }
        });

        mSearchRelationViewModel.getIsFetchRelationListSuccess().observe(this, new Observer<HttpStatusEntity>() {
            @Override
            public void onChanged(HttpStatusEntity entity) {
                // Closes the refresh indicator opened by onClickSearch; on failure the view
                // model's message is also shown.
                if (entity.isSuccess()) {
                    mRefreshLayout.refreshComplete(true);
                } else {
                    mRefreshLayout.refreshComplete(false);
                    showMessage(entity.getFailureMsg());
                }
            }
        });

        mSearchRelationViewModel.getRelation().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean t) {
                // t is unboxed here, so the posted Boolean must not be null. A successful link
                // posts MachineOrderListRefreshEvent so an order list can reload; the screen
                // closes whether the link succeeded or not.
                if (t) {
                    EventBusHelper.postEvent(new MachineOrderListRefreshEvent());
                }
                finish();
            }
        });

        mSearchRelationViewModel.getHttpResult().observe(this, new Observer<HttpResult>() {
            @Override
            public void onChanged(HttpResult httpResult) {
                // ON_START opens a "please wait" loading dialog and ON_FINISH closes it, showing
                // errMsg if the call failed; every other status is ignored.
                if (httpResult != null) {
                    switch (httpResult.httpStatus) {
                        case ON_START:
                            showLoadingDialog("请稍后...");
                            break;

                        case ON_FINISH:
                            closeLoadingDialog();
                            if (!httpResult.isSuccess) {
                                showMessage(httpResult.errMsg);
                            }
                            break;

                        default:
                            break;
                    }

                }
            }
        });
    }

    @Override
    protected void onClick(int viewId, View v) {
        switch (viewId) {
            case R.id.lay_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more and refresh send the same mRelationParameter, which carries no page number.
        // The list observer replaces the adapter data in both cases.
        mSearchRelationViewModel.requestRelationInfoList(mRelationParameter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSearchRelationViewModel.requestRelationInfoList(mRelationParameter);
    }

    @Override
    public void onTextChanged(String key) {
        // Refresh is allowed only while the keyword is non-empty. The keyword is stored even when
        // empty, so that onClickSearch can refuse it.
        mRefreshLayout.setRefreshEnable(!StringUtil.isEmpty(key));
        mRelationParameter.keyword = key;
    }

    @Override
    public void onClickSearch() {
        // An empty keyword is ignored; otherwise the refresh layout starts, and its listener is
        // this activity's onRefresh.
        if (StringUtil.isEmpty(mRelationParameter.keyword)) {
            return;
        }
        mRefreshLayout.startRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Copies values into fresh entities instead of sharing the row's objects; departmentName
        // and salesmanTel are not copied into the parameter.
        RelationEntityNew item = (RelationEntityNew) adapter.getData().get(position);

        mRelationParameter.doctorEntity = new DoctorEntity();
        mRelationParameter.doctorEntity.doctorId = item.doctorEntity.doctorId;
        mRelationParameter.doctorEntity.doctorName = item.doctorEntity.doctorName;
        mRelationParameter.doctorEntity.hospitalName = item.doctorEntity.hospitalName;

        // Replaced on every tap, so values from a previously tapped row never carry over; for a
        // row without a salesman both fields stay null.
        mRelationParameter.salesmanEntity = new SalesmanEntity();
        // an item may come without a salesman, as showDialog also allows
        if (item.salesmanEntity != null) {
            mRelationParameter.salesmanEntity.salesmanId = item.salesmanEntity.salesmanId;
            mRelationParameter.salesmanEntity.salesmanName = item.salesmanEntity.salesmanName;
        }

        // Nothing is sent yet. The link request goes out only from the dialog's confirm button,
        // and cancelling leaves the parameter filled but unsent.
        showDialog(item);
    }

    private void showDialog(RelationEntityNew item) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_search_relation, null);

        TextView tvOrderNo = view.findViewById(R.id.tv_order_no);
        TextView tvConsultantName = view.findViewById(R.id.tv_consultant_name);
        TextView tvHospitalName = view.findViewById(R.id.tv_hospital_name);
        TextView tvSalesmanName = view.findViewById(R.id.tv_salesman_name);

        tvOrderNo.setText(item.orderNewEntity.orderNo);
        tvConsultantName.setText(item.doctorEntity.doctorName);
        tvHospitalName.setText(item.doctorEntity.hospitalName);

        // Shows "--" when the row has no salesman or the salesman has no name.
        if (StringUtil.isEmpty(item.salesmanEntity) || StringUtil.isEmpty(item.salesmanEntity.salesmanName)) {
            tvSalesmanName.setText("--");
        } else {
            tvSalesmanName.setText(item.salesmanEntity.salesmanName);
        }

        // Closes any choose dialog still open on the shared MDialog instance before the confirm
        // dialog opens.
        MDialog.getInstance().closeChooseDialog();

        MDialog.getInstance().showCustomViewDialog(mActivity, view, "确认关联", "取消", new MDialog.ResultBack() {
            @Override
            public void onPositive() {
                // Sends the parameter filled in onItemClick. The result arrives in the getRelation
                // observer, which closes the screen.
                mSearchRelationViewModel.requestRelation(mRelationParameter);
            }

            @Override
            public void onNegative() {

            }
        }, false);
    }
}
