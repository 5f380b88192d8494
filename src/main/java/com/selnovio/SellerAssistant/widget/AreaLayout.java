/*
 * A list of areas fetched from the backend by parent id. getData stores the hosting BaseActivity
 * and an item listener, then loads the children of parent id "0". Each getAreas call shows a
 * loading dialog during the request, replaces the whole list on success and scrolls back to the
 * top. Clicking an item hands its Area to the listener. destroy drops the activity reference,
 * after which the request callbacks skip their activity messages and the error path leaves the
 * list unchanged.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.AreaAdapter;
import com.selnovio.SellerAssistant.model.Area;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

// 地区选择
public class AreaLayout   extends LinearLayout {


    View     mView;
    TextView tvNoData;
    RecyclerView    recyclerView;
    ImageView       ivNoData;
    View            emptyView;
    AreaAdapter     mAdapter;
    ItemClickListener   mItemClickListener;
    LinearLayoutManager mLayoutManager;

    /**
     * Host used for loading dialogs, messages and as the request tag. It is null after destroy.
     */
    BaseActivity     mActivity;

    public AreaLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public AreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mView        = LayoutInflater.from(context).inflate(R.layout.comm_rcv_layout, this);
        recyclerView = mView.findViewById(com.app.base.R.id.rcv);

        // Inflated with no parent because the adapter takes it over as the empty-list view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.comm_no_data, null);
        ivNoData  = emptyView.findViewById(R.id.iv_no_data);
        tvNoData  = emptyView.findViewById(R.id.tv_no_data);

        tvNoData.setText("暂无地区记录");

        mAdapter = new AreaAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.loadMoreComplete();
            }
        }, recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by the clicked adapter position and passed on. getData
                // must have been called before any click, since mItemClickListener is not
                // null-checked here.
                Area area = (Area) adapter.getItem(position);
                mItemClickListener.OnItemClickListener(area);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recyclerView);

        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Entry point. It must precede any direct getAreas call, because getAreas uses mActivity
     * without a null check.
     */
    public void getData(BaseActivity activity, ItemClickListener listener) {
        mActivity = activity;
        mItemClickListener = listener;
        getAreas("0");
    }

    /**
     * areaId is appended to the request path as the parent whose child areas are returned.
     */
    public void getAreas(String  areaId) {
        mActivity.showLoadingDialog("请稍后...");
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<LzyResponse<List<Area>>>get("https://gateway.example/ms/api/users/areas/getAreaByParentId/" + areaId)
                .tag(mActivity)
                .execute(new JsonCallback<LzyResponse<List<Area>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<Area>>, ? extends Request> request) {
                        super.onStart(request);
                        if (mActivity != null) {
                            mActivity.showRequestMessage();
                        }
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<Area>>> response) {
                        // A null or empty result becomes an empty list, so replaceData clears the
                        // previous list and the adapter shows the empty view.
                        List<Area> areasList = response.body().result;
                        if (StringUtil.isEmpty(areasList)){
                            areasList = new ArrayList<>();
                        }
                        mAdapter.replaceData(areasList);
                        // Each newly loaded list starts from its first row.
                        smoothMoveToPosition(recyclerView, mLayoutManager, 0);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Area>>> response) {
                        super.onError(response);
                        // On failure the exception's message is shown and the list is emptied in
                        // place, so the empty view replaces the previous entries.
                        if (mActivity != null) {
                            mActivity.showMessage(response.getException().getMessage());
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mActivity != null) {
                            mActivity.closeRequestMessage();
                            mActivity.closeLoadingDialog();
                        }
                        // loadMoreEnd(true) marks that there is no further page and hides the
                        // footer, so each loaded list is treated as a single page.
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd(true);
                    }
                });
    }

    /**
     * Chooses how to scroll based on where position sits. At or above the first visible row, or
     * below the last, it uses smoothScrollToPosition. When the row is on screen, it scrolls by
     * that child's top so the row lands at the top edge. Example: with first 3, last 8 and
     * position 5, the child index is 5 − 3 = 2, and scrolling by its top brings row 5 to the top.
     */
    public static void  smoothMoveToPosition(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int position) {
        // Halts any running scroll before the visible range is read below.
        recyclerView.stopScroll();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public interface ItemClickListener {
        void OnItemClickListener(Area info);
    }

    public void destroy() {
        mActivity = null;
    }

    /**
     * Consumes every touch that reaches this view, so none falls through to views behind the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
