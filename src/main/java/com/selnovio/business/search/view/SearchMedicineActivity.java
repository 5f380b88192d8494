/*
 * Lets the user search medicines by keyword in a paged list and returns the tapped one to the
 * caller as JSON. A search tap or a pull-to-refresh calls refreshData, which clears the list,
 * resets mPageNo to 1 and calls requestData. Scrolling to the end raises mPageNo and calls
 * requestData for the next page. The request callback turns each returned item into a
 * MedicineEntity, appends it to the adapter, and closes the refresh indicator for page 1 or the
 * load-more footer for later pages. mKeyWord follows the search box text, so each request uses
 * whatever is typed at that moment.
 */
package com.selnovio.business.search.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.common.activity.TimeActivity;
import com.selnovio.business.search.adapter.SearchMedicineAdapter;
import com.selnovio.business.search.model.bean.MedicineBean;
import com.selnovio.business.search.model.entity.MedicineEntity;
import com.selnovio.business.search.widget.SearchMedicineView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.netease.library.utils.JsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 药品搜索
 */
public class SearchMedicineActivity extends TimeActivity implements View.OnClickListener, SearchMedicineView.OnSearchListener {

    LinearLayout layBack;
    SearchMedicineView headSearchView;
    RefreshLayout mRefreshLayout;
    RecyclerView recyclerView;
        View emptyView;
    RelativeLayout emptyViewContainer;
    ImageView ivNoData;
    TextView tvNoData;

    EditText mEditSearch;

    SearchMedicineAdapter mAdapter;

