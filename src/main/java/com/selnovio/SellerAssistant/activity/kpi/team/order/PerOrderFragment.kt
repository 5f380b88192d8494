/*
 * Shows one person's orders of one order type in a pull-to-refresh list with paging. newInstance
 * stores the id and type as arguments, and onCreate passes them to the view-model factory.
 * onActivityCreated links the refresh gestures to the view model's first-page and next-page loads.
 * It also observes the view model's LiveData to fill the controller and switch the retry, error
 * and paging states. lazyInitData starts the first load through autoRefresh, so that load runs the
 * same refresh listener as a pull-down.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.order

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseViewModel
import com.app.base.LazyFragment
import com.selnovio.SellerAssistant.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_performance_order.*

class PerOrderFragment : LazyFragment() {
    lateinit var viewModel: PreformanceOrderViewModel
    lateinit var controller: OrderController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments exist only when the fragment is created through newInstance; otherwise a
        // !! on arguments or perId throws.
        val perId = arguments!!.getString(EXTRA_ORDER_PERID)
        val oType = arguments!!.getInt(EXTRA_ORDER_TYPE)
        viewModel = ViewModelProviders.of(this, PreformanceOrderViewModelFactory(perId!!, oType))
            .get(PreformanceOrderViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        controller = OrderController()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.setController(controller)

        refresh.setOnLoadMoreListener {
            viewModel.getMoreList()
        }
        refresh.setOnRefreshListener {
            viewModel.getInitList()
        }

        // Each emission replaces the whole row list and rebuilds the models, so earlier pages stay
        // on screen only if the emitted list still contains them.
        viewModel.mPersonOrderListLD.observe(this, Observer {
            controller.mRows = it
            controller.requestModelBuild()
        })

        // true means the last page was reached and load-more is switched off, false turns it back
        // on, and null is ignored.
        viewModel.mNoLoadMoreSaleGoodsTotalLD.observe(this, Observer {
            if (it != null) {
                if (it)
                    refresh.finishLoadMoreWithNoMoreData()
                else
                    refresh.isEnableLoadMore = true
            }
        })

        viewModel.mLoadInitType.observe(this, Observer {
            if (it != null) {
                when (it) {
                    BaseViewModel.success -> {
                        refresh.finishRefresh()
                        recycler.visibility = View.VISIBLE
                        ll_retry.visibility = View.GONE
                    }

                    // A new first-page load clears the no-more-data flag left by the previous
                    // list, so paging can start again.
                    BaseViewModel.loading -> {
                        ll_retry.visibility = View.GONE
                        refresh.resetNoMoreData()
                        refresh.isEnableLoadMore = true
                    }

                    // After a failed first load, paging stays disabled until a later refresh
                    // reaches the loading state again.
                    BaseViewModel.error -> {
                        ll_retry.visibility = View.INVISIBLE
                        ll_retry.visibility = View.VISIBLE
                        refresh.finishRefresh()
                        refresh.isEnableLoadMore = false
                    }
                }
            }
        })

        // Both outcomes only stop the load-more animation, and messages for failed pages arrive
        // separately through mMsgMore.
        viewModel.mLoadMoreType.observe(this, Observer {
            if (it != null) {
                when (it) {
                    BaseViewModel.success -> {
                        refresh.finishLoadMore()
                    }
                    BaseViewModel.error -> {
                        refresh.finishLoadMore()
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.mMsgInit.observe(this, Observer {
            tv_error_msg.text = it
        })

        viewModel.mMsgMore.observe(this, Observer {
            mActivity.showMessage(it)
        })

        // Retry goes through autoRefresh, so it takes the same path as a pull-down refresh.
        ll_retry.setOnClickListener {
            refresh.autoRefresh()
        }
    }

    override fun lazyInitData() {
        super.lazyInitData()
        refresh.autoRefresh()
    }

    override fun initUI() {

    }

    override fun setLayoutViewId(): Int {
        return R.layout.fragment_performance_order
    }

    companion object {
        private val EXTRA_ORDER_PERID = "extra_order_perid"
        private val EXTRA_ORDER_TYPE = "extra_order_type"
        fun newInstance(orderType: Int, perId: String): PerOrderFragment {
            val bundle = Bundle()
            bundle.putInt(EXTRA_ORDER_TYPE, orderType)
            bundle.putString(EXTRA_ORDER_PERID, perId)
            val fragment = PerOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
