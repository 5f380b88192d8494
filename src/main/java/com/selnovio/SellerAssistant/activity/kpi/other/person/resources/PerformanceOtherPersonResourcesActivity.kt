/*
 * Shows one person's performance resources for the person id passed in the launch intent. The view
 * model is built through a factory keyed by that id and is shared with a
 * PersonResourcesController, which renders the Epoxy recycler. Data observers store each value in
 * the controller and rebuild the models, and state observers switch the progress bar, retry row,
 * recycler, load-more footer and loading dialog. initUI must assign viewModel and controller
 * before the listeners and observers are set up, because both are lateinit and are read there.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person.resources

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_performance_person_resources.*

/**
 * 绩效考核 个人资源
 */
class PerformanceOtherPersonResourcesActivity : BaseActivity() {

    companion object {

        /**
         * Key under which open stores the person id and initUI reads it back, so both sides must
         * use this same value.
         */
        private var EXTRA_PER_ID = "extra_per_id"

        /**
         * perId is effectively required: initUI asserts the extra with !!, so starting this
         * activity without going through open fails at creation.
         */
        fun open(context: Context, perId: String) {
            val intent =
                Intent(context, PerformanceOtherPersonResourcesActivity::class.java)
            intent.putExtra(EXTRA_PER_ID, perId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_performance_person_resources

    override fun initUI() {
        setTitle("个人资源")
        // The factory hands the person id to the view model, and ViewModelProviders returns the
        // same instance for this activity across configuration changes, so data already loaded
        // survives a rotation.
        viewModel =
            ViewModelProviders.of(
                this@PerformanceOtherPersonResourcesActivity,
                PreformanceOtherResourcesViewModelFactory(intent.getStringExtra(EXTRA_PER_ID)!!)
            )
                .get(PreformanceOtherResourcesViewModel::class.java)
        // The controller gets the same view model instance that the observers below read from.
        controller = PersonResourcesController(
            this@PerformanceOtherPersonResourcesActivity,
            viewModel
        )
        recycler.layoutManager = LinearLayoutManager(this@PerformanceOtherPersonResourcesActivity)
        recycler.setController(controller)

        setUpUIListener()
        setUpLiveData()

    }

    private fun setUpLiveData() {
        // Each data observer first passes its value, null included, to the controller and then
        // calls refreshData, so every update triggers a rebuild of the recycler's models.
        viewModel.mKpiHeadBeanLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer {
                controller.setKpiHeadBean(it)
                refreshData()
            })

        viewModel.mPersonRecordBeanLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<TeamPerfBean> {
                controller!!.setPersonRecordBean(it)
                refreshData()
            })

        viewModel.mMemberTargetAmountLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<MemberTargetAmountBean> {
                controller!!.setMemberTargetAmount(it)
                refreshData()
            })

        viewModel.mActiveDocInfoBeanLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<ActiveDocInfoBean> {
                controller!!.setActiveDocInfoBean(it)
                refreshData()
            })

