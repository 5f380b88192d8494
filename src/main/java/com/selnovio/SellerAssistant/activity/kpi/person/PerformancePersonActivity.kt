/*
 * Shows one person's sales performance as a list of cards built by an Epoxy-style controller from
 * data the view model publishes. initData asks the view model for data over the controller's begin
 * and end times. Each data LiveData observer copies its value into one controller field and then
 * rebuilds the list. The load-state observers switch between a spinner, a retry panel and the
 * list. Users with manage rights also get a title-bar button that opens a popup menu leading to
 * customer and person screens.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.exponent.customer.CustomerListActivity
import com.selnovio.SellerAssistant.activity.kpi.exponent.person.CustomerPersonActivity
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean

import kotlinx.android.synthetic.main.activity_performance_person.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述 销售业绩_tab_个人明细
 */
class PerformancePersonActivity : BaseActivity() {

    lateinit var viewModel: PreformancePersonViewModel
    lateinit var controller: PerformancePersonController
    /**
     * Stays null until the manage-rights button is first inflated; the null check in the head
     * observer uses it so the button is added to the title bar only once.
     */
    var ivRightView: LinearLayout? = null

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, PerformancePersonActivity::class.java))
        }
    }

    override fun initUI() {
        setTitle("个人业绩明细")
        // Scoped to this activity, so the same view model instance is returned to this activity
        // and its data is not refetched through a new instance.
        viewModel = ViewModelProviders.of(this).get(PreformancePersonViewModel::class.java)
        controller = PerformancePersonController(this, viewModel)

        recycler.setLayoutManager(LinearLayoutManager(this))
        recycler.setController(controller)
        //UI监听
        setUpUIListener()
        //设置数据监听
        setUpLiveData()
    }

    override fun initData() {
        super.initData()
        // The time range comes from the controller, so any change to beginTime or endTime takes
        // effect on the next getData call.
        viewModel.getData(controller.beginTime, controller.endTime)
    }

    private fun setUpUIListener() {
        // Retry reuses the same time range as the first load.
        ll_retry.setOnClickListener {
            viewModel.getData(controller.beginTime, controller.endTime)
        }
    }

    internal fun refreshData() {
        // Every data observer and the EventBus handler end here, so the whole list is rebuilt from
        // whichever controller fields are currently set.
        controller.requestModelBuild()
    }

    private fun setUpLiveData() {
        //kpi头布局
        viewModel.mKpiHeadBeanLD.observe(this, Observer<KpiHeadBean?> { mKpiHeadBean: KpiHeadBean? ->
            controller.kpiHeadBean = mKpiHeadBean
            refreshData()

            // Requires authManage to be exactly true; null or false adds no button, and a later
            // head update does not remove a button already added.
            if (mKpiHeadBean?.authManage == true && ivRightView == null) {
                ivRightView = (LayoutInflater.from(mActivity).inflate(R.layout.iv_right_view, null) as LinearLayout) .apply {
                    mTitleBar.addRightView(this)
                    setOnClickListener {
                        showMenu(it, R.menu.popup_xiaoming_menu)
                    }
                }
            }
        })

        //个人业绩-业绩构成
        viewModel.mPersonRecordBeanLD.observe(this, Observer<TeamPerfBean?> { mTeamPerfBean: TeamPerfBean? ->
            controller.personRecordBean = mTeamPerfBean
            refreshData()
        })

        //总业绩按照比例展示
        viewModel.mTotalOrderByTimeBeanLD.observe(this, Observer<TotalOrderByTimeBean?> { mTotalOrderByTimeBean: TotalOrderByTimeBean? ->
            controller.totalOrderByTimeBean = mTotalOrderByTimeBean
            refreshData()
        })

        //个人业绩目标更新通知
        viewModel.mMemberTargetAmountLD.observe(this, Observer<MemberTargetAmountBean?> { mMemberTargetAmountBean: MemberTargetAmountBean? ->
            controller.memberTargetAmount = mMemberTargetAmountBean
            refreshData()
        })

        // Exactly one of spinner, retry panel and list is visible per known state; any other
        // value, including null, leaves the views as they are.
        viewModel.mLoadInitType.observe(this, Observer<Int?> {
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

        // Later queries show a modal dialog instead of hiding the list, and both success and error
        // close it.
        viewModel.mLoadMoreType.observe(this, Observer<Int?> {
            when (it) {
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
        })

        viewModel.mMsgInit.observe(this, Observer<String?> {
            // The first-load error text goes into the retry panel, while mMsgMore messages below
            // are shown through showMessage.
            tv_error_msg.text = it
        })
        viewModel.mMsgMore.observe(this, Observer<String?> {
            showMessage(it)
        })
    }


    override fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread and has the same effect as the mMemberTargetAmountLD observer, so a
     * target posted from elsewhere updates the card without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(memberTargetAmountBean: MemberTargetAmountBean) {
        controller.memberTargetAmount = memberTargetAmountBean
        refreshData()
    }

    internal fun showMenu(view: View, menuRes: Int) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(menuRes, popupMenu.menu)
        // If the menu is not a MenuBuilder, no listener is set and the popup is never shown.
        if (popupMenu.menu is MenuBuilder) {
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.item_customer_permissions -> {
                        // With no head data yet, the tap does nothing but is still consumed.
                        controller.kpiHeadBean?.let { kpiHeadBean ->
                            CustomerListActivity.open(this, kpiHeadBean)
                        }
                    }
                    R.id.item_person_permissions -> {
                        controller.kpiHeadBean?.let { kpiHeadBean ->
                            CustomerPersonActivity.open(this, kpiHeadBean)
                        }
                    }
                }
                // Every item click, matched or not, is reported as handled.
                true
            }
            popupMenu.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_performance_person
    }

}
