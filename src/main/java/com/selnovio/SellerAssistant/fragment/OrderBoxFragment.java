/*
 * Shows one status group of machine orders as a paged list. Each order becomes a header row
 * followed by one row per product, and two order types first get an extra generated product row.
 * Loading starts from initData, pull-to-refresh, the retry row and two event-bus refresh paths.
 * Each of these resets mPageNo to 1 and calls getList, while reaching the end of the list calls
 * onLoadMore, which advances mPageNo first. The getList callback replaces the rows for page 1 or
 * appends them for later pages, then noMoreLoad adds an end footer when a page comes back short. A
 * correlation event updates one order's header row in place, found by its order id.
 */
package com.selnovio.SellerAssistant.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.library.eventbus.EventBusContent;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.OrderBoxGoodItem;
import com.selnovio.SellerAssistant.adapter.item.OrderBoxHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;
import com.selnovio.SellerAssistant.model.ShopMachineResponseBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.event.MachineOrderListCorrelationEvent;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.search.model.RelationQueryConsultantBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The adapter drives paging through the EndlessScrollListener callbacks onLoadMore and noMoreLoad,
 * which this class implements.
 */
public class OrderBoxFragment extends BaseFragment implements FlexibleAdapter.EndlessScrollListener {

    /**
     * Used both as the request page size and as the threshold in noMoreLoad, where it is compared
     * against the number of orders returned, not built rows. The adapter gets 0 as its page size,
     * so its own check, which would count built rows, stays off.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Argument key for the order status, which newInstance writes and initUI reads back.
     */
    private static final String ARGUMENTS_MACINEORDERSTATE = "arguments_macineorderstate";
    /**
     * Created once in initUI with no items; only getList callbacks and fetchPosition change its
     * rows afterwards.
     */
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    /**
     * Endless footer item. Every reload from page 1 sets it on the adapter again before
     * requesting, and tapping it re-requests the current page.
     */
    ProgressItem mProgressItem;
    /**
     * Replaces the whole list when a page-1 request fails; tapping it reloads page 1.
     */
    RetryItem mRetryItem;
    /**
     * Sent as orderStatus on every request; OrderChildFragment creates one instance with 2 and one
     * with 3.
     */
    private int mMachineOrderState;
    /**
     * Page that the last request asked for; every refresh path sets it to 1, and only onLoadMore
     * increments it.
     */
    private int mPageNo = 1;

