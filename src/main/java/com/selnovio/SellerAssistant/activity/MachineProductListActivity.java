/*
 * Shows one machine's goods as a paged, filterable list under a header that describes the machine.
 * open() packs the machine id, serial number, hospital, address and state into extras; initUI and
 * onNewIntent read them back, fill the header through getMacData and start getData. getData builds
 * a query from the current page number and the box-type and stock-state filters picked in a
 * drop-down popup, and its callback fills the FlexibleAdapter, whose endless-scroll callbacks
 * advance the page. EventBus events either patch one row in place or reload the list. The batch
 * button opens the batch screen only after validAdmin confirms the user's rights on this machine.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.mac.MachineProductListItem;
import com.selnovio.SellerAssistant.event.GoodsBatchEvent;
import com.selnovio.SellerAssistant.event.GoodsDetailRefreshEvent;
import com.selnovio.SellerAssistant.model.PopBoxAdapter;
import com.selnovio.SellerAssistant.model.PopBoxBean;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;
import com.selnovio.SellerAssistant.net.box.BoxListRequestBean;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;
import com.selnovio.SellerAssistant.widget.CommonPopupWindow;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MachineProductListActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener, CommonPopupWindow.ViewInterface {
    private static final String MACHINE_SERIAL_NO = "MACHINE_SERIAL_NO";
    private static final String MACHINE_HOSPITAL = "MACHINE_HOSPITAL";
    private static final String MACHINE_DETAIL_ADDRESS = "MACHINE_DETAIL_ADDRESS";
    private static final String EXTRAS_MACCHINE_ID = "extras_macchine_id";
    private static final String MACHINE_STATE = "MACHINE_STATE";

    private MultiSwipeRefreshLayout mSwipe;
    private CardView mLlHeader;
    private AppCompatImageView mIvProductPic;
    private AppCompatTextView mTvMacNo;
    private AppCompatTextView mTvHospital;
    private AppCompatTextView mTvLocation;
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;
    /**
     * Page to request next; 1 means the next response replaces the list instead of appending to
     * it.
     */
    private int mPageNo = 1;
    /**
     * Incremented by every getData call so that only the newest request's success is applied;
     * older in-flight responses are dropped.
     */
    private int mRequestSeq;
    private String mMacchineId;
    private RelativeLayout rl_box_choice;
    private LinearLayout ll_box_down, ll_box_up, ll_inventory_down, ll_inventory_up;
    private CommonPopupWindow popupWindow;
    /**
     * Box-type filter options with types 1 to 4; type 1 starts checked and adds no parameter to
     * the query.
     */
    private ArrayList<PopBoxBean> boxChoiceList = new ArrayList<>();
    private boolean isBoxChoice;
    /**
     * Stock-state filter options with types 5 to 7; type 5 starts checked and adds no parameter to
     * the query.
     */
    private ArrayList<PopBoxBean> boxStyleList = new ArrayList<>();
    private boolean isBoxStyle;
    /**
     * Last option picked in either popup; refresh, retry, load-more and event reloads pass it to
     * getData.
     */
    private PopBoxBean currentPopBoxBean;
    private PopBoxBean mBoxTypeBean;
    private PopBoxBean mStockStateBean;
    private String mMachineSerialNo;
    private String mMachineHospital;
    private String mMachineDetailAddress;
    private int mMachineState;
    private AppCompatTextView mTvMacState;

    /**
     * Starts this screen; the extra keys here must match the ones initUI and onNewIntent read, and
     * machineState is stored as an int that defaults to 1 when it is absent.
     */
    public static void open(Context context, String id, String serialNo, String hospitalName, String detailAddress, int machineState) {
        Intent intent = new Intent(context, MachineProductListActivity.class);
        Bundle extras = new Bundle();
        extras.putString(MACHINE_SERIAL_NO, serialNo);
        extras.putString(MACHINE_HOSPITAL, hospitalName);
        extras.putString(MACHINE_DETAIL_ADDRESS, detailAddress);
        extras.putString(EXTRAS_MACCHINE_ID, id);
        extras.putInt(MACHINE_STATE, machineState);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Called when an existing instance receives a new launch; setIntent is needed so the getIntent
     * calls below read the new extras rather than the old ones.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mMacchineId = getIntent().getStringExtra(EXTRAS_MACCHINE_ID);
        mMachineSerialNo = getIntent().getStringExtra(MACHINE_SERIAL_NO);
        mMachineHospital = getIntent().getStringExtra(MACHINE_HOSPITAL);
        mMachineDetailAddress = getIntent().getStringExtra(MACHINE_DETAIL_ADDRESS);
        mMachineState = getIntent().getIntExtra(MACHINE_STATE, 1);

        // Resets the page to 1 so the reload replaces the current rows; the selected filters are
        // kept.
        clearData();
        getMacData(mMacchineId, mMachineSerialNo, mMachineHospital, mMachineDetailAddress, mMachineState);
        getData(currentPopBoxBean);
    }

    /**
     * Builds the toolbar, filter bar, list and refresh handlers, then loads the first page; the
     * extras must be read before the search, list and batch actions can use mMacchineId.
     */
    @Override protected void initUI() {
        mTitleBar.setCenterTitle("库存管理");
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333),
                ContextCompat.getColor(mActivity, R.color.app_F7F7F7));

        View rightView = LayoutInflater.from(this).inflate(R.layout.query_right_view, null);
        AppCompatImageView listIcon = rightView.findViewById(R.id.title_item_list);
        AppCompatImageView searchIcon = rightView.findViewById(R.id.title_item_search);
        mTitleBar.addRightView(rightView);

        mSwipe = findViewById(R.id.swipe);
        mTvMacState = findViewById(R.id.tv_mac_state);
        mLlHeader = findViewById(R.id.ll_header);
        mIvProductPic = findViewById(R.id.iv_product_pic);
        mTvMacNo = findViewById(R.id.tv_mac_no);
        mTvHospital = findViewById(R.id.tv_hospital);
        mTvLocation = findViewById(R.id.tv_location);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        rl_box_choice = findViewById(R.id.rl_box_choice);
        ll_box_down = findViewById(R.id.ll_box_down);
        ll_box_up = findViewById(R.id.ll_box_up);
        ll_inventory_down = findViewById(R.id.ll_inventory_down);
        ll_inventory_up = findViewById(R.id.ll_inventory_up);
        /**
         * 柜子选择的栏目数据
         */
        boxChoiceList.add(new PopBoxBean("全部", 1, true));
        boxChoiceList.add(new PopBoxBean("主柜", 2, false));
        boxChoiceList.add(new PopBoxBean("副柜", 3, false));
        boxChoiceList.add(new PopBoxBean("格子柜", 4, false));
        /**
         * 库存类型选择
         */
        boxStyleList.add(new PopBoxBean("全部", 5, true));
        boxStyleList.add(new PopBoxBean("正常", 6, false));
        boxStyleList.add(new PopBoxBean("缺货", 7, false));


        // Opening the box-type popup flips its arrow to the up state and forces the stock-state
        // arrow back down, since only one popup is shown at a time.
        ll_box_down.setOnClickListener(v -> {
            if (isFastDoubleClick()) {
                return;
            }
            ll_box_down.setVisibility(View.GONE);
            ll_box_up.setVisibility(View.VISIBLE);
            ll_inventory_down.setVisibility(View.VISIBLE);
            ll_inventory_up.setVisibility(View.GONE);
            // These two flags tell getChildView which option list to bind when the popup is built.
            isBoxChoice = true;
            isBoxStyle = false;
            showPopupWindow();
        });
        ll_inventory_down.setOnClickListener(v -> {
            if (isFastDoubleClick()) {
                return;
            }
            ll_box_down.setVisibility(View.VISIBLE);
            ll_box_up.setVisibility(View.GONE);
            ll_inventory_down.setVisibility(View.GONE);
            ll_inventory_up.setVisibility(View.VISIBLE);
            isBoxChoice = false;
            isBoxStyle = true;
            showPopupWindow();
        });

        mProgressItem = new ProgressItem();
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        // The adapter starts empty; rows arrive only through getData's callback.
        mAdapter = new FlexibleAdapter<>(null, null, false);

        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // Page size 20 here matches the pageSize request parameter and the threshold checked in
        // noMoreLoad.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);// refresh
        // Pull-to-refresh reloads from page 1 with the last picked filter.
        mSwipe.setOnRefreshListener(() -> {
            clearData();
            getData(currentPopBoxBean);
        });
        mRetryItem = new RetryItem();
        // Shown in place of the list when the first load fails; a tap restarts loading from page
        // 1.
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                clearData();
                getData(currentPopBoxBean);
            }
        });// error

        // A tap on the progress row after a load-more error retries the same page, because mPageNo
        // is not reset.
        mProgressItem.setOnClickListener(v -> getData(currentPopBoxBean));

        mSwipe.setRefreshing(true);
        mMacchineId = getIntent().getStringExtra(EXTRAS_MACCHINE_ID);
        mMachineSerialNo = getIntent().getStringExtra(MACHINE_SERIAL_NO);
        mMachineHospital = getIntent().getStringExtra(MACHINE_HOSPITAL);
        mMachineDetailAddress = getIntent().getStringExtra(MACHINE_DETAIL_ADDRESS);
        mMachineState = getIntent().getIntExtra(MACHINE_STATE, 1);

        searchIcon.setOnClickListener(v -> MachineSearchActivity.open(v.getContext(),mMacchineId));
        listIcon.setOnClickListener(v -> MachineBatchListActivity.open(v.getContext(), mMacchineId));

        getMacData(mMacchineId, mMachineSerialNo, mMachineHospital, mMachineDetailAddress, mMachineState);
        // No option has been picked yet, so the query carries only machineId and paging values.
        getData(null);
        addClick(R.id.iv_batch);
    }

    /**
     * Taps arriving too close together are ignored; the batch screen opens only if validAdmin
     * reports success.
     */
    @Override protected void onClick(int id, View view) {
        if (isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.iv_batch:
                validAdmin(new NetworkListener() {
                    @Override public void onSuccess() {
                        MachineGoodsBatchActivity.open(mActivity, mMacchineId);
                    }

                    @Override public void onError() {

                    }

                    @Override public void onFailure() {

                    }
                });
                break;
        }
    }

    /**
     * Runs on the main thread because fetchPosition updates adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshEvent(GoodsDetailRefreshEvent event) {
        BoxDetailBean boxDetailBean = event.getBoxDetailBean();
        fetchPosition(boxDetailBean);
    }

    /**
     * A batch change may affect any row, so the whole list is reloaded from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGoodsBatchEvent(GoodsBatchEvent event) {
        clearData();
        getData(currentPopBoxBean);
    }

    /**
     * Finds the first goods row whose box number equals the event's and rebinds it to the new
     * bean, redrawing only that position; rows with an empty box number never match, and if
     * nothing matches the list is left unchanged.
     */
    private void fetchPosition(BoxDetailBean boxDetailBean) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) instanceof MachineProductListItem) {
                MachineProductListItem oldItem = (MachineProductListItem) mAdapter.getItem(i);
                if (!StringUtil.isEmpty(oldItem.getBoxNumber()) && oldItem.getBoxNumber().equals(boxDetailBean.getBoxNumber())) {
                    oldItem.withMacchineId(mMacchineId).withGetMacineGoodsListBean(boxDetailBean);
                    mAdapter.notifyItemChanged(i);
                    return;
                }

            }
        }
    }

    /**
     * Only the page counter is reset; the old rows stay on screen until the page-1 response clears
     * them in onSuccess.
     */
    private void clearData() {
        mPageNo = 1;
    }

    private void getMacData(String id, String machineSerialNo, String machineHospital, String machineAddress, int machineState) {
        mTvMacNo.setText(machineSerialNo);
        mTvHospital.setText("放置医院:" + machineHospital);
        mTvLocation.setText("具体位置:" + machineAddress);
        // state 1 hides the state label
        mTvMacState.setVisibility(1 == machineState ? View.GONE : View.VISIBLE);
    }

    /**
     * Any popup that is still showing is dismissed and replaced with a new one, so getChildView
     * rebinds it with whichever list the flags now select.
     */
    private void showPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        popupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(R.layout.layout_popup_box)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.RecordAnimDown)
                .setViewOnclickListener(this::getChildView)
                .setOutsideTouchable(false)
                .create();
        popupWindow.showAsDropDown(rl_box_choice);
    }

    /**
     * Restores both arrows to the down state, but only when a popup was actually showing.
     */
    private void dismissPopWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                ll_box_down.setVisibility(View.VISIBLE);
                ll_box_up.setVisibility(View.GONE);
                ll_inventory_down.setVisibility(View.VISIBLE);
                ll_inventory_up.setVisibility(View.GONE);
            }
        }
    }

    public void setLoading() {
        mSwipe.setRefreshing(true);
    }

    /**
     * Requests one page of goods for the machine, mapping the stored filters and the passed option
     * onto the type and stockState parameters.
     */
    public void getData(PopBoxBean popBoxBean) {
        HttpParams params = new HttpParams();
        params.put("machineId", mMacchineId);
        params.put("pageSize", 20);
        params.put("pageNumber", mPageNo);
        // Captured in a final local so the callback can compare it with the field when the
        // response arrives.
        final int requestSeq = ++mRequestSeq;
        // map the selected filters to the request's type / stockState
        for (PopBoxBean filter : new PopBoxBean[]{mBoxTypeBean, mStockStateBean, popBoxBean}) {
            if (filter == null) {
                continue;
            }
            switch (filter.getType()) {
                case 1:

                    break;
                case 2:
                    params.put("type", 1);
                    break;
                case 3:
                    params.put("type", 2);
                    break;
                case 4:
                    params.put("type", 3);
                    break;
                case 5:

                    break;
                case 6:
                    params.put("stockState", 1);
                    break;
                case 7:
                    params.put("stockState", 2);
                    break;
            }
        }
        // 医院端调取箱子内的商品列表
        OkGo.<LzyResponse<BoxListRequestBean>>get("https://gateway.api.example/ms/api/machine/assistant/machine/getBoxGoodsList").tag(mClassName).params(params).execute(new JsonCallback<LzyResponse<BoxListRequestBean>>() {
            @Override public void onStart(Request<LzyResponse<BoxListRequestBean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override public void onSuccess(Response<LzyResponse<BoxListRequestBean>> response) {
                // A newer getData call has started since this one was sent, so this response is
                // stale and is ignored.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                List<BoxDetailBean> resultRows = response.body().result.getRows();
                // On a first-page load, the old rows are removed before new ones are added, so
                // refresh and filter changes replace the list.
                if (mPageNo == 1) {
                    mAdapter.clear();
                    mAdapter.setEndlessProgressItem(mProgressItem);
                }
                // A total of zero shows a single no-data row; this check runs before the rows are
                // inspected.
                if (response.body().result.getTotal() == 0) {
                    mAdapter.clear();
                    mAdapter.setEndlessProgressItem(mProgressItem);
                    ArrayList<AbstractFlexibleItem> items = new ArrayList<>();
                    CommNoDataItem commNoDataItem = new CommNoDataItem();
                    items.add(commNoDataItem);
                    mAdapter.onLoadMoreComplete(items);
                    return;
                }
                // An empty page when the total is nonzero ends loading without adding any rows.
                if (StringUtil.isEmpty(resultRows)) {
                    mAdapter.setEndlessProgressItem(mProgressItem);
                    mAdapter.onLoadMoreComplete(null);
                    return;
                }
                // The rows are passed through distinctBoxGoodsListByGoodsCode first, and every row
                // it returns becomes one list item tagged with the machine id.
                List<BoxDetailBean> boxDetailBeans = ListKotlinUtil.INSTANCE.distinctBoxGoodsListByGoodsCode(resultRows);
                mAdapter.setEndlessProgressItem(mProgressItem);
                ArrayList<AbstractFlexibleItem> items = new ArrayList<>();
                for (BoxDetailBean boxDetailBean : boxDetailBeans) {
                    MachineProductListItem productListItem = new MachineProductListItem()
                            .withGetMacineGoodsListBean(boxDetailBean).withMacchineId(mMacchineId);
                    items.add(productListItem);
                }
                mAdapter.onLoadMoreComplete(items);
            }

            @Override public void onCacheSuccess(Response<LzyResponse<BoxListRequestBean>> objectResponse) {
                super.onCacheSuccess(objectResponse);
            }

            // If the list is empty, the spinner row is dropped and a retry row is added; otherwise
            // the progress row switches to its error state so the user can tap it to retry.
            @Override public void onError(Response<LzyResponse<BoxListRequestBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
                if (mAdapter.getCurrentItems().isEmpty()) {
                    mAdapter.setEndlessProgressItem(null);
                    mAdapter.addItem(mRetryItem);
                } else {
                    mProgressItem.setOnError(mAdapter);
                }
            }

            // Stops the pull-to-refresh spinner after every outcome, including stale responses
            // that were skipped.
            @Override public void onFinish() {
                super.onFinish();
                mSwipe.setRefreshing(false);
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_machine_product_list;
    }

    @Override protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Fewer than 20 new items means the last page was reached; for example, 13 items on page 2
     * append an end-of-list row, while an empty main list gets a no-data message instead.
     */
    @Override public void noMoreLoad(int newItemsSize) {
        if (newItemsSize < 20) {
            if (mAdapter.getMainItemCount() <= 0) {
                mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
            } else {
                mAdapter.addItem(new TextNoDataItem());
            }
        }
    }

    /**
     * The page is advanced before the request, so a failed load-more retried from the progress row
     * asks for the same page.
     */
    @Override public void onLoadMore(int lastPosition, int currentPage) {
        mPageNo++;
        getData(currentPopBoxBean);
    }

    @Override protected boolean isBlackStatusMode() {
        return true;
    }

    @Override protected int statusBarColor() {
        return R.color.app_F7F7F7;
    }

    /**
     * Binds the popup's option list; a pick marks only that position as checked, stores it as both
     * the current option and the filter of its kind, and reloads from page 1 before closing the
     * popup.
     */
    @Override public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.layout_popup_box) {
            RecyclerView rcv_pop_up_window = view.findViewById(R.id.rcv_pop_up_window);
            rcv_pop_up_window.setLayoutManager(new LinearLayoutManager(mActivity));
            if (isBoxChoice) {
                PopBoxAdapter popBoxAdapter = new PopBoxAdapter(boxChoiceList);
                rcv_pop_up_window.setAdapter(popBoxAdapter);
                popBoxAdapter.setOnItemClickListener((adapter, view1, position) -> {
                    ArrayList<PopBoxBean> boxlist = new ArrayList<>();
                    for (int i = 0; i < boxChoiceList.size(); i++) {
                        PopBoxBean bean = boxChoiceList.get(i);
                        bean.setChecked(i == position);
                        boxlist.add(bean);
                    }
                    // The new list holds the same option objects in the same order, so their
                    // checked states carry into the next popup.
                    boxChoiceList = boxlist;
                    PopBoxBean item = boxChoiceList.get(position);
                    popBoxAdapter.notifyDataSetChanged();
                    currentPopBoxBean = item;
                    mBoxTypeBean = item;
                    mPageNo = 1;
                    getData(item);
                    dismissPopWindow();
                });
            } else if (isBoxStyle) {
                PopBoxAdapter popBoxAdapter = new PopBoxAdapter(boxStyleList);
                rcv_pop_up_window.setAdapter(popBoxAdapter);
                popBoxAdapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
                    ArrayList<PopBoxBean> boxlist = new ArrayList<>();
                    for (int i = 0; i < boxStyleList.size(); i++) {
                        PopBoxBean bean = boxStyleList.get(i);
                        bean.setChecked(i == position);
                        boxlist.add(bean);
                    }
                    boxStyleList = boxlist;
                    PopBoxBean item = boxStyleList.get(position);
                    popBoxAdapter.notifyDataSetChanged();
                    currentPopBoxBean = item;
                    mStockStateBean = item;
                    mPageNo = 1;
                    // This branch clears the visible rows right away; the box-type branch leaves
                    // them until the page-1 response replaces them.
                    mAdapter.clear();
                    getData(item);
                    dismissPopWindow();
                });
            }
        }
    }

    /**
     * Three outcomes of the admin check: granted, denied by the server, or the request failed.
     */
    interface NetworkListener {
        void onSuccess();

        void onError();

        void onFailure();
    }

    /*
   判断是否有某个机器的权限
 */
    private void validAdmin(NetworkListener listener) {
        // A loading dialog covers the request and is closed on both the success path and the error
        // path.
        showLoadingDialog("");
        showRequestMessage();
        OkGo.<LzyResponse<Boolean>>post("https://gateway.api.example/ms/api/machine/assistant/machine/validMachineAdmin/" + mMacchineId).tag(mActivity).execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override public void onSuccess(Response<LzyResponse<Boolean>> response) {
                closeLoadingDialog();
                // A true result grants access; a false one calls onError and shows the admin
                // notice with true, while a failed request calls onFailure and shows it with
                // false.
                if (response.body().result) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                    showAdminTips(true);
                }
            }

            @Override public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);
                closeLoadingDialog();
                listener.onFailure();
                showAdminTips(false);
            }

            @Override public void onCacheSuccess(Response<LzyResponse<Boolean>> response) {
                super.onCacheSuccess(response);
            }
        });
    }
}
