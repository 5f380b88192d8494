/*
 * Builds the scrolling list for a team performance screen from team data and a date-range
 * selection, using Epoxy. Data fields are set from outside the controller, and a rebuild with
 * requestModelBuild redraws the list; a section appears only once its field is non-null. The date
 * range lives in beginTime, endTime and typeSelect. The two date dialogs and the quick-range
 * buttons change it and rebuild the list, and the query button passes it to
 * viewModel.getTotalOrderByTime. Row clicks open personal, member, resource, sales-query or
 * sub-team screens.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import com.airbnb.epoxy.EpoxyController
import com.app.datepicker.DateScrollerDialog
import com.app.datepicker.data.Type
import com.app.datepicker.listener.OnDateSetListener
import com.app.library.utils.TimeUtil
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.activity.kpi.home.ChildTeamEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.NotDataEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSalesQueryActivity
import com.selnovio.SellerAssistant.activity.kpi.other.person.PerformanceOtherPersonActivity
import com.selnovio.SellerAssistant.activity.kpi.person.OrderEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.OrderTileEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.PerformancePersonActivity
import com.selnovio.SellerAssistant.activity.kpi.person.ResourcesEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TeamAuthorityEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSalesEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectTitleEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.team.resources.PerformanceTeamResourcesActivity
import com.selnovio.SellerAssistant.model.kpi.TeamAuthorityBean
import com.selnovio.SellerAssistant.model.kpi.TeamNameListBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TeamPersonPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.galrator.library.model.login.LoginManager
import java.util.Date

class PerformanceTeamController(
    private val activity: PerformanceTeamActivity,
    private val viewModel: PreformanceTeamViewModel
) : EpoxyController() {
    /**
     * Nothing in this class assigns these data fields. A caller must set them and then call
     * requestModelBuild, or the list keeps showing the old content.
     */
    var personRecordBean: TeamPerfBean? = null
    var teamPersonPerfBeans: List<TeamPersonPerfBean>? = null
    var teamAuthorityBean: TeamAuthorityBean? = null
    var teamNameListBeans: List<TeamNameListBean>? = null
    var totalOrderByTimeBean: TotalOrderByTimeBean? = null
    /**
     * Decides whether the date-range panel is added. It flips on each tap of the time title row
     * and starts closed.
     */
    var bIsOpenSelectTime = false
    /**
     * Picks which quick-range button is marked as selected. Either date dialog resets it to
     * TYPE_NONE, so no preset stays marked after a manual pick.
     */
    var typeSelect = TimeSelectEpoxyHolder.TYPE_TODAY
    /**
     * Both ends start as the same day, today's morning formatted as a date string, so the first
     * query covers one day.
     */
    var beginTime: String = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
    var endTime: String = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())

    /**
     * The min, max and current times are read once, when the controller is built. A controller
     * that lives past midnight still caps the picker at its creation time.
     */
    var dialogBegin: DateScrollerDialog = DateScrollerDialog.Builder()
        .setType(Type.YEAR_MONTH_DAY)
        .setTitleStringId("请选择日期")
        .setMinMilliseconds(System.currentTimeMillis() - 3153600000000L)
        .setMaxMilliseconds(System.currentTimeMillis())
        .setCurMilliseconds(System.currentTimeMillis())
        .setCallback(object : OnDateSetListener {
            // After a begin date is picked, the range is kept in order. If the new begin is later
            // than the end, the end moves up to equal it. The check compares the formatted Strings
            // lexicographically. Nothing is queried until the user presses query.
            override fun onDateSet(dialog: DateScrollerDialog?, millseconds: Long) {
                beginTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                if (beginTime > endTime) endTime = beginTime
                typeSelect = TimeSelectEpoxyHolder.TYPE_NONE
                requestModelBuild()
            }
        })
        .build()
    var dialogEnd: DateScrollerDialog = DateScrollerDialog.Builder()
        .setType(Type.YEAR_MONTH_DAY)
        .setTitleStringId("请选择日期")
        .setMinMilliseconds(System.currentTimeMillis() - 3153600000000L)
        .setMaxMilliseconds(System.currentTimeMillis())
        .setCurMilliseconds(System.currentTimeMillis())
        .setCallback(object : OnDateSetListener {
            // Mirror of the begin callback: a new end earlier than begin pulls begin down to it,
            // so begin <= end holds after either dialog.
            override fun onDateSet(dialog: DateScrollerDialog?, millseconds: Long) {
                endTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                if (endTime < beginTime) beginTime = endTime
                typeSelect = TimeSelectEpoxyHolder.TYPE_NONE
                requestModelBuild()
            }
        })
        .build()

    /**
     * Sections are added in a fixed top-to-bottom order, and Epoxy diffs them by id between
     * builds. Fixed sections use constant ids, and list rows use member or team ids, which must
     * not repeat within one build.
     */
    override fun buildModels() {
        // The same personRecordBean feeds three sections. Each one copies it into a local val so
        // the null check smart-casts it.
        val model = personRecordBean
        if (model != null) {
            MonthTargetEpoxyHolder_()
                .id("本月目标")
                .teamPerfBean(model)
                .addTo(this)
        }
        val trading = personRecordBean
        if (trading != null) {
            TradingEpoxyHolder_()
                .id("团队本月业绩")
                .bShowQuestion(false)
                .personRecordBean(trading)
                .addTo(this)
        }
        val teamResult = personRecordBean
        if (teamResult != null) {
            TeamResultEpoxyHolder_()
                .id("TeamResultEpoxyHolder")
                .teamPerfBean(teamResult)
                .addTo(this)
        }
        // The resources row is always shown. It reads teamId and teamName from the view model when
        // clicked, not at build time.
        ResourcesEpoxyHolder_()
            .id("团队资源")
            .title("团队资源")
            .listener { view ->
                PerformanceTeamResourcesActivity.open(
                    view.context, viewModel.teamId, viewModel.teamName
                )
            }
            .addTo(this)
        // The sales-query row needs a loaded authority bean, a non-null and non-empty teamId, and
        // an admin or captain flag of 1. A missing flag counts as 0. If any of these fails, addIf
        // leaves the row out.
        if (teamAuthorityBean != null) {
            val teamId = teamAuthorityBean!!.teamId
            if (teamId != null) {
                var showSalesQuery = false
                if (teamId.isNotEmpty()) {
                    //当team_id存在，字段administor = 1或者字段captain = 1时，展示“售货机销量查询”入口；否则不展示；
                    showSalesQuery = (teamAuthorityBean!!.administor ?: 0) == 1 || (teamAuthorityBean!!.captain ?: 0) == 1
                }
                // The listener captures teamId, so a later change to teamAuthorityBean does not
                // alter the team a click opens.
                TeamAuthorityEpoxyHolder_()
                    .id("售货机销量查询")
                    .title("售货机销量查询")
                    .listener { view -> MachineSalesQueryActivity.openActivity(view.context, 1, teamId) }
                    .addIf(showSalesQuery, this)
            }
        }
        // Tapping the title only toggles the panel flag and rebuilds. The chosen dates survive
        // closing because they live in controller fields.
        TimeSelectTitleEpoxyHolder_()
            .id("TimeSelectTitleEpoxyHolder_")
            .beginTime(beginTime)
            .endTime(endTime)
            .listener { _ ->
                bIsOpenSelectTime = bIsOpenSelectTime.not()
                requestModelBuild()
            }
            .addTo(this)
        // The panel is added only while bIsOpenSelectTime is true. Every preset listener below
        // sets both ends and the matching type, then rebuilds, but does not query.
        TimeSelectEpoxyHolder_()
            .id("TimeSelectEpoxyHolder")
            .beginTime(beginTime)
            .endTime(endTime)
            .beginListener { _ ->
                dialogBegin.show(
                    activity.supportFragmentManager,
                    "selectDatabengin"
                )
            }
            .endListener { _ ->
                dialogEnd.show(
                    activity.supportFragmentManager,
                    "selectDataend"
                )
            }
            .typeSelect(typeSelect)
            .queryListener {
                // Sends the currently shown range, which can be a preset or manual picks, to the
                // view model.
                viewModel.getTotalOrderByTime(beginTime, endTime)
            }
            .todayListener {
                // Today and yesterday set begin and end to the same morning, giving a one-day
                // range.
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                typeSelect = TimeSelectEpoxyHolder.TYPE_TODAY
                requestModelBuild()
            }
            .yesterdayListener {
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                typeSelect = TimeSelectEpoxyHolder.TYPE_YESTERDAY
                requestModelBuild()
            }
            .weeksListener {
                // Week, month, quarter and year use separate start and end helpers, so begin and
                // end differ.
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeekmorning())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeeknight())
                typeSelect = TimeSelectEpoxyHolder.TYPE_WEEKS
                requestModelBuild()
            }
            .monthListener {
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthmorning())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthnight())
                typeSelect = TimeSelectEpoxyHolder.TYPE_MONTH
                requestModelBuild()
            }
            .quarterListener {
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterStartTime())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterEndTime())
                typeSelect = TimeSelectEpoxyHolder.TYPE_QUARTER
                requestModelBuild()
            }
            .yearListener {
                beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearStartTime())
                endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearEndTime())
                typeSelect = TimeSelectEpoxyHolder.TYPE_YEAR
                requestModelBuild()
            }
            .addIf(bIsOpenSelectTime, this)
        // The sales block, order header and order rows appear only after totalOrderByTimeBean has
        // been set.
        if (totalOrderByTimeBean != null) {
            TimeSalesEpoxyHolder_()
                .id("TimeSalesEpoxyHolder")
                .bShowQuestion(false)
                .totalOrderByTimeBean(totalOrderByTimeBean!!)
                .listener {
                    // Shows a fixed explanation of the sales figures. Both callbacks are empty, so
                    // the dialog only informs and then closes.
                    MDialog.getInstance().showDialog(
                        activity,
                        "提示",
                        "支付订单：所有已支付订单的数量；\n\n交易额：所有已支付订单的金额之和；\n\n结算订单：所有已结算订单的数量；\n\n结算额：所有已结算订单的金额之和；\n\n开单医生：所有关联医生中，开过单的医生数（去重）；\n\n开单数：所有关联医生的开单数量之和；\n\n患者总数：所有关联医生的患者数之和（去重）。",
                        "知道了",
                        null,
                        object : MDialog.ResultBack {
                            override fun onPositive() {}
                            override fun onNegative() {}
                        },
                        true
                    )
                }
                .addTo(this)
            OrderTileEpoxyHolder_()
                .id("OrderTileEpoxyHolder")
                .addTo(this)
            // A null orderList and an empty one are treated alike. The placeholder shows and no
            // order rows are added.
            NotDataEpoxyHolder_().id("NotDataEpoxyHolder_OrderTileEpoxyHolder")
                .addIf(
                    totalOrderByTimeBean!!.orderList.isNullOrEmpty(),
                    this
                )
            if (totalOrderByTimeBean!!.orderList.isNullOrEmpty().not()) {
                OrderEpoxyHolder_()
                    .id("OrderEpoxyHolder")
                    .orders(totalOrderByTimeBean!!.orderList!!)
                    .addIf(totalOrderByTimeBean!!.orderList.isNullOrEmpty().not(), this)
            }
        }
        TeamTileEpoxyHolder_()
            .id("本队成员")
            .title("本队成员")
            .addTo(this)
        // If teamPersonPerfBeans is null, the placeholder shows and the forEach below runs zero
        // times.
        NotDataEpoxyHolder_().id("NotDataEpoxyHolder_本队成员")
            .addIf(
                teamPersonPerfBeans.isNullOrEmpty(),
                this
            )
        teamPersonPerfBeans?.forEach { data ->
            TeamPersonEpoxyHolder_()
                .id(data.memberId)
                .listener { view, teamPersonPerfBean ->
                    val memberId = LoginManager.getInstance()
                        .getMemberId(view.context)
                    // Compares the logged-in member id with the row's memberId. A match opens the
                    // user's own performance screen, which takes no id.
                    if (memberId == teamPersonPerfBean.memberId) {
                        PerformancePersonActivity.open(view.context)
                    } else {
                        // For any other member, perId must be non-null, because the !! throws when
                        // it is null.
                        PerformanceOtherPersonActivity.open(
                            view.context, teamPersonPerfBean.perId!!
                        )
                    }
                }
                .teamPersonPerfBean(data)
                .addTo(this)
        }
        TeamTileEpoxyHolder_()
            .id("子分队")
            .title("子分队")
            .addTo(this)
        // Same empty-or-null rule as the members section, applied to the sub-team list.
        NotDataEpoxyHolder_().id("NotDataEpoxyHolder_子分队")
            .addIf(
                teamNameListBeans.isNullOrEmpty(),
                this
            )
        // Each sub-team row reopens PerformanceTeamActivity for that sub-team, so the user can
        // drill down level by level. teamId and teamName must be non-null for the !! casts.
        teamNameListBeans?.forEach { data ->
            ChildTeamEpoxyHolder_().id(data.teamId)
                .teamNameListBean(data)
                .listener { view, teamNameListBean ->
                    PerformanceTeamActivity.open(
                        view.context,
                        teamNameListBean.teamId!!,
                        teamNameListBean.teamName!!
                    )
                }
                .addTo(this)
        }
    }
}
