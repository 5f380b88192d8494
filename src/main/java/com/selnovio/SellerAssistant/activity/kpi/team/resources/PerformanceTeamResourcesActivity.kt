/*
 * Shows the resources dashboard for one team, whose id and name are passed in the launching intent
 * by open(). initUI reads those extras, gets the view model through its factory, attaches the
 * controller to the recycler, and then registers the listeners and LiveData observers. Each data
 * stream stores its latest value in a controller field and asks for a model rebuild. Status
 * streams switch the progress bar, retry row and list, show or close the loading dialog, and
 * finish the load-more footer. Product sale rows build up in controller.saleGoods across pages
 * until a fresh query clears them.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.resources

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import kotlinx.android.synthetic.main.activity_performance_team_resources.*

class PerformanceTeamResourcesActivity : BaseActivity() {

    companion object {
        /**
         * These keys are shared by open(), which writes the extras, and initUI, which reads them
         * back.
         */
        private var EXTRA_TEAM_ID = "extra_team_id"
        private var EXTRA_TEAM_NAME = "extra_team_name"

        /**
         * Both extras are required, because initUI asserts them non-null with !! and throws if
         * either is missing.
         */
        fun open(context: Context, teamId: String, teamName: String) {
            context.startActivity(Intent(context, PerformanceTeamResourcesActivity::class.java).apply {
                putExtra(EXTRA_TEAM_ID, teamId)
                putExtra(EXTRA_TEAM_NAME, teamName)
            })
        }
    }

    // Both are assigned in initUI before any observer or listener that uses them is registered.
    lateinit var viewModel: PreformanceTeamResourcesViewModel
    lateinit var controller: TeamResourcesController
    override fun getLayoutId(): Int = R.layout.activity_performance_team_resources

    override fun initUI() {
        setTitle("团队资源")

        val teamId = intent.getStringExtra(EXTRA_TEAM_ID)
        val teamName = intent.getStringExtra(EXTRA_TEAM_NAME)
        // The factory runs only when no view model is stored for this activity yet; after a
        // recreation the existing instance, with its original team id, is reused. A rotation
        // doesn't recreate this screen (configChanges in the manifest), which keeps earlier pages.
        viewModel =
            ViewModelProviders.of(this, PreformanceTeamResourcesViewModelFactory(teamId!!, teamName!!))
                .get(PreformanceTeamResourcesViewModel::class.java)
        // The controller must exist before setController and before the observers write into its
        // fields.
        controller = TeamResourcesController(this, viewModel)
        recycler.layoutManager = LinearLayoutManager(this)

        recycler.setController(controller)
        setUpUIListener()

        setUpLiveData()
    }

    private fun setUpLiveData() {

        // Each data observer stores the latest value, which may be null, and rebuilds, so
        // responses can arrive in any order.
        viewModel.mKpiHeadBeanLD.observe(this, Observer {

            controller.teamPersonCount = it
            refreshData()

        })

        viewModel.mTeamRecordBeanLD.observe(this, Observer {

            controller.personRecordBean = it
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

            controller.docAddressProportions = it
            refreshData()

        })

        viewModel.mDocDepartmentProportionLD.observe(this, Observer {

            controller.docDepartmentProportions = it
            refreshData()

        })

        viewModel.mSaleGoodsPageBeanLD.observe(this, Observer {

            controller.saleGoodsPageBeans = it
            refreshData()

        })

        viewModel.mSaleGoodsTotalBeanLD.observe(this, Observer {

            controller.saleGoodsTotalBean = it
            // Rows are appended, not replaced, and null rows are dropped. Only the loading branch
            // of mLoadInitSaleGoodsTotalLD clears them, so each page adds to the earlier ones.
            it?.pageRecord?.result?.rows?.let {
                controller.saleGoods.addAll(it.filterNotNull())
            }
            refreshData()

        })

        // The footer is always finished. true disables further load-more and false enables it
        // again, while null leaves it as it is.
        viewModel.mNoLoadMoreSaleGoodsTotalLD.observe(this, Observer {

            refresh.finishLoadMore()

            if (it != null)
                refresh.setEnableLoadMore(!it)

        })

        viewModel.mMsgInit.observe(this, Observer {

            if (it != null)
                tv_error_msg.text = it

        })

        viewModel.mLoadInitSaleGoodsTotalLD.observe(this, Observer {
            if (it == null)
                return@Observer

            when (it) {
                BaseViewModel.loading -> {
                    showLoadingDialog("正在查询...")

                    // A new query empties the rows it has built up and rebuilds at once, so old
                    // pages disappear before the new results arrive.
                    controller.saleGoods.clear()

                    refreshData()

                }
                BaseViewModel.success,
                BaseViewModel.error -> {
                    closeLoadingDialog()
                }
            }
        })

        // Only success and error end the footer animation; loading is ignored here.
        viewModel.mLoadMoreType.observe(this, Observer {
            if (it == null)
                return@Observer

            when (it) {
                BaseViewModel.success,
                BaseViewModel.error -> {
                    refresh.finishLoadMore()
                }
            }
        })

        // In each state, exactly one of the progress bar, retry row and list is visible.
        viewModel.mLoadInitType.observe(this, Observer {
            if (it == null)
                return@Observer

            when (it) {
                BaseViewModel.loading -> {
                    progress_bar.visibility = View.VISIBLE
                    ll_retry.visibility = View.GONE
                    recycler.visibility = View.GONE
                }
                BaseViewModel.success -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                }

                BaseViewModel.error -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                }
            }
        })

        // Load-more messages go to showMessage, while initial-load messages go to tv_error_msg.
        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })
    }

    private fun setUpUIListener() {

        // Retry asks for the data again through viewModel.getData.
        ll_retry.setOnClickListener {
            viewModel.getData()
        }

        refresh.setOnLoadMoreListener {

            // Without a selected product only the footer is finished; the request uses its id and
            // the current sort order.
            controller.selectGoods?.id?.let {
                viewModel.getSaleGoodsTotal(it, controller.ascSort)
            } ?: refresh.finishLoadMore()

        }
    }


    // Every observer ends here, and the controller rebuilds its models from all of its current
    // fields.
    private fun refreshData() {
        controller.requestModelBuild()
    }
}
