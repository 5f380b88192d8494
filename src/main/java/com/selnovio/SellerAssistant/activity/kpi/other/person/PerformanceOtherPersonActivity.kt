/*
 * Shows one person's performance detail screen, built from a person id passed in the launching
 * intent. A view model keyed by that id exposes several LiveData streams. Each data result is
 * stored on a controller field and triggers a rebuild of the recycler list. Status streams switch
 * between the progress bar, retry row and list, or show a loading dialog and messages. Once header
 * data arrives, a title-bar button opens a popup menu that launches customer screens with that
 * header. Target-amount updates received over the event bus also replace the controller value and
 * rebuild the list.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.annotation.MenuRes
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
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean

import kotlinx.android.synthetic.main.activity_performance_person.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PerformanceOtherPersonActivity:BaseActivity() {

    /**
     * Both lateinit fields are assigned in initUI; initData and the retry listener read them, so
     * touching them earlier throws.
     */
    lateinit var controller: PerformanceOtherPersonController
    lateinit var viewModel: PreformanceOtherPersonViewModel
    /**
     * Stays null until the first header result, so the title bar gets exactly one button however
     * many times the header is emitted.
     */
    var ivRightView: LinearLayout? = null

    companion object {
        private var EXTRA_PER_ID = "extra_per_id"
        /**
         * Passing the id through this extra is what initUI relies on, since it unwraps the value
         * with !!.
         */
        fun open(context: Context, perId: String) {
            val intent = Intent(context, PerformanceOtherPersonActivity::class.java)
            intent.putExtra(EXTRA_PER_ID, perId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_performance_person
    }


    override fun isBindEventBus(): Boolean {
        return true
    }

    override fun initUI() {
        setTitle("个人业绩明细")
        val perId = intent.getStringExtra(EXTRA_PER_ID)
        // The factory receives the id, and perId!! throws if the screen was started without the
        // extra.
        viewModel = ViewModelProviders.of(this, PreformanceOtherPersonViewModelFactory(perId!!)).
                get(PreformanceOtherPersonViewModel::class.java)
        controller = PerformanceOtherPersonController(this, viewModel)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)
        setUpUIListener()
        setUpLiveData()
    }

    override fun initData() {
        super.initData()
        // The first load uses whatever begin and end times the controller currently holds.
        viewModel.getData(controller.beginTime, controller.endTime)
    }

    private fun setUpUIListener() {
        ll_retry.setOnClickListener {
            // Retry repeats the request with the controller's current time range.
            viewModel.getData(controller.beginTime, controller.endTime)
        }
    }

    fun refreshData() {
        // Every observer calls this after setting its field, so the list is rebuilt from whichever
        // results have arrived so far.
        controller.requestModelBuild()
    }

    private fun setUpLiveData() {
        viewModel.mKpiHeadBeanLD.observe(this, Observer {
            controller.kpiHeadBean = it
            refreshData()
            if (ivRightView == null) {
                // Inflated with a null parent because the title bar adds it itself.
                ivRightView = LayoutInflater.from(mActivity).inflate(R.layout.iv_right_view, null) as LinearLayout
                mTitleBar.addRightView(ivRightView!!)
                ivRightView?.setOnClickListener {
                    showMenu(it, R.menu.popup_xiaoming_menu)
                }
            }
        })
        viewModel.mPersonRecordBeanLD.observe(this, Observer {
            controller.personRecordBean = it
            refreshData()
        })
        viewModel.mTotalOrderByTimeBeanLD.observe(this, Observer {
            controller.totalOrderByTimeBean = it
            refreshData()
        })
        viewModel.mMemberTargetAmountLD.observe(this, Observer {
            // Replaced both by the view model stream and by event bus updates, whichever arrives
            // last.
            controller?.memberTargetAmount = it
            refreshData()
        })
        viewModel.mMsgInit.observe(this, Observer {
            tv_error_msg.text = it
        })
        // Initial-load state decides which single view is visible; values other than the three
        // known states change nothing.
        viewModel.mLoadInitType.observe(this, Observer {
            it?.let {
                when {
                    it == BaseViewModel.loading -> {
                        progress_bar.visibility = View.VISIBLE
                        ll_retry.visibility = View.GONE
                        recycler.visibility = View.GONE
                    }
                    it == BaseViewModel.success -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.GONE
                        recycler.visibility = View.VISIBLE
                    }
                    it == BaseViewModel.error -> {
                        progress_bar.visibility = View.GONE
                        ll_retry.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    }
                }
            }

        })
        // Later loads keep the list on screen and only show or close a blocking dialog.
        viewModel.mLoadMoreType.observe(this, Observer {
            it?.let {
                when {
                    it == BaseViewModel.loading -> {
                        showLoadingDialog("正在查询...")
                    }
                    it == BaseViewModel.success -> {
                        closeLoadingDialog()
                    }
                    it == BaseViewModel.error -> {
                        closeLoadingDialog()
                    }
                }
            }
        })
        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })
    }

    // 跟新之后的信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(memberTargetAmountBean: MemberTargetAmountBean) {
        controller.memberTargetAmount = memberTargetAmountBean
        refreshData()
    }

    fun showMenu(v: View, @MenuRes menuRes: Int): Unit {
        val popup = PopupMenu(this, v)
        popup.menuInflater.inflate(menuRes, popup.menu)
        // The listener is set and the popup shown only when the menu is a MenuBuilder; otherwise
        // nothing appears.
        if (popup.menu is MenuBuilder) {
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.item_customer_permissions -> {
                        // Both menu actions do nothing while no header data has been received.
                        controller.kpiHeadBean?.let {
                            CustomerListActivity.open(this, it)
                        }
                    }
                    R.id.item_person_permissions -> {
                        controller.kpiHeadBean?.let {
                            CustomerPersonActivity.open(this, it)
                        }
                    }
                }
                // Returns true for every item, marking each click as handled.
                true
            }
            popup.show()
        }
    }
}
