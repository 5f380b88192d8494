/*
 * Shows a paged list of orders for one order status, fetched from a JSON POST endpoint with OkGo
 * and rendered as flat FlexibleAdapter items inside a SmartRefreshLayout. The status comes from
 * the arguments set by getInstance and is read in beforeInitUI before any request is made.
 * Pull-to-refresh resets mPageNo to 0 and reloads, while load-more requests the current mPageNo,
 * which onSuccess advances after each successful page. Each order row expands into a header,
 * per-package content items with dividers, and a footer, so adapter positions do not map
 * one-to-one to orders. A failed request that leaves no content items replaces the list with a
 * retry item whose click starts a fresh refresh.
 */
package com.selnovio.SellerAssistant.fragment.wx

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.app.base.LazyFragment
import com.app.base.utils.RvHelper
import com.app.base.utils.StringMsg
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem
import com.selnovio.SellerAssistant.adapter.item.RetryItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxContent2Item
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxContentItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxContentTipsItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxFooterItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxHeaderItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxLineLargeItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxLineSmallItem
import com.selnovio.SellerAssistant.model.orderwx.OrderWxBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import org.json.JSONObject

/**
 * @description-- 微信订单列表Fragment
 **/

class OrderListWxFragment : LazyFragment() {
    /**
     * These lazy lookups need the root layout to be inflated already; they are first read in
     * initUI, and the !! throws if the view id is absent.
     */
    val mRecyclerView by lazy {
        mRootLayout.findViewById<RecyclerView>(com.app.base.R.id.recycler)!!
    }
    val mSmartRefresh by lazy {
        mRootLayout.findViewById<SmartRefreshLayout>(com.app.base.R.id.smart_refresh)!!
    }
    /**
     * Created once and reused: onError re-adds this same instance after clearing, and its click
     * calls autoRefresh, which runs the refresh listener and restarts from page 0.
     */
    val mRetryItem by lazy {
        RetryItem().apply {
            setOnClickListener {
                mSmartRefresh.autoRefresh()
            }
        }
    }

    /**
     * Next page to request, where 0 is the first page. After two successful pages, load-more
     * requests pageNo 2.
     */
    var mPageNo = 0
    private var mOrderStatus = 0
    val mAdapter by lazy {
        FlexibleAdapter<AbstractFlexibleItem<*>>(null, null, false)
    }

    override fun setLayoutViewId() : Int {
        return R.layout.comm_smart_refresh_layout
    }

    override fun beforeInitUI(savedInstanceState: Bundle?) {
        super.beforeInitUI(savedInstanceState)
        // Only a null arguments bundle throws here; a bundle that lacks the key gives 0 from
        // getInt.
        mOrderStatus = arguments?.getInt(ARGUMENTS_ORDER_STATUS) ?: throw NullPointerException()
    }

    override fun initUI() {
        //初始化RecyclerView
        RvHelper.setLinearLayoutManager(mRecyclerView, mAdapter)
        // Resetting to 0 is what makes onSuccess take its first-page branch, which clears the
        // adapter.
        mSmartRefresh.setOnRefreshListener {
            mPageNo = 0
            getOrderList(mPageNo, mOrderStatus)
        }
        // Sends mPageNo as already advanced by the last success, so a failed load-more asks for
        // the same page again.
        mSmartRefresh.setOnLoadMoreListener {
            getOrderList(mPageNo, mOrderStatus)
        }
    }

    override fun initData() {
        super.initData()
        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // pull-to-refresh.
        mSmartRefresh.autoRefresh()
    }

