/*
 * Shows a ranking of personal performance for a chosen team and date range. Listeners write
 * `beginTime`, `endTime`, `bizId` and a preset type into the view model. LiveData observers push
 * its state back into the team label, the date labels, the preset highlights, the list controller
 * and the loading, retry and content panes. Picking dates, presets or a team only changes
 * view-model fields and labels. Only `getData` (at start or on retry) and the query button fetch
 * data.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.app.datepicker.DateScrollerDialog
import com.app.datepicker.data.Type
import com.app.datepicker.listener.OnDateSetListener
import com.app.library.utils.TimeUtil
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.dialog.SelectBottomSheetDialog
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList

import kotlinx.android.synthetic.main.activity_performance_top.*

import java.util.Date

class PerformanceTopActivity:BaseActivity() {
    /**
     * Assigned in `initUI`. The date callbacks and click listeners read it, so they only work
     * after `initUI` has run.
     */
    lateinit var viewModel: PreformanceTopViewModel
    /**
     * Built on the first tap of `ll_item` and reused afterwards, so its team list is the one
     * present at that first tap.
     */
    var selectBottomSheetDialog: SelectBottomSheetDialog?=null
    lateinit var controller: PerformanceTopController
    lateinit var controllerSelect: PerformanceTopSelectController
    /**
     * Both dialogs are built in `init`, before any lifecycle call, so their bounds and start
     * position are fixed at construction.
     */
    val dialogBegin: DateScrollerDialog
    val dialogEnd: DateScrollerDialog

    companion object {
        /**
         * Starts the screen with no extras, so every filter starts from the view model's own
         * defaults.
         */
        fun open(context: Context) {
            val i = Intent(context, PerformanceTopActivity::class.java)
            context.startActivity(i)
        }
    }

    /**
     * The lower bound uses Long math: 86,400,000 ms per day times 36,500 days is about 3.15e12 ms,
     * which would overflow Int. The upper bound is construction time, so dates after the screen
     * opened cannot be picked.
     */
    init {
        val builder = DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - (24 * 60 * 60 * 1000L) * 365L*100)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(System.currentTimeMillis())
                .setCallback(object : OnDateSetListener {
                    // Stores the chosen start day as a string and emits `TYPE_NONE`. The observer
                    // then shows the new label and clears every preset highlight without
                    // reloading.
                    override fun onDateSet(timePickerView: DateScrollerDialog?, millseconds: Long) {
                        viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                        viewModel.mTypeSelectLD.setValue(PreformanceTopViewModel.TYPE_NONE)

                    }
                })

        dialogBegin = builder.build()
        val builderEnd = DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - (24 * 60 * 60 * 1000L) * 365L*100)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(System.currentTimeMillis())
                .setCallback(object : OnDateSetListener {
                    override fun onDateSet(timePickerView: DateScrollerDialog?, millseconds: Long) {
                        // Same as the start dialog, but for `endTime`.
                        viewModel.endTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                        viewModel.mTypeSelectLD.setValue(PreformanceTopViewModel.TYPE_NONE)
                    }
                })

        dialogEnd = builderEnd.build()

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_performance_top
    }

    override fun initUI() {
        // Obtained first because the observers, listeners and `getData` below all depend on it.
        viewModel = ViewModelProviders.of(this).get(PreformanceTopViewModel::class.java)
        setTitle("个人业绩排行")

        controller = PerformanceTopController(this)
        recycler.setLayoutManager(LinearLayoutManager(this))
        recycler.setController(controller)

        // Builds the list once with whatever `lists` the new controller holds, before any data
        // arrives.
        recycler.requestModelBuild()

        // Observers are registered before `getData` runs, so its loading and result states have an
        // observer to reach.
        setUpUIListener()
        setUpLiveData()

        viewModel.getData()
    }

    private fun setUpLiveData() {
        viewModel.mPersonTeamLD.observe(this, Observer {
            // A null team leaves the previous name on screen.
            if(it!=null){
                tv_team_name.text=it.teamName
            }
        })
        viewModel.mRecordRankListBeanLD.observe(this, Observer {
            // The value is handed over as received, then the list is rebuilt.
            controller.lists = it
            controller.requestModelBuild()
        })
        // Date labels refresh for every value. Highlights are cleared only for non-null values,
        // and then the matching preset is re-selected. For example, `TYPE_MONTH` clears all six
        // and selects month, while `TYPE_NONE` matches no branch, so all stay cleared.
        viewModel.mTypeSelectLD.observe(this, Observer {
            tv_time_start.text=viewModel.beginTime
            tv_time_end.text=viewModel.endTime
            if(it!=null) {
                tv_time_today.setSelected(false)
                tv_time_yesterday.setSelected(false)
                tv_time_weeks.setSelected(false)
                tv_time_month.setSelected(false)
                tv_time_quarter.setSelected(false)
                tv_time_year.setSelected(false)
            }
            when(it){
                PreformanceTopViewModel.TYPE_TODAY->{
                    tv_time_today.setSelected(true)
                }
                PreformanceTopViewModel.TYPE_YESTERDAY->{
                    tv_time_yesterday.setSelected(true)
                }
                PreformanceTopViewModel.TYPE_WEEKS->{
                    tv_time_weeks.setSelected(true)
                }
                PreformanceTopViewModel.TYPE_MONTH->{
                    tv_time_month.setSelected(true)
                }
                PreformanceTopViewModel.TYPE_QUARTER->{
                    tv_time_quarter.setSelected(true)
                }
                PreformanceTopViewModel.TYPE_YEAR->{
                    tv_time_year.setSelected(true)
                }
            }
        })


        // The initial load shows exactly one of spinner, retry pane or content. Any other value
        // leaves visibility as it was.
        viewModel.mLoadInitType.observe(this, Observer {
            when (it) {
                BaseViewModel.loading -> {
                    progress_bar.visibility = View.VISIBLE
                    ll_retry.visibility = View.GONE
                    cl_content.visibility = View.GONE

                }
                BaseViewModel.error -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.VISIBLE
                    cl_content.visibility = View.GONE
                }
                BaseViewModel.success -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.GONE
                    cl_content.visibility = View.VISIBLE
                }
            }
        })

        // Later queries keep the content visible and use a modal loading dialog instead. Both
        // error and success close it.
        viewModel.mLoadMoreType.observe(this, Observer {
            when (it) {
                BaseViewModel.loading -> {
                    showLoadingDialog("正在查询")
                }
                BaseViewModel.error -> {
                    closeLoadingDialog()
                }
                BaseViewModel.success -> {
                    closeLoadingDialog()
                }
            }
        })


        // An initial-load error fills the retry pane text and is also shown as a message.
        viewModel.mMsgInit.observe(this, Observer {
            if (it != null) {
                tv_error_msg.text = it
                showMessage(it)
            }
        })
        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })
    }

    private fun setUpUIListener() {
        // Retry repeats the full initial load, not just the rank query.
        ll_retry.setOnClickListener {
            viewModel.getData()
        }
        ll_item.setOnClickListener {

            // The list and the default highlight (the first team, or null when empty) are taken
            // from `mPersonTeamList` only here. A list that changes later is not seen by the
            // existing dialog.
            if (selectBottomSheetDialog == null) {
                val dialog= SelectBottomSheetDialog.newInstance(
                        "选择队伍")
                // Choosing a team updates the label through `mPersonTeamLD`. It sets `bizId` only
                // when `teamId` is non-null, so a null id keeps the previous one. The dialog then
                // closes, but no query runs.
                val selectController = PerformanceTopSelectController {
                    view: View, personTeamList: PersonTeamList ->
                    viewModel.mPersonTeamLD.value=personTeamList
                    personTeamList.teamId?.let {
                        viewModel.bizId = it
                    }
                    dialog.dismiss()
                }

                selectController.lists = viewModel.mPersonTeamList
                selectController.selectPersonTeamList = viewModel.mPersonTeamList.firstOrNull()
                dialog.controller = selectController
                selectBottomSheetDialog = dialog
            }
            selectBottomSheetDialog?.show(supportFragmentManager, "xxxxxxx")

        }
        tv_query.setOnClickListener {
          // After the initial load, this is the only path that re-fetches the rank list. It uses
          // whatever the view-model fields hold at tap time.
          viewModel.getRecordRankList()
        }


        // Opens the start-date picker; its callback updates `beginTime`.
        ll_time_start.setOnClickListener {
            dialogBegin.show(supportFragmentManager,"selectDatabengin")
        }
        ll_time_end.setOnClickListener {
            dialogEnd.show(supportFragmentManager,"selectDatabengin")
        }

        tv_time_today.setOnClickListener {
            // Today and yesterday set begin and end to the same day. The fields are written before
            // the type is emitted, because the observer reads them when the type changes.
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_TODAY
        }
        tv_time_yesterday.setOnClickListener {
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_YESTERDAY
        }
        tv_time_weeks.setOnClickListener {
            // The week, month, quarter and year presets span the start and end of the current
            // period, each formatted as a date string.
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeekmorning())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeeknight())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_WEEKS
        }
        tv_time_month.setOnClickListener {
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthmorning())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthnight())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_MONTH
        }

        tv_time_quarter.setOnClickListener {
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterStartTime())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterEndTime())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_QUARTER
        }
        tv_time_year.setOnClickListener {
            viewModel.beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearStartTime())
            viewModel.endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearEndTime())
            viewModel.mTypeSelectLD.value=PreformanceTopViewModel.TYPE_YEAR
        }



    }



}
