/*
 * Lists job titles, fetched as parameter type "A003", for the user to pick from. A pick is written
 * into the Audit record from queryForFirst (or a new one) as titlesId and titlesName. It is also
 * returned to the caller as SpecialCustomerActivity result extras. getData uses OkGo's
 * FIRST_CACHE_THEN_REQUEST with a per-class key, so a cached list shows at once and the network
 * result then replaces it.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.JobAdapter;
import com.selnovio.SellerAssistant.model.Job;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;

import java.util.List;

public class JobActivity extends BaseActivity {

    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    JobAdapter mAdapter;
    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;

    @Override
    protected int getLayoutId() {
        return R.layout.comm_refresh_layout;
    }


    @Override
    protected void initUI() {

        refreshLayout = findView(R.id.refresh_layout);
        // Pulling to refresh ends at once without reloading, so the list only changes through
        // getData.
        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.refreshComplete(true);
            }
        });
        recyclerView = findView(com.app.base.R.id.rcv);
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无职称数据");
        mAdapter = new JobAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadAnimation(2);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {


            }
        }, recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The intent is created before the empty check, so finishResult always gets one;
                // it has no extras when the tapped item is empty.
                Intent intent = new Intent();
                Job item = (Job) adapter.getItem(position);
                if (!StringUtil.isEmpty(item)) {
                    Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
                    if (StringUtil.isEmpty(audit))
                        audit = new Audit();
                    audit.titlesId = item.code;
                    audit.titlesName = item.value;
                    DBManager.getAuditDao().saveOrUpdate(audit);
                    intent.putExtra(SpecialCustomerActivity.RESULT_KEY_JOB_ID, item.code);
                    intent.putExtra(SpecialCustomerActivity.RESULT_KEY_JOB_NAME, item.value);
                }
                finishResult(intent);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        setTitle("职称");
        getData();
    }

    private void getData() {
        // Built from the same key as cacheKey below, so this check sees exactly what OkGo stores.
        // The loading dialog shows only when nothing is cached yet, because otherwise
        // onCacheSuccess fills the list straight away.
        Object cache = CacheManager.getInstance().get(mClassName + "A003");
        if (StringUtil.isEmpty(cache))
            showLoadingDialog("请稍后...");
        OkGo.<LzyResponse<List<Job>>>get("https://gateway.seller.example/ms/api/users/ctarlParam/getType/" + "A003")
                .tag(mClassName)
                .cacheKey(mClassName + "A003")
                .cacheTime(60 * 60 * 1000)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new JsonCallback<LzyResponse<List<Job>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<Job>>> response) {
                        // The network result replaces any rows already set from the cache.
                        mAdapter.setNewData(response.body().result);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<List<Job>>> response) {
                        super.onCacheSuccess(response);
                        mAdapter.setNewData(response.body().result);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after cache and network callbacks alike. It closes the dialog even
                        // when none was shown, and ends any pull-to-refresh in progress.
                        closeLoadingDialog();
                        refreshLayout.refreshComplete(true);
                    }
                });

    }
}
