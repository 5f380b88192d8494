/*
 * Shows one person's orders for a single order type, with pull-to-refresh and load-more paging.
 * newInstance stores the type and person id in the fragment arguments, and onCreate reads them to
 * build the view model through its factory. onActivityCreated attaches an OrderController to the
 * recycler and maps the view model's LiveData (rows, a no-more-data flag, initial and load-more
 * states, and messages) onto the refresh layout, the retry panel and the list. The first load
 * begins in lazyInitData, which triggers autoRefresh and so calls getInitList through the refresh
 * listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyRecyclerView
import com.app.base.BaseViewModel
import com.app.base.LazyFragment
import com.selnovio.SellerAssistant.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PerOrderFragment : LazyFragment() {

    companion object {

        /**
         * These codes are compared against each row's orderType in OrderTypeEpoxyHolder to choose
         * its label.
         */
        val ORDER_TYPE_1 = 1//订单类型：1商城 2售卖机 3快递类 4代收类
        val ORDER_TYPE_2 = 2//订单类型：1商城 2售卖机 3快递类 4代收类
        val ORDER_TYPE_3 = 3//订单类型：1商城 2售卖机 3快递类 4代收类
        val ORDER_TYPE_4 = 4//订单类型：1商城 2售卖机 3快递类 4代收类

        private val EXTRA_ORDER_TYPE = "extra_order_type"
        private val EXTRA_ORDER_PERID = "extra_order_perid"
        /**
         * Fragment arguments are kept when the system recreates the fragment, so the type and id
         * are put in the Bundle rather than passed to a constructor.
         */
        fun newInstance(orderType: Int, perId: String): PerOrderFragment {
            val args = Bundle()
            args.putInt(EXTRA_ORDER_TYPE, orderType)
            args.putString(EXTRA_ORDER_PERID, perId)
            val fragment = PerOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutViewId(): Int = R.layout.fragment_performance_order

    lateinit var controller : OrderController

    lateinit var viewModel: PreformanceOrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both `!!` calls throw if the fragment was not created through newInstance, because the
        // arguments or the id would be missing.
        viewModel = ViewModelProviders.of(this, PreformanceOrderViewModelFactory(arguments!!.getString(EXTRA_ORDER_PERID)!!, arguments!!.getInt(EXTRA_ORDER_TYPE)))
            .get(PreformanceOrderViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        controller = OrderController()
        view!!.findViewById<EpoxyRecyclerView>(R.id.recycler)!!.layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<EpoxyRecyclerView>(R.id.recycler)!!.setController(controller)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setOnLoadMoreListener { viewModel.getMoreList() }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setOnRefreshListener { viewModel.getInitList() }

        // Each emission replaces controller.mRows with the whole list and then rebuilds the
        // models; rows are not appended.
        viewModel.mPersonOrderListLD.observe(this, Observer {
            controller.mRows = it
            controller.requestModelBuild()
        })

        // A true value ends paging and shows the no-more-data state, while false turns load-more
        // back on.
        viewModel.mNoLoadMoreSaleGoodsTotalLD.observe(this, Observer {
            it?.apply {
                if (it) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMoreWithNoMoreData()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(true)
                }

            }
        })
        viewModel.mLoadInitType.observe(this, Observer {
            it?.apply {
                // A new initial load clears any earlier no-more-data state and hides the retry
                // panel. On error the list is made invisible, not gone, and load-more stays off
                // until the next loading state turns it on again.
                if (it == BaseViewModel.loading) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.resetNoMoreData()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(true)
                    view!!.findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.GONE
                } else if (it == BaseViewModel.success) {
                    view!!.findViewById<EpoxyRecyclerView>(R.id.recycler)!!.visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.GONE
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishRefresh()
                } else if (it == BaseViewModel.error) {
                    view!!.findViewById<EpoxyRecyclerView>(R.id.recycler)!!.visibility = View.INVISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.VISIBLE
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishRefresh()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(false)
                }

            }
        })

        viewModel.mLoadMoreType.observe(this, Observer {
            it?.apply {
                // Success and error are handled the same way here: both only close the load-more
                // indicator.
                if (it == BaseViewModel.loading) {
                    //nothing
                } else if (it == BaseViewModel.success) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMore()
                } else if (it == BaseViewModel.error) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMore()
                }
            }
        })

        // Initial-load messages fill the retry panel's text, while load-more messages go to the
        // activity through showMessage below.
        viewModel.mMsgInit.observe(this, Observer {
            view!!.findViewById<AppCompatTextView>(R.id.tv_error_msg)!!.text = it
        })

        viewModel.mMsgMore.observe(this, Observer {
            mActivity.showMessage(it)
        })

        // Retry calls autoRefresh, so it goes through the same refresh listener and loading states
        // as the first load.
        view!!.findViewById<LinearLayout>(R.id.ll_retry)!!.setOnClickListener {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.autoRefresh()
        }
    }

    override fun initUI() {}

    /**
     * autoRefresh fires the refresh listener set in onActivityCreated, so the view and its
     * listeners must already be set up when this runs.
     */
    override fun lazyInitData() {
        super.lazyInitData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.autoRefresh()
    }
}