    /**
     * The callback captures pageNo, so onSuccess decides whether to clear from the page this
     * request asked for, not from mPageNo at response time.
     */
    private fun getOrderList(pageNo: Int, queryType: Int) {
        val params = HashMap<String, Any>().apply {
            put("pageNo", pageNo)
            put("queryType", queryType)
            put("pageSize", 20)
        }
        OkGo.post<LzyResponse<OrderWxBean>>("https://gateway.example/ms/api/wpm/app/miniOrder/getOrderList")
            .tag(this)
            .upJson(JSONObject(params))
            .execute(object : JsonCallback<LzyResponse<OrderWxBean>>(){
                override fun onStart(request: Request<LzyResponse<OrderWxBean>, out Request<*, *>>) {
                    super.onStart(request)
                    // Paired with closeRequestMessage in onFinish.
                    mActivity.showRequestMessage()
                }

                override fun onSuccess(response: Response<LzyResponse<OrderWxBean>>) {
                    // An empty first page shows a no-data item, disables load-more and returns
                    // before mPageNo advances.
                    if (pageNo == 0) {
                        mAdapter.clear()
                        mSmartRefresh.finishRefresh()
                        mSmartRefresh.resetNoMoreData()
                        val data = response.body().result?.rows
                        if (data.isNullOrEmpty()) {
                            mAdapter.addItem(CommNoDataItem().withMsg(R.string.app_no_data))
                            mSmartRefresh.setEnableLoadMore(false)
                            mSmartRefresh.finishLoadMoreWithNoMoreData()
                            return
                        }
                        mSmartRefresh.setEnableLoadMore(true)
                    }
                    // A null result or null rows iterates nothing.
                    for ((index, value) in response.body().result?.rows?.withIndex() ?: emptyList()) {
                        // Non-null orderItemIds of this order, shared by its header, content and
                        // collapsed-package items.
                        val orderItems = ArrayList<String>()
                        value?.orderItems?.forEach {
                            it?.orderItemId?.let { orderItemId -> orderItems.add(orderItemId) }
                        }
                        mAdapter.addItem(OrderWxHeaderItem().apply {
                            mOrderWxBeanRow = value!!
                            mOrderItemIds = orderItems
                        })
                        // Packages whose status equals the order's status list each detail inline;
                        // a package with a different status collapses into one OrderWxContent2Item
                        // holding all its details.
                        value?.orderItems?.forEachIndexed { packageIndex, orderItem ->
                            if (value?.orderStatus == orderItem?.orderStatus) {
                                // The large divider and numbered tip appear only for ORDER_TYPE_2
                                // orders with non-empty details; the package at packageIndex 1
                                // gets the number 2.
                                if (!orderItem?.orderDetails.isNullOrEmpty() && value?.type == ORDER_TYPE_2) {
                                    mAdapter.addItem(OrderWxLineLargeItem())
                                    mAdapter.addItem(OrderWxContentTipsItem().apply { mTips = "包裹${packageIndex+1}" })
                                }
                                orderItem?.orderDetails?.forEachIndexed { position, orderDetail ->
                                    mAdapter.addItem(OrderWxContentItem().apply {
                                        mPosition = packageIndex
                                        mOrderDetail = orderDetail!!
                                        mOrderWxBeanRow = value!!
                                        mOrderItemIds = orderItems
                                    })
                                    // Dividers go only between details: 3 details give 3 content
                                    // items and 2 small dividers.
                                    if (position != orderItem?.orderDetails!!.size - 1) //分割线
                                        mAdapter.addItem(OrderWxLineSmallItem())
                                }
                            } else {
                                mAdapter.addItem(OrderWxLineLargeItem())
                                mAdapter.addItem(OrderWxContent2Item().apply {
                                    mTips = "包裹${packageIndex+1}"
                                    mOrderDetails = orderItem?.orderDetails
                                    mPosition = packageIndex
                                    mOrderWxBeanRow = value!!
                                    mOrderItemIds = orderItems
                                })
                            }
                        }
                        mAdapter.addItem(OrderWxFooterItem().apply { mOrderWxBeanRow = value })
                    }
                    // A page shorter than the page size of 20 ends loading. With exactly 20 rows
                    // load-more stays open, and an empty next page then gives size 0, which ends
                    // it.
                    if ((response.body().result?.rows?.size ?: 0) < 20)
                        mSmartRefresh.finishLoadMoreWithNoMoreData()
                    else
                        mSmartRefresh.finishLoadMore()
                    // Advanced only on success, so after page 0 loads the next load-more requests
                    // page 1.
                    mPageNo ++
                }

                override fun onError(response: Response<LzyResponse<OrderWxBean>>) {
                    super.onError(response)
                    mActivity.showMessage(StringMsg(response.exception))
                    // Counts content items by their layout ids. With none, the list is replaced by
                    // the retry item and load-more is disabled; otherwise existing items stay and
                    // only the indicators stop.
                    if (mAdapter.getItemCountOfTypes(R.layout.item_order_box_content_rv_view, R.layout.item_order_wx_content2_rv_view) ==0) {
                        mAdapter.clear()
                        mAdapter.addItem(mRetryItem)
                        mSmartRefresh.setEnableLoadMore(false)
                        mSmartRefresh.finishRefresh()
                    } else {
                        mSmartRefresh.finishRefresh()
                        mSmartRefresh.finishLoadMore()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    mActivity.closeRequestMessage()
                }
            })
    }

    companion object {
        const val ARGUMENTS_ORDER_STATUS = "arguments_order_status"
        const val ORDER_STATUS_1 = 1
        const val ORDER_STATUS_2 = 2
        const val ORDER_STATUS_3 = 3
        const val ORDER_STATUS_4 = 4
        const val ORDER_STATUS_8 = 8
        val ORDER_STATUS_DES = listOf(
            "待付款", "待发货", "已发货", "已签收", "已完成", "已取消", "无效订单", "待审方"
        )
        const val ORDER_TYPE_1 = 1
        const val ORDER_TYPE_2 = 2
        /**
         * Stores orderStatus under ARGUMENTS_ORDER_STATUS, which beforeInitUI reads back. Creating
         * the fragment without arguments makes beforeInitUI throw.
         */
        fun getInstance(orderStatus: Int) : Fragment {
            val instance = OrderListWxFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENTS_ORDER_STATUS, orderStatus)
            instance.arguments = bundle
            return instance
        }
    }
}
