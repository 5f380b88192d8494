/*
 * Shows one team's performance screen, started through open() with the team id and name as extras.
 * initUI reads those extras, builds the view model through a factory and attaches an Epoxy
 * controller to the recycler before it registers listeners and LiveData observers. initData then
 * asks the view model for data over the controller's time range. Each data stream stores its value
 * on the controller and rebuilds the list. The two load-state streams switch between progress,
 * retry and list views for the first load, and show or close a dialog for later queries.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import kotlinx.android.synthetic.main.activity_performance_team.*

class PerformanceTeamActivity : BaseActivity() {

    // Set in initUI and read by initData, the retry listener and the observers, so initUI has to
    // run before any of them.
    lateinit var viewModel: PreformanceTeamViewModel
    lateinit var controller: PerformanceTeamController

    override fun getLayoutId(): Int {
        return R.layout.activity_performance_team
    }

    override fun initUI() {
        setTitle(intent.getStringExtra(EXTRA_TEAM_NAME))
        val teamId = intent.getStringExtra(EXTRA_TEAM_ID)
        val teamName = intent.getStringExtra(EXTRA_TEAM_NAME)
        // The factory hands the team id and name to the view model; the !! throws when either
        // extra is absent, so the screen must be started with both extras as open() does.
        viewModel = ViewModelProviders.of(this, TeamViewModelFactory(teamId!!, teamName!!)).get(PreformanceTeamViewModel::class.java!!)
        controller = PerformanceTeamController(this, viewModel)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)

        setUpUIListener()
        // Observers are registered after the controller exists because every data callback writes
        // into it.
        setUpLiveData()
    }

    override fun initData() {
        super.initData()
        // Queries over the controller's beginTime and endTime, so the first load covers whatever
        // range the controller starts with.
        viewModel.getData(controller.beginTime,controller.endTime)
    }

    private fun setUpLiveData() {
        viewModel?.apply {
            // Every emission on any of the five data streams replaces one controller field and
            // triggers a fresh model build.
            mTeamPerfBeanLD.observe(this@PerformanceTeamActivity, Observer {
                controller.personRecordBean = it
                refreshData()
            })
            mTotalOrderByTimeBeanLD.observe(this@PerformanceTeamActivity, Observer {
                controller.totalOrderByTimeBean = it
                refreshData()
            })
            mTeamPersonPerfBeansLD.observe(this@PerformanceTeamActivity, Observer {
                controller.teamPersonPerfBeans = it
                refreshData()
            })
            mTeamNameListBeansLD.observe(this@PerformanceTeamActivity, Observer {
                controller.teamNameListBeans = it
                refreshData()
            })
            mTeamAuthorityLD.observe(this@PerformanceTeamActivity, Observer {
                controller.teamAuthorityBean = it
                refreshData()
            })
            // For the first load, exactly one of the progress bar, retry row or list is visible
            // for each of the three states.
            mLoadInitType.observe(this@PerformanceTeamActivity, Observer {
                when(it){
                    BaseViewModel.loading->{
                        progress_bar.visibility = View.VISIBLE;
                        ll_retry.visibility = View.GONE;
                        recycler.visibility = View.GONE;
                    }
                    BaseViewModel.success->{
                        progress_bar.visibility = View.GONE;
                        ll_retry.visibility = View.GONE;
                        recycler.visibility = View.VISIBLE;
                    }
                    BaseViewModel.error->{
                        progress_bar.visibility = View.GONE;
                        ll_retry.visibility = View.VISIBLE;
                        recycler.visibility = View.GONE;
                    }
                }
            })
            // Later queries use a dialog instead of hiding the list, and both success and error
            // close it.
            mLoadMoreType.observe(this@PerformanceTeamActivity, Observer {
                when(it){
                    BaseViewModel.loading->{
                        showLoadingDialog("正在查询...")
                    }
                    BaseViewModel.success->{
                        closeLoadingDialog()
                    }
                    BaseViewModel.error->{
                        closeLoadingDialog()
                    }
                }
            })
            // First-load errors go into the retry area's text, while later-query errors go to
            // showMessage.
            mMsgInit.observe(this@PerformanceTeamActivity, Observer { msg->
                tv_error_msg.text = msg;
            })
            mMsgMore.observe(this@PerformanceTeamActivity, Observer { msg->
                showMessage(msg);
            })
        }
    }

    private fun setUpUIListener() {
        // Retry repeats the first-load query with the controller's current time range.
        ll_retry.setOnClickListener { viewModel?.getData(controller.beginTime,controller.endTime) }
    }

    private fun refreshData() {
        // Makes the controller rebuild its models from the fields the observers set.
        controller.requestModelBuild()
    }

    companion object {

        private val EXTRA_TEAM_ID = "extra_team_id"
        private val EXTRA_TEAM_NAME = "extra_team_name"

        /**
         * Puts in both extras that initUI reads with !!.
         */
        fun open(context: Context, teamId: String, teamName: String) {
            val intent = Intent(context, PerformanceTeamActivity::class.java)
            intent.putExtra(EXTRA_TEAM_ID, teamId)
            intent.putExtra(EXTRA_TEAM_NAME, teamName)
            context.startActivity(intent)
        }
    }
}