    /**
     * Started for a result: the caller gets RESULT_OK and the picked medicine as JSON under the
     * extra "MEDICINE".
     */
    public static void openActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchMedicineActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_medicine;
    }

    @Override
    protected void initUI() {
        initImmersionBar();

        layBack = findViewById(R.id.lay_back);
        headSearchView = findViewById(R.id.HeadSearchView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Paging is driven by the adapter's own load-more listener below, so the refresh layout
        // only handles pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Inflated with no parent and handed to the adapter, which shows it while its data list is
        // empty, with a no-matching-goods text.
        emptyView = LayoutInflater.from(this).inflate(R.layout.comm_no_data, null);
        emptyViewContainer = emptyView.findViewById(R.id.comm_no_data);
        emptyViewContainer.setBackgroundColor(Color.WHITE);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        ivNoData.setImageResource(R.mipmap.common_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("查找不到相关商品");

        mAdapter = new SearchMedicineAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getData().get(position);
                // The adapter's data is untyped, so the row is type-checked; a row that is not a
                // MedicineEntity is ignored and the screen stays open.
                if(object instanceof MedicineEntity) {
                    MedicineEntity entity = ((MedicineEntity) object);
                    // The result is set before finish() so that it reaches the caller's
                    // onActivityResult.
                    String medicine = JsonUtil.toJson(entity);
                    Intent intent = new Intent();
                    intent.putExtra("MEDICINE", medicine);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request. For page 2 and beyond, the callback
                // reports through loadMoreComplete, loadMoreEnd or loadMoreFail rather than the
                // refresh layout.
                mPageNo ++;
                requestData(mPageNo, mPageSize, mKeyWord);
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);

        layBack.setOnClickListener(this);
        headSearchView.setSearchViewListener(this);
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener at once, so the first page loads with mKeyWord as it
        // stands, which is null unless the search view has already reported text.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
        }
    }

    /**
     * Page counter starting at 1; only refreshData resets it and only the load-more listener
     * raises it.
     */
    int mPageNo = 1;
    /**
     * Sent with every request; a page that returns fewer rows than this turns load-more off.
     */
    final int mPageSize = 10;
    /**
     * Last text reported by the search view; null until onTextChanged first runs.
     */
    String mKeyWord;

    @Override
    public void onEditSearch(EditText editText) {
        // Kept only so that onPause can hide the keyboard for this field.
        mEditSearch = editText;
    }

    @Override
    public void onTextChanged(String key) {
        // Only stores the text. A request goes out only on a search tap, a pull-to-refresh or a
        // load-more.
        mKeyWord = key;
    }

    @Override
    public void onClickSearch() {
        refreshData();
    }

    private void refreshData() {
        // Clears the old rows before page 1 is fetched, so results of a new keyword are not mixed
        // with the previous search.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        mPageNo = 1;
        requestData(mPageNo, mPageSize, mKeyWord);
    }

    private void requestData(final int pageNum, final int pageSize, String keyword) {
        HttpParams params = new HttpParams();

        // The empty boolean arrays fill put's trailing boolean varargs with no values.
        params.put("pageNo", pageNum, new boolean[0]);
        params.put("pageSize", pageSize, new boolean[0]);
        params.put("keyword", keyword, new boolean[0]);

        // The tag mClassName groups this request under the screen's tag, which OkGo can use to
        // cancel requests by tag.
        OkGo.<LzyResponse<MedicineBean>>get("https://gateway.example/ms/api/wpm/app/goods/queryProductPage")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<LzyResponse<MedicineBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<MedicineBean>, ? extends Request> request) {
                        super.onStart(request);
                        // Paired with closeRequestMessage in onFinish, which runs after both
                        // success and error.
                        showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MedicineBean>> response) {
                        // A null result, null rows or empty rows end the matching loading
                        // indicator here without adding to the adapter.
                        MedicineBean medicineBean = response.body().result;
                        if (medicineBean == null) {
                            finishEmptyPage(pageNum);
                            return;
                        }

                        if (medicineBean.rows == null) {
                            finishEmptyPage(pageNum);
                            return;
                        }

                        if (medicineBean.rows.isEmpty()) {
                            finishEmptyPage(pageNum);
                            return;
                        }

                        List<MedicineBean.Item> sourceList = medicineBean.rows;
                        List<MedicineEntity> resultList = new LinkedList<>();

                        for (MedicineBean.Item item : sourceList) {
                            MedicineEntity entity = new MedicineEntity();
                            // Brand and name are joined with no separator; for example, brand "A"
                            // and name "B" give the title "AB".
                            entity.title = item.brand + item.name;
                            entity.url = item.titleImg;
                            entity.code = item.goodsCode;
                            entity.product_id = item.productId;
                            resultList.add(entity);
                        }

                        // Rows are appended, not replaced; for page 1 they land in the list that
                        // refreshData has already cleared.
                        mAdapter.addData(resultList);
                        // Page 1 comes from a refresh, so load-more is turned back on (a short
                        // earlier page may have turned it off) and the refresh spinner stops.
                        // Later pages only close the load-more footer.
                        if (pageNum == 1) {
                            mAdapter.setEnableLoadMore(true);
                            mRefreshLayout.finishRefresh();
                        } else {
                            mAdapter.loadMoreComplete();
                        }

                        // A short page marks the end. With pageSize 10, a page of 7 rows turns
                        // load-more off; a page of exactly 10 keeps it on, and if the next page is
                        // empty, finishEmptyPage ends it.
                        if (sourceList.size() < pageSize) {
                            mAdapter.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<MedicineBean>> response) {
                        super.onError(response);

                        // A failed page 1 ends the refresh as failed, and a failed later page
                        // marks load-more as failed. The exception message is shown in both cases.
                        if (pageNum == 1) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            mAdapter.loadMoreFail();
                        }

                        showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestMessage();
                    }
                });
    }

    /**
     * Ends the pending indicator when a page brings no rows: the refresh spinner for page 1,
     * otherwise loadMoreEnd to mark that nothing more exists. On page 1 the list is already empty,
     * so the empty view set in initUI can show.
     */
    private void finishEmptyPage(int pageNum) {
        if (pageNum == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard of the field that the search view handed over through
        // onEditSearch, as the screen leaves the foreground.
        KeyBoardUtil.hideKeyboard(mEditSearch);
    }
}
