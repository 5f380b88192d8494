/*
 * Shows one member's header (avatar, name, team), a switch for a permission setting and a paged
 * log panel, all driven by a CustomerPersonViewModel built from the KpiHeadBean carried in the
 * launching Intent. initUI builds the view model, wires the click listeners and LiveData
 * observers, then starts the first request. The observers turn view-model state into view changes.
 * The switch stays disabled while a change is pending, and a false result flips it back. Log rows
 * live in the controller's mMenusLogBean list: the initial log observer replaces it, load-more
 * appends to it, and both rebuild the models.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.person

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex.CustomerExController
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import kotlinx.android.synthetic.main.activity_customer_person.*

/**
 * 成员权限列表
 */
class CustomerPersonActivity : BaseActivity() {
    lateinit var controller: CustomerExController
    lateinit var viewModel: CustomerPersonViewModel

    companion object {
        /**
         * Key for the Parcelable KpiHeadBean written by open and read back in initUI.
         */
        private val EXTRA_MEMBER = "extra_member"

        /**
         * Launch entry point; initUI force-unwraps this extra, so the screen must be started with
         * it.
         */
        fun open(context: Context, kpiHeadBean: KpiHeadBean) {
            Intent(context, CustomerPersonActivity::class.java).apply {
                putExtra(EXTRA_MEMBER, kpiHeadBean)
            }.let {
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_person

    override fun initUI() {
        setTitle("成员权限设置")
        val kpi = intent.getParcelableExtra<KpiHeadBean>(EXTRA_MEMBER)
        // kpi!! throws a NullPointerException if the Activity was started without the extra; the
        // factory hands the bean to the view model's constructor.
        viewModel = ViewModelProviders.of(this, CustomerPersonViewModelFactory(kpi!!)).get(CustomerPersonViewModel::class.java)
        controller = CustomerExController()
        recycler.layoutManager = LinearLayoutManager(this@CustomerPersonActivity)
        recycler.setController(controller)
        setUpUIListener()
        setUpLiveData()
        // Starts the first load; the retry row calls the same method after an error.
        viewModel.getData()
    }

    /**
     * 获取数据
     */
    private fun setUpLiveData() {
        viewModel.run {
            //获取后台数据成功，对应进行处理
            mKpiHeadBeanLD.observe(this@CustomerPersonActivity, Observer {
                if (it != null) {
                    GlideUtilPlus.display(iv_head_img, it.headUrl, R.drawable.icon_grph_mrtx, R.drawable.icon_grph_mrtx)
                    tv_name.text = it.name
                    tv_hospital_name.text = it.teamName
                }
            })
            //权限设置后台返回，判断是否修改成功，如果没有修改仍为修改前状态
            mSetMenusLD.observe(this@CustomerPersonActivity, Observer {
                // Re-enables the switch whatever the result. On false the toggle is undone: the
                // user turns it on, the result is false, and the switch goes back off. A null
                // result leaves the switch as it is.
                switch_status.isEnabled = true
                if (it != null && it.not()) {
                    switch_status.isChecked = switch_status.isChecked.not()
                }
            })
            //获取日志日志数据，将对应的日志信息展示
            mMenusLogBeanLD.observe(this@CustomerPersonActivity, Observer {
                if (it != null) {
                    // Appends the next page to the rows already shown instead of replacing them.
                    controller.mMenusLogBean.addAll(it)
                    controller.requestModelBuild()
                }
            })
            //初次获取日志，展开日志视图
            mInitMenusLogBeanLD.observe(this@CustomerPersonActivity, Observer {
                // A null or empty list only shows a message and leaves the panel hidden.
                if (it.isNullOrEmpty()) {
                    showMessage("暂无日志")
                } else {
                    ll_log.visibility = View.VISIBLE
                    // Starts the panel one content height below its place and slides it to 0 over
                    // 200 ms. setListener(null) clears the close listener left by iv_close, which
                    // would otherwise hide the panel when this animation ends.
                    ll_log.translationY = fl_content.height.toFloat()
                    ll_log.animate().translationY(0F)
                            .setDuration(200)
                            .setListener(null)
                            .start()
                    // Clears the list so reopening the panel does not duplicate earlier rows.
                    controller.mMenusLogBean.clear()
                    controller.mMenusLogBean.addAll(it)
                    controller.requestModelBuild()
                }
            })
            //获取历史权限设置成功，展示并监听
            mBMenusLD.observe(this@CustomerPersonActivity, Observer {
                // The switch is shown even on a null value; null keeps its current checked state.
                switch_status.visibility = View.VISIBLE
                if (it != null) {
                    switch_status.isChecked = it
                }
            })
            //设置获取历史权限相关提示文字内容
            mMsgInit.observe(this@CustomerPersonActivity, Observer {
                tv_error_msg.text = it
            })
            //设置获取历史权限请求的状态
            mLoadInitType.observe(this@CustomerPersonActivity, Observer {
                // Loading shows the spinner, success hides both views, and error swaps the spinner
                // for the retry row.
                when (it) {
                    BaseViewModel.loading -> {
                        //正常加载布局隐藏
                        progress_bar.visibility = View.VISIBLE
                        ll_retry.visibility = View.GONE
                    }
                    BaseViewModel.success -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.GONE
                    }
                    BaseViewModel.error -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.VISIBLE
                    }
                }
            })
            //加载更多提示文字
            mMsgMore.observe(this@CustomerPersonActivity, Observer {
                showMessage(it)
            })
            //加载更多请求的状态
            mLoadLogType.observe(this@CustomerPersonActivity, Observer {
                when (it) {
                    BaseViewModel.loading -> {
                    }
                    // Both success and error end the load-more indicator so the footer does not
                    // keep spinning.
                    BaseViewModel.success -> {
                        smart_refresh.finishLoadMore()
                    }
                    BaseViewModel.error -> {
                        smart_refresh.finishLoadMore()
                    }
                }
            })
            //设置是否有下一页
            mLogLoadmoreLD.observe(this@CustomerPersonActivity, Observer {
                if (it != null) {
                    // False turns off further load-more for the remaining session of the list.
                    smart_refresh.setEnableLoadMore(it)
                }
            })
            //加载获取指定日志请求的状态
            mLoadIntLogType.observe(this@CustomerPersonActivity, Observer {
                when (it) {
                    // A blocking dialog covers the specific-log query until it succeeds or fails.
                    BaseViewModel.loading -> showLoadingDialog("正在查询...")
                    BaseViewModel.success -> closeLoadingDialog()
                    BaseViewModel.error -> closeLoadingDialog()
                }
            })
        }
    }

    /**
     * 界面点击监听
     */
    private fun setUpUIListener() {
        //设置权限点击
        switch_status.setOnClickListener {
            // By the time this runs, isChecked already holds the new value. Disabling the switch
            // blocks another toggle until mSetMenusLD answers.
            switch_status.isEnabled = false
            viewModel.setMenus(switch_status.isChecked)
        }
        //重试
        ll_retry.setOnClickListener {
            viewModel.getData()
        }
        //指定日志点击
        ll_set_log.setOnClickListener {
            viewModel.getIntLog()
        }
        //关闭日志
        view_content.setOnClickListener {
            // A tap on the backdrop reuses the close animation.
            iv_close.performClick()
        }
        iv_close.setOnClickListener {
            // Slides down by the content height from 0, then sets GONE when the animation ends.
            ll_log.translationY = 0F;
            ll_log.animate()
                    .translationY(fl_content.height.toFloat())
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            ll_log.visibility = View.GONE
                        }
                    })
                    .start()
        }
        //加载更多
        smart_refresh.setOnLoadMoreListener {
            // Requests the next page; its results come back through mMenusLogBeanLD, mLoadLogType
            // and mLogLoadmoreLD.
            viewModel.getLog()
        }

    }
}
