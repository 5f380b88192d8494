/*
 * Shows one DocListBean's header details and two server-backed switches, plus a log panel that
 * slides up over fl_content with paged loading. initUI builds the ViewModel from the DocListBean
 * that open() put in the Intent, then wires the click listeners and LiveData observers, and starts
 * the first load. Each switch click disables that switch until its result LiveData answers. The
 * log panel works in two steps: getIntLog replaces the controller's list and slides the panel in,
 * and getLog appends later pages through load-more.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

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
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_customer_ex.*

class CustomerExActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_ex
    }

    // The controller's mMenusLogBean list is filled by two observers: the first log query replaces
    // it, and load-more appends to it. Each change is followed by requestModelBuild.
    lateinit var controller: CustomerExController
    lateinit var viewModel: CustomerExViewModel

    override fun initUI() {
        setTitle("客户权限设置")

        // The factory gets the DocListBean from the Intent extra. The !! throws if the activity
        // was started without that extra, so start it through open().
        viewModel = ViewModelProviders.of(this, CustomerExViewModelFactory(intent.getParcelableExtra<DocListBean>(EXTRA_MEMBER)!!)).get(CustomerExViewModel::class.java)

        controller = CustomerExController()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)

        setUpUIListener()
        setUpLiveData()

        // Progress of this first load comes back through mLoadInitType, and an error shows
        // ll_retry.
        viewModel.getData()
    }

    private fun setUpUIListener() {
        switch_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // CompoundButton toggles isChecked before it calls the click listener, so the
                // value sent is the state the user asked for. Disabling the switch blocks further
                // taps until mSetMenusLD re-enables it.
                switch_status.isEnabled = false
                viewModel.setMenus(switch_status.isChecked)
            }
        })
        switch_scan_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Works the same way as the first switch, but its result comes back through
                // mSetScanLD.
                switch_scan_status.isEnabled = false
                viewModel.setUpClinicGuide(switch_scan_status.isChecked)
            }
        })

        ll_retry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry runs the same first load that initUI starts.
                viewModel.getData()
            }
        })

        //查询操作日志
        ll_set_log.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.getIntLog()
            }
        })

        view_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the backdrop closes the panel through iv_close's handler, so the
                // slide-out code exists in one place.
                iv_close.performClick()
            }
        })

        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resetting translationY to 0 starts the slide-out from the open position. The
                // panel then moves down by fl_content's height and becomes GONE at the end, so it
                // no longer takes touches.
                ll_log.translationY = 0F
                ll_log.animate()
                        .translationY(fl_content.height.toFloat())
                        .setDuration(200L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)

                                ll_log.visibility = View.GONE
                            }
                        }).start()
            }
        })

        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Each further page arrives through mMenusLogBeanLD and is appended to the list.
                viewModel.getLog()
            }
        })
    }

    private fun setUpLiveData() {
        viewModel.mDocListBeanLD.observe(this, object : Observer<DocListBean> {
            override fun onChanged(docListBean: DocListBean?) {
                if (docListBean != null) {
                    GlideUtilPlus.display(iv_head_img, docListBean.headImg, R.drawable.icon_grph_mrtx, R.drawable.icon_grph_mrtx)
                    tv_name.text = docListBean.name
                    tv_hospital_name.text = docListBean.hospitalName
                }
            }
        })

        viewModel.mSetMenusLD.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                switch_status.isEnabled = true
                // A false result means the request failed, so the switch is flipped back from the
                // state the tap gave it. For example, a switch that was off becomes checked on
                // tap, setMenus(true) is sent, and a false answer unchecks it again. A null result
                // leaves the switch as it is.
                if (aBoolean == false) {
                    switch_status.isChecked = !switch_status.isChecked
                }
            }
        })

        viewModel.mSetScanLD.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                switch_scan_status.isEnabled = true
                if (aBoolean == false) {
                    switch_scan_status.isChecked = !switch_scan_status.isChecked
                }
            }
        })

        viewModel.mMsgMore.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                // Messages from the ViewModel's requests are shown as short user messages.
                showMessage(t)
            }
        })

        viewModel.mMenusLogBeanLD.observe(this, object : Observer<List<MenusLogBean>> {
            override fun onChanged(t: List<MenusLogBean>?) {
                if (t != null) {
                    // These rows are added without clearing, so they follow the rows already
                    // loaded.
                    controller.mMenusLogBean.addAll(t)
                    controller.requestModelBuild()
                }
            }
        })

        //查询操作日志返回UI
        viewModel.mInitMenusLogBeanLD.observe(this, object : Observer<List<MenusLogBean>> {
            override fun onChanged(t: List<MenusLogBean>?) {
                // An empty or null result leaves the panel closed. Otherwise the panel starts one
                // fl_content height below and animates up to 0.
                if (t.isNullOrEmpty()) {
                    showMessage("暂无日志")
                } else {
                    ll_log.visibility = View.VISIBLE
                    ll_log.translationY = fl_content.height.toFloat()
                    ll_log.animate()
                            .translationY(0F)
                            .setDuration(200L)
                            .setListener(null)
                            .start()
                    // The first query replaces the earlier rows instead of adding to them.
                    controller.mMenusLogBean.clear()
                    controller.mMenusLogBean.addAll(t!!)
                    controller.requestModelBuild()
                }
            }
        })

        viewModel.mBMenusLD.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // The switch appears only once its state arrives. A null state makes it visible
                // but leaves its checked value unchanged.
                switch_status.visibility = View.VISIBLE
                if (t != null) {
                    switch_status.isChecked = t
                }
            }
        })

        viewModel.mBScanLD.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                switch_scan_status.visibility = View.VISIBLE
                if (t != null) {
                    switch_scan_status.isChecked = t
                }
            }
        })

        viewModel.mMsgInit.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                tv_error_msg.text = s
            }
        })

        viewModel.mLoadInitType.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Load states are matched against BaseViewModel's constants. Any other value
                // changes nothing.
                when (integer) {
                    BaseViewModel.loading -> {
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
            }
        })

        viewModel.mLoadLogType.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Load-more is finished on both success and error so the footer never stays
                // spinning. The loading state needs no action here.
                when (integer) {
                    BaseViewModel.loading -> {
                    }
                    BaseViewModel.success -> {
                        smart_refresh.finishLoadMore()
                    }
                    BaseViewModel.error -> {
                        smart_refresh.finishLoadMore()
                    }
                }
            }
        })

        viewModel.mLogLoadmoreLD.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t != null) {
                    // Load-more is turned off when the ViewModel reports false, which stops getLog
                    // from being called again.
                    smart_refresh.setEnableLoadMore(t)
                }
            }
        })

        viewModel.mLoadIntLogType.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // The first log query shows a blocking dialog, which closes on both success and
                // error.
                when (integer) {
                    BaseViewModel.loading -> {
                        showLoadingDialog("正在查询...")
                    }
                    BaseViewModel.success -> {
                        closeLoadingDialog()
                    }
                    BaseViewModel.error -> {
                        closeLoadingDialog()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * This key links the extra written by open() to the read in initUI.
         */
        private var EXTRA_MEMBER = "extra_member"

        /**
         * Use this to start the screen, because initUI requires the DocListBean extra and fails
         * without it.
         */
        fun open(context: Context, docListBean: DocListBean) {
            context.startActivity(Intent(context, CustomerExActivity::class.java).apply {
                putExtra(EXTRA_MEMBER, docListBean)
            })
        }
    }

}