        viewModel.mPersonUserInfoLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<PersonUserInfo> {
                controller!!.setPersonUserInfo(it)
                refreshData()
            })

        viewModel.mDocAddressProportionLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<List<PerProportionBean>> {
                // toMutableList gives the controller its own mutable copy rather than the
                // LiveData's list, and a null list is passed on as null.
                controller!!.setDocAddressProportions(it?.toMutableList())
                refreshData()
            })

        viewModel.mDocDepartmentProportionLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<List<PerProportionBean>> {
                controller!!.setDocDepartmentProportions(it?.toMutableList())
                refreshData()
            })

        viewModel.mSaleGoodsPageBeanLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<List<SaleGoodsPageBean>> {
                controller!!.setSaleGoodsPageBeans(it?.toMutableList())
                refreshData()
            })

        viewModel.mSaleGoodsTotalBeanLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<SaleGoodsTotalBean> {
                controller.setSaleGoodsTotalBean(it)
                // This page's non-null rows are appended to the controller's goods list, so
                // successive pages add up. The list is cleared only when an initial load starts,
                // and nothing is appended if getSaleGoods returns null.
                it?.pageRecord?.result?.rows?.let {
                    controller.getSaleGoods()?.addAll(it.filterNotNull())
                }
                refreshData()
            })

        viewModel.mNoLoadMoreSaleGoodsTotalLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer {
                it?.apply {
                    // True means there are no more pages, so load-more is switched off, and false
                    // turns it back on. A null value changes nothing.
                    refresh.setEnableLoadMore(!it)
                }
            })

        viewModel.mMsgInit.observe(this@PerformanceOtherPersonResourcesActivity, Observer {
            it?.apply {
                // A null message leaves the previous error text in place.
                tv_error_msg.text = it
            }
        })

        viewModel.mLoadInitSaleGoodsTotalLD.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<Int> {
                it?.apply {
                    when (it) {
                        // Clearing the goods before a new query lets the pages that arrive
                        // afterwards start from an empty list. Here !! throws if the controller
                        // has no goods list yet.
                        BaseViewModel.loading -> {
                            showLoadingDialog("正在查询...")
                            controller.getSaleGoods()!!.clear()
                            refreshData()
                        }

                        // Both outcomes close the dialog that the loading state opened, and any
                        // other value is ignored.
                        BaseViewModel.success, BaseViewModel.error -> {
                            closeLoadingDialog()
                        }

                    }
                }
            })

        viewModel.mLoadMoreType.observe(this@PerformanceOtherPersonResourcesActivity,
            Observer<Int> {
                it?.apply {
                    when (it) {
                        // The footer is finished on either outcome, so a failed page does not
                        // leave it spinning. Loading is ignored.
                        BaseViewModel.success, BaseViewModel.error -> {
                            refresh.finishLoadMore()
                        }
                    }
                }
            })

        // Each state shows exactly one of the progress bar, the retry row and the recycler.
        viewModel.mLoadInitType.observe(this@PerformanceOtherPersonResourcesActivity, Observer<Int> {
            it?.apply {
                when (it) {
                    BaseViewModel.loading -> {
                        progress_bar.setVisibility(View.VISIBLE)
                        ll_retry.setVisibility(View.GONE)
                        recycler.setVisibility(View.GONE)
                    }
                    BaseViewModel.success -> {
                        progress_bar.setVisibility(View.GONE)
                        ll_retry.setVisibility(View.GONE)
                        recycler.setVisibility(View.VISIBLE)
                    }
                    BaseViewModel.error -> {
                        progress_bar.setVisibility(View.GONE)
                        ll_retry.setVisibility(View.VISIBLE)
                        recycler.setVisibility(View.GONE)
                    }
                }
            }
        })

        // Messages are shown as received, with no null check.
        viewModel.mMsgMore.observe(this@PerformanceOtherPersonResourcesActivity, Observer<String> {
            showMessage(it)
        })

    }

    private fun setUpUIListener() {

        // Tapping retry calls getData, which restarts the initial load and so drives mLoadInitType
        // again.
        ll_retry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.getData()
            }
        })

        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Requests the next page only when a goods entry is selected and its id is
                // non-null, else only finishes the footer. The current sort order is kept.
                controller.getSelectGoods()?.apply {
                    id?.apply {
                        viewModel.getSaleGoodsTotal(this, controller.getAscSort())
                    }
                }
                if (controller.getSelectGoods()?.id == null) refresh.finishLoadMore()
            }
        })

    }


    // Every update rebuilds all controller models instead of notifying single items.
    private fun refreshData() {
        controller.requestModelBuild()
    }


    // Assigned in initUI, and accessing it earlier throws UninitializedPropertyAccessException.
    lateinit var controller: PersonResourcesController

    lateinit var viewModel: PreformanceOtherResourcesViewModel

}
