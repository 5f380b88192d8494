/*
 * Shows personal resource figures in an Epoxy list that is driven by a view model's LiveData. Each
 * data observer copies the new value into a field of PersonResourcesController and asks for a
 * model rebuild, so the controller only renders what the activity handed it. The sale-goods list
 * is paged: an initial query clears the collected rows, and each page's rows are then appended.
 * Loading-state observers switch between a progress bar, a retry panel and the list, and they open
 * or close the load-more footer and a loading dialog.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import kotlinx.android.synthetic.main.activity_performance_person_resources.*

class PerformancePersonResourcesActivity : BaseActivity() {

    // Both are assigned in initUI before any listener or observer is set up, and those rely on
    // them.
    lateinit var viewModel: PreformanceResourcesViewModel
    lateinit var controller: PersonResourcesController
    override fun getLayoutId() = R.layout.activity_performance_person_resources

    override fun initUI() {
        setTitle("个人资源")
        // ViewModelProviders keeps this view model across configuration changes, so the observers
        // below receive its latest values again after a recreation. A rotation doesn't recreate
        // this screen (configChanges in the manifest), or the rows of earlier pages would be lost.
        viewModel = ViewModelProviders.of(this).get(PreformanceResourcesViewModel::class.java)
        controller = PersonResourcesController(this, viewModel)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)
        // Listeners and observers are set up only once the controller exists, because LiveData
        // hands any current value to a new observer straight away.
        setUpUIListener()
        setUpLiveData()
    }

    private fun setUpLiveData() {
        viewModel.mKpiHeadBeanLD.observe(this, Observer {
            controller.kpiHeadBean = it
            refreshData()
        })
        viewModel.mPersonRecordBeanLD.observe(this, Observer {
            controller.personRecordBean = it
            refreshData()
        })
        viewModel.mMemberTargetAmountLD.observe(this, Observer {
            controller.memberTargetAmount = it
            refreshData()
        })
        viewModel.mActiveDocInfoBeanLD.observe(this, Observer {
            controller.activeDocInfoBean = it
            refreshData()
        })
        viewModel.mPersonUserInfoLD.observe(this, Observer {
            controller.personUserInfo = it
            refreshData()
        })
        viewModel.mDocAddressProportionLD.observe(this, Observer {
            // The list is copied into a mutable one for the controller; a null value stays null.
            controller.docAddressProportions = it?.toMutableList()
            refreshData()
        })
        viewModel.mDocDepartmentProportionLD.observe(this, Observer {
            controller.docDepartmentProportions = it?.toMutableList()
            refreshData()
        })
        viewModel.mSaleGoodsPageBeanLD.observe(this, Observer {
            controller.saleGoodsPageBeans = it?.toMutableList()
            refreshData()
        })
        viewModel.mSaleGoodsTotalBeanLD.observe(this, Observer {
            controller.saleGoodsTotalBean = it
            // saleGoodsTotalBean is replaced, but its rows pile up in saleGoods: after two pages
            // of 10 rows the controller holds 20.
            it?.pageRecord?.result?.rows?.let { controller.saleGoods.addAll(it) }
            refreshData()
        })
        viewModel.mNoLoadMoreSaleGoodsTotalLD.observe(this, Observer {
            // A null value is ignored; true disables loading more, and false enables it again.
            refresh.setEnableLoadMore(!(it ?: return@Observer))
        })
        viewModel.mMsgInit.observe(this, Observer {
            tv_error_msg.text = it ?: return@Observer
        })
        viewModel.mLoadInitSaleGoodsTotalLD.observe(this, Observer {
            // Starting a new query empties the collected rows and rebuilds, so the next pages
            // start from an empty list; success and error only close the dialog.
            when (it ?: return@Observer) {
                BaseViewModel.loading -> {
                    showLoadingDialog("正在查询...")
                    controller.saleGoods.clear()
                    refreshData()
                }
                BaseViewModel.success,
                BaseViewModel.error -> closeLoadingDialog()
            }
        })
        viewModel.mLoadMoreType.observe(this, Observer {
            // The loading state is left alone here; the footer stops only once a page has
            // succeeded or failed.
            when (it ?: return@Observer) {
                BaseViewModel.success,
                BaseViewModel.error -> refresh.finishLoadMore()
            }
        })
        viewModel.mLoadInitType.observe(this, Observer {
            // Exactly one of the progress bar, the retry panel and the list is visible in each
            // state.
            when (it ?: return@Observer) {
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
        })
        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })
    }

    private fun setUpUIListener() {
        ll_retry.setOnClickListener {
            // Retrying repeats the whole initial load, not just the failed page.
            viewModel.getData()
        }
        refresh.setOnLoadMoreListener {
            // With no goods selected, no request is made, and the footer is finished at once so it
            // doesn't keep spinning.
            viewModel.getSaleGoodsTotal(controller.selectGoods?.id ?: run {
                refresh.finishLoadMore()
                return@setOnLoadMoreListener
            }, controller.ascSort)
        }
    }

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, PerformancePersonResourcesActivity::class.java))
        }
    }

    // Every data observer passes through here, so each update rebuilds all models from the
    // controller's current fields.
    private fun refreshData() {
        controller.requestModelBuild()
    }
}
