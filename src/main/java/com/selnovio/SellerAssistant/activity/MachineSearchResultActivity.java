/*
 * Shows one goods item's details, with the boxes that hold it listed below. initUI builds the
 * header and list, shows the refresh spinner and loads at once. getData posts a JSON body with the
 * business id, member id, goods id and page number, and its success callback fills both the header
 * views and the adapter from the same response. Pull to refresh and the retry item both reload
 * from page 1, and tapping the title's keyword text opens MachineSearchActivity with no machine
 * id.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.glide.GlideUtilPlus;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.mac.MachineSearchResultItem;
import com.selnovio.SellerAssistant.model.GetMacineGoodsInfoWithListBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 货机搜索结果页
 */
public class MachineSearchResultActivity extends BaseActivity {

    private MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private static final String EXTRAS_GOODSID = "extras_goodsid";
    private String mGoodsId;
    private String mUserid;
    private String mBusinessId;
    private RetryItem mRetryItem;

    private AppCompatImageView mIvProductPic;
    private AppCompatTextView mTvMacNo;
    private AppCompatTextView mTvDiscount;
    private AppCompatTextView mTvTotalStock;
    private AppCompatTextView mTvWaitGoodsCount;
    private AppCompatTextView mTvKeywords;

    /**
     * The goods id is passed as a Bundle extra and read back with getStringExtra in initUI.
     */
    public static void open(Context mContext, String goodsId) {
        Intent intent = new Intent(mContext, MachineSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_GOODSID, goodsId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void initUI() {
        View viewResultTop = LayoutInflater.from(this).inflate(R.layout.item_search_result_center_view, mTitleBar, false);
        mTvKeywords = viewResultTop.findViewById(R.id.tv_keywords);
        mTvKeywords.setHint("搜索商品");
        mIvProductPic = findViewById(R.id.iv_product_pic);
        mTvMacNo = findViewById(R.id.tv_mac_no);
        mTvDiscount = findViewById(R.id.tv_discount);
        mTvTotalStock = findViewById(R.id.tv_total_stock);
        mTvWaitGoodsCount = findViewById(R.id.tv_wait_goods_count);
        mTitleBar.addCenterView(viewResultTop);
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        // Both the list and the header count as swipeable children, so a pull from either one can
        // start a refresh.
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler, R.id.ll_header);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        AdapterUtils.setDefault(mAdapter);
        mTvKeywords.setOnClickListener(this);
        mSwipe.setOnRefreshListener(() -> getData(1));
        mRetryItem = new RetryItem();
        // Retry empties the list and shows the spinner before reloading page 1, so the retry item
        // does not stay under new rows.
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getData(1);
            }
        });

        // The spinner is shown before the first request; onFinish turns it off whether the load
        // succeeds or fails.
        mSwipe.setRefreshing(true);
        mGoodsId = getIntent().getStringExtra(EXTRAS_GOODSID);
        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        getData(1);
    }

    /**
     * The keyword text in the title opens the search screen with no machine id, so that search is
     * not limited to one machine.
     */
    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        switch (id) {
            case R.id.tv_keywords:
                MachineSearchActivity.open(v.getContext());
                break;
        }
    }

    private void getData(int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", mBusinessId);
        // adminId carries the logged-in member id read in initUI.
        map.put("adminId", mUserid);
        map.put("goodsId", mGoodsId);
        map.put("pageNo", pageNo);
        // A page size of Integer.MAX_VALUE asks for all box rows in one response, and every call
        // in this class passes page 1.
        map.put("pageSize", Integer.MAX_VALUE);
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<LzyResponse<GetMacineGoodsInfoWithListBean>>post("https://api.vendor-service.example/api/services/app/goodList/GetMacineGoodsInfoWithList")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<GetMacineGoodsInfoWithListBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<GetMacineGoodsInfoWithListBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<GetMacineGoodsInfoWithListBean>> response) {
                        // Page 1 replaces the list, so a refresh does not duplicate rows.
                        if (pageNo == 1) {
                            mAdapter.clear();
                        }

                        GetMacineGoodsInfoWithListBean resultsBean = response.body().result;
                        // The header fields are set from goodsInfo on each success, which
                        // overwrites any earlier values.
                        GlideUtilPlus.display(mIvProductPic, resultsBean.getGoodsInfo().getPic());
                        mTvMacNo.setText(resultsBean.getGoodsInfo().getBrand() + " " + resultsBean.getGoodsInfo().getName() + " " + resultsBean.getGoodsInfo().getSpec());
                        mTvDiscount.setText("售价:" + resultsBean.getGoodsInfo().getDiscount() + "元");
                        // The sellable count is derived as total stock minus items waiting to be
                        // taken, e.g. a total of 12 with 5 waiting shows 可售7件.
                        mTvTotalStock.setText("总余量:" + resultsBean.getGoodsInfo().getTotalStock() + "件" +
                                "(待取" + resultsBean.getGoodsInfo().getWaitTakeCount() + "件+可售"
                                + (resultsBean.getGoodsInfo().getTotalStock()
                                - resultsBean.getGoodsInfo().getWaitTakeCount()) + "件)");
                        mTvWaitGoodsCount.setText("计划补货:" + resultsBean.getGoodsInfo().getWaitGoodsCount() + "件");

                        List list = new ArrayList();
                        // Each box entry becomes one result item in the same order the response
                        // lists them.
                        for (GetMacineGoodsInfoWithListBean.BoxListBean.ItemsBean itemsBean : resultsBean.getBoxList().getItems()) {
                            list.add(new MachineSearchResultItem().withGetMacineGoodsInfoWithListBean(itemsBean));
                        }

                        // Appends the built items through the adapter's load-more entry point.
                        mAdapter.onLoadMoreComplete(list);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<GetMacineGoodsInfoWithListBean>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<GetMacineGoodsInfoWithListBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        // On error only the list is replaced by the retry item; the header keeps
                        // what it showed before.
                        mAdapter.clear();
                        mAdapter.addItem(mRetryItem);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the spinner never stays on.
                        mSwipe.setRefreshing(false);
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search_result;
    }
}