    /**
     * The type is stored in the arguments Bundle rather than a field, and initUI reads it from
     * there.
     */
    public static OrderBoxFragment newInstance(int type) {
        OrderBoxFragment fragment = new OrderBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_MACINEORDERSTATE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        // Opts this fragment into the base class's event-bus binding.
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent event) {
        int i = event.getEventCode();
        // Only the machine order list refresh code is handled; any other event code is ignored.
        if (i == EventBusConst.REFRESH_MACHINE_ORDER_LIST) {
            mAdapter.setEndlessProgressItem(mProgressItem);
            mPageNo = 1;
            getList(mPageNo);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needRefreshEvent(MachineOrderListRefreshEvent event) {
        // Same reset as the REFRESH_MACHINE_ORDER_LIST event: restore the footer, then reload
        // page 1.
        mAdapter.setEndlessProgressItem(mProgressItem);
        mPageNo = 1;
        getList(mPageNo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void machineOrderListCorrelationEvent(MachineOrderListCorrelationEvent event) {
        // The event carries both the consultant data and the id of the order to update.
        fetchPosition(event.getCorrelationBean(), event.getOrderId());
    }

    /**
     * Walks the rows in adapter order and updates only the first header whose order id equals
     * orderId, then stops. Product rows fail the instanceof check and are skipped, and when no
     * header matches, nothing changes.
     */
    private void fetchPosition(RelationQueryConsultantBean correlationBean, String orderId) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {

            if (mAdapter.getItem(i) instanceof OrderBoxHeaderItem) {

                OrderBoxHeaderItem orderBoxHeaderItem = (OrderBoxHeaderItem) mAdapter.getItem(i);
                ShopMachineOrderListNewBean.ItemsBean itemsBean = orderBoxHeaderItem.getmItemsBean();
                if (itemsBean.getOrderId().equals(orderId)) {

                    // The ids are copied as they are. The displayed names are cut to their first
                    // character, and the doctor name also gets a fixed suffix.
                    itemsBean.setHosId(correlationBean.getHospitalId());
                    String s = correlationBean.getHospitalName().substring(0, 1);
                    String doc = correlationBean.getName().substring(0, 1) + "医生";
                    itemsBean.setHosName(s);
                    itemsBean.setDoctorId(correlationBean.getMemberId());
                    itemsBean.setDoctorName(doc);
                    // Rebinds the header to the changed bean; notifyItemChanged then redraws just
                    // that one row instead of the whole list.
                    orderBoxHeaderItem.withShopMachineOrderListBean(mActivity, itemsBean);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    @Override
    protected void initUI() {
        // The views and adapter are built only on the first initUI call, while mSwipe is still
        // null, so a repeated call keeps the existing adapter and its rows.
        if (mSwipe == null) {
            mSwipe = mRootLayout.findViewById(R.id.swipe);
            mRecycler = mRootLayout.findViewById(com.app.base.R.id.recycler);
            mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
            RvHelper.setColorSchemeResources(mSwipe);

            mProgressItem = new ProgressItem();
            // Read before any request is made, because initData sends the first request after
            // initUI.
            mMachineOrderState = getArguments().getInt(ARGUMENTS_MACINEORDERSTATE);

            //Create Adapter with endless footer
            mAdapter = new FlexibleAdapter<>(null, null, false);
            // Page size 0 keeps the adapter's own end check off; this call is repeated after every
            // page-1 response and after every successful load.
            AdapterUtils.setRefresh(mAdapter, this, 0, mProgressItem, false);
            RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
            mRetryItem = new RetryItem();


            mProgressItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The footer tap re-requests mPageNo as it is, without incrementing it, so a
                    // failed page is fetched again.
                    mProgressItem.setOnLoading(mAdapter);// 显示正在加载
                    getList(mPageNo);
                }
            });

            mRetryItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The spinner is started by hand because a retry tap is not a pull gesture.
                    mSwipe.setRefreshing(true);
                    getList(mPageNo = 1);
                }
            });

            mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    // The footer is restored before page 1 is reloaded, so paging works again
                    // after an earlier short page.
                    mAdapter.setEndlessProgressItem(mProgressItem);
                    getList(mPageNo = 1);
                }
            });
        }
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_order_box;
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load shows the spinner manually and always starts from page 1.
        mSwipe.setRefreshing(true);
        getList(mPageNo = 1);
    }

    /**
     * Posts a JSON body with orderType fixed at 3, PAGE_SIZE, the given page and
     * mMachineOrderState, tagged with this fragment. The callback uses the captured pageNo, not
     * mPageNo, to decide between replacing and appending.
     */
    private void getList(int pageNo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderType", 3);
        param.put("pageSize", PAGE_SIZE);
        param.put("pageNumber", pageNo);
        param.put("orderStatus", mMachineOrderState);

        final JSONObject jsonParams = new JSONObject(param);
        PostRequest<ShopMachineResponseBean<ShopMachineOrderListNewBean>> request = OkGo.<ShopMachineResponseBean<ShopMachineOrderListNewBean>>post("https://gateway.example/ms/api/machine/assistant/order/getOrderList").tag(this);
        request.upJson(jsonParams).execute(new JsonCallback<ShopMachineResponseBean<ShopMachineOrderListNewBean>>() {
            @Override
            public void onSuccess(Response<ShopMachineResponseBean<ShopMachineOrderListNewBean>> response) {
                // A response that arrives after the activity is gone or finishing is dropped
                // without touching any views.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                // Ends the refresh spinner and resets endless state before rows are built, only
                // for page 1.
                if (pageNo == 1) {
                    AdapterUtils.setRefresh(mAdapter, OrderBoxFragment.this, 0, mProgressItem, false);
                    mSwipe.setRefreshing(false);
                }
                List<ShopMachineOrderListNewBean.ItemsBean> items = response.body().data.getItems();
                List<AbstractFlexibleItem> list = new ArrayList<>();
                // Each order yields rows by its type, and a type matching none of the three cases
                // adds no rows. For example, an ITEM_TYPE_CHCM order with 2 products gives 4 rows:
                // the header, the generated row and 2 product rows.
                for (ShopMachineOrderListNewBean.ItemsBean bean : items) {
                    switch (bean.getType()) {
                        case ShopMachineOrderListNewBean.ITEM_TYPE_SPORT:
                            list.add(new OrderBoxHeaderItem(bean));
                            List<ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean> productInfoDTOS = bean.getProductInfoDTOS();
                            for (ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean productInfoDTOS1 : productInfoDTOS) {
                                list.add(new OrderBoxGoodItem(productInfoDTOS1));
                            }
                            break;
                        case ShopMachineOrderListNewBean.ITEM_TYPE_CHCM:
                            list.add(new OrderBoxHeaderItem(bean));
                            // Generated row with image from getHuazhouAutoUrl, barcode "1",
                            // quantity 1, price from getProductHuazhouPrice and type
                            // ITEM_TYPE_CHCM; it is placed before the real products.
                            ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean huac = new ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean();
                            huac.setCommodityImgUrl(bean.getHuazhouAutoUrl());
                            huac.setProductName("画轴自动生成");
                            huac.setBarcode("1");
                            huac.setProductNum(1);
                            huac.setProductPrice(bean.getProductHuazhouPrice());
                            huac.setType(ShopMachineOrderListNewBean.ITEM_TYPE_CHCM);
                            list.add(new OrderBoxGoodItem(huac));
                            List<ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean> productInfoDTOS2 = bean.getProductInfoDTOS();
                            for (ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean productInfoDTOS1 : productInfoDTOS2) {
                                list.add(new OrderBoxGoodItem(productInfoDTOS1));
                            }
                            break;
                        case ShopMachineOrderListNewBean.ITEM_TYPE_ANHUA:
                            list.add(new OrderBoxHeaderItem(bean));
                            // Same pattern as the ITEM_TYPE_CHCM row, but with image from
                            // getAutoUrl, barcode "2" and price from getProductHuaxinPrice.
                            ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean huaa = new ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean();
                            huaa.setCommodityImgUrl(bean.getAutoUrl());
                            huaa.setProductName("画芯自动生成");
                            huaa.setBarcode("2");
                            huaa.setProductNum(1);
                            huaa.setProductPrice(bean.getProductHuaxinPrice());
                            huaa.setType(ShopMachineOrderListNewBean.ITEM_TYPE_ANHUA);
                            list.add(new OrderBoxGoodItem(huaa));
                            List<ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean> productInfoDTOS3 = bean.getProductInfoDTOS();
                            for (ShopMachineOrderListNewBean.ItemsBean.ProductInfoDTOSBean productInfoDTOS1 : productInfoDTOS3) {
                                list.add(new OrderBoxGoodItem(productInfoDTOS1));
                            }
                            break;
                    }

                }

                if (pageNo == 1) {
                    // Page 1 clears all rows first, including a retry row or no-data row left over
                    // from earlier, then shows either the empty-data row or the new rows.
                    mAdapter.clear();
                    if (list == null || list.size() == 0) {
                        mAdapter.addItem(new CommNoDataItem().withMsg(R.string.empty));
                    } else {
                        mAdapter.onLoadMoreComplete(list);
                    }
                } else {
                    // Later pages are appended through the helper and leave the existing rows in
                    // place.
                    AdapterUtils.onLoadMoreComplete(mAdapter, list);
                }

                // Counts orders returned by the server, not built rows, so orders that add no rows
                // do not end paging early.
                noMoreLoad(items.size());


                //初始化结束上拉加载
                AdapterUtils.setRefresh(mAdapter, OrderBoxFragment.this, 0, mProgressItem, false);

            }

            // A page-1 failure replaces the list with the retry row, while a later page's failure
            // goes to the load-more error state.
            @Override public void onError(Response<ShopMachineResponseBean<ShopMachineOrderListNewBean>> response) {
                super.onError(response);
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (pageNo == 1) {
                    AdapterUtils.setRefresh(mAdapter, OrderBoxFragment.this, 0, mProgressItem, false);
                    mSwipe.setRefreshing(false);
                    mAdapter.clear();
                    mAdapter.addItem(mRetryItem);
                } else {
                    // onLoadMore has already advanced mPageNo, so tapping the footer retries that
                    // same page.
                    AdapterUtils.onLoadMoreError(mAdapter);
                }
            }
        });
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // A short page means the end of the list: show a no-data footer
        if (newItemsSize < PAGE_SIZE) {
            if (mAdapter.getMainItemCount() <= 0) {
                mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
            } else {
                mAdapter.addItem(new TextNoDataItem());
            }
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // The page number is advanced before requesting, so the request asks for the next page.
        mPageNo++;
        getList(mPageNo);
    }
}
