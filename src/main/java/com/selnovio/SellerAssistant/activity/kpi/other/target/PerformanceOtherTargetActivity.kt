/*
 * Shows one member's personal target screen, opened through open with a per id passed as an intent
 * extra. initUI builds a view model keyed by that id, attaches an Epoxy controller to the recycler
 * and sets the click and load-more listeners. It then observes the view model's LiveData before
 * the first getData call. Each observer maps one value onto views: load states switch between
 * progress, retry and content, the member's quotas fill the two input fields, and past target
 * pages are appended to the controller's set. The query button checks both quotas locally before
 * handing them to setTargetAmountCase.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.target

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import kotlinx.android.synthetic.main.activity_performance_target.*

class PerformanceOtherTargetActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_performance_target


    lateinit var viewModel: PreformanceOtherTargetViewModel


    lateinit var  controller:PerformanceOtherTargetController

    companion object {
        /**
         * open stores the id under this key and initUI reads it back, so both sides must use the
         * same key.
         */
        private var EXTRA_PER_ID = "extra_per_id"
        fun open(context: Context,perId:String) {
            val intent = Intent(context, PerformanceOtherTargetActivity::class.java)
            intent.putExtra(EXTRA_PER_ID,perId)
            context.startActivity(intent)
        }
    }

    override fun initUI() {
        setTitle("个人目标")
        // The factory passes the extra id into the view model's constructor, and
        // ViewModelProviders keeps one instance for this activity across configuration changes.
        viewModel = ViewModelProviders.of(this, PreformanceOtherTargetViewModelFactory(intent.getStringExtra(EXTRA_PER_ID)!!)).get(PreformanceOtherTargetViewModel::class.java)

        controller = PerformanceOtherTargetController(this)

        recycler.layoutManager = LinearLayoutManager(this)

        recycler.setController(controller)


        // The first build runs on an empty set, so the list starts blank until past pages arrive.
        recycler.requestModelBuild()

        setUpUIListener()

        // Observers are registered before getData is called, so the states and results it posts
        // are rendered.
        setUpLiveData()

        viewModel.getData()

    }


    private fun setUpLiveData() {

        viewModel.mKpiHeadBeanLD.observe(this, Observer {
            if (null != it) {
                tv_name.text = it.name
            }
        })

        viewModel.mSetTargetAmountLoad.observe(this, Observer {
            if (null != it) {
                when (it) {
                    BaseViewModel.loading -> showLoadingDialog("设置中...")
                    // Both success and error close the dialog, and any other value leaves it as it
                    // is.
                    BaseViewModel.success, BaseViewModel.error -> closeLoadingDialog()
                }
            }

        })
        viewModel.mPastTargetPageListBeansLD.observe(this, Observer{
            if (null != it) {
                // Pages accumulate: each list is added to the controller's set instead of
                // replacing it, so load-more results follow earlier ones, and a bean equal to one
                // already present is not added twice.
                controller.pastTargetPageListBeans.addAll(it)
                controller.requestModelBuild()
            }
        })
        viewModel.mMsgInit.observe(this, android.arch.lifecycle.Observer {
            if (null != it) {
                tv_error_msg.text = it
            }
        })

        // Each of loading, success and error leaves exactly one of progress bar, retry row and
        // content visible.
        viewModel.mLoadInitType.observe(this, android.arch.lifecycle.Observer {
            if (null != it) {
                when (it) {
                    BaseViewModel.loading -> {
                        progress_bar.visibility = View.VISIBLE
                        ll_retry.visibility = View.GONE
                        cl_content.visibility = View.GONE
                    }
                    BaseViewModel.success -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.GONE
                        cl_content.visibility = View.VISIBLE
                    }
                    BaseViewModel.error -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.VISIBLE
                        cl_content.visibility = View.GONE
                    }

                }
            }
        })

        viewModel.mMsgMore.observe(this, android.arch.lifecycle.Observer {
            showMessage(it)
        })
        // The transaction quota decides the mode. When it is present, both fields are enabled, the
        // button text changes and group_set is shown. When it is null, group_no_set is shown
        // instead. The settlement quota is filled on its own check.
        viewModel.mMemberTargetAmountLD.observe(this, android.arch.lifecycle.Observer {
            if (null != it) {
                progress_bar.visibility = View.GONE
                if (null != it.transactionQuota) {
                    et_transaction_quota.setText(it.transactionQuota.toString())
                    ll_enter.visibility = View.VISIBLE
                    et_transaction_quota
                        .isEnabled =true
                    et_settlement_quota
                        .isEnabled =true
                    tv_query.text = "修改"
                }
                if (null != it.settlementQuota) {
                    et_settlement_quota.setText(it.settlementQuota.toString())
                }

                if (null == it.transactionQuota) {
                    group_set.visibility = View.INVISIBLE

                    group_no_set.visibility = View.VISIBLE
                } else {
                    group_set.visibility = View.VISIBLE

                    group_no_set.visibility = View.INVISIBLE
                }
            }

        })
        viewModel.mBNoMoreLD.observe(this, android.arch.lifecycle.Observer {
            if (null != it) {
                // A true no-more flag turns load-more off, and false turns it back on.
                refresh.setEnableLoadMore(!it)
            }
        })
        viewModel.mLoadMoreType.observe(this, android.arch.lifecycle.Observer {
            if (null != it) {
                when (it) {
                    // Loading is ignored here, while success or error ends the footer state so
                    // another load-more can start.
                    BaseViewModel.success, BaseViewModel.error -> refresh.finishLoadMore()
                }
            }
        })
    }

    private fun setUpUIListener() {
        tv_query.setOnClickListener {

            // Both fields must be non-blank before either is parsed, and the same message is shown
            // for either one.
            if (et_transaction_quota
                    .text.toString()
                    .isBlank()) {
                showMessage("请填写交易额和结算额")
                return@setOnClickListener
            }

            if (et_settlement_quota
                    .text.toString()
                    .isBlank()) {
                showMessage("请填写交易额和结算额")
                return@setOnClickListener
            }

            val transactionQuota = et_transaction_quota.text.toString().toLong()

            val settlementQuota = et_settlement_quota.text.toString().toLong()

            // Each quota must be at least 100, so 99 and 500 is rejected while 100 and 100 goes on
            // to the view model.
            if (transactionQuota < 100 || settlementQuota < 100) {
                showMessage("输入有误，请重新填写")
                return@setOnClickListener
            }

            viewModel.setTargetAmountCase(transactionQuota, settlementQuota)
        }

        ll_retry.setOnClickListener {
            // Retry repeats the initial load, and the load-state observer switches the panels
            // again.
            viewModel.getData()
        }

        refresh.setOnLoadMoreListener {
            // Each pull-up asks for another page, which arrives through the page-list observer.
            viewModel.getPastTargetPageList()
        }
    }
}
