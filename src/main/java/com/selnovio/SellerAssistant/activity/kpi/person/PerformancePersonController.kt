/*
 * Builds the scrolling list for one salesperson's performance page: profile header, totals,
 * monthly target, links to other screens, a date-range panel and the sales and orders for that
 * range. Four nullable data fields hold the page data, and each section appears only once its
 * field is non-null. beginTime, endTime and typeSelect hold the chosen range. The date dialogs and
 * the preset listeners change them and call requestModelBuild so the panel redraws. Changing the
 * range does not fetch data; only the query listener passes the current range to the view model.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyController
import com.app.datepicker.DateScrollerDialog
import com.app.datepicker.data.Type
import com.app.datepicker.listener.OnDateSetListener
import com.app.library.utils.TimeUtil
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.NotDataEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSalesQueryActivity
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_MONTH
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_NONE
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_QUARTER
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_TODAY
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_WEEKS
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_YEAR
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder.Companion.TYPE_YESTERDAY
import com.selnovio.SellerAssistant.activity.kpi.person.resources.PerformancePersonResourcesActivity
import com.selnovio.SellerAssistant.activity.kpi.target.PerformanceTargetActivity
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import java.util.Date

class PerformancePersonController(private val activity : PerformancePersonActivity, private val viewModel: PreformancePersonViewModel) : EpoxyController(){
    /**
     * Feeds two rows, the profile header and the totals row; both are left out while this is null.
     */
    var kpiHeadBean : KpiHeadBean?= null
    var personRecordBean : TeamPerfBean?= null
    /**
     * Its settlementQuota decides whether the set-target row or the target-data row is shown,
     * never both.
     */
    var memberTargetAmount : MemberTargetAmountBean?= null
    /**
     * Result of a time-range query; while null the whole sales and orders section is left out.
     */
    var totalOrderByTimeBean : TotalOrderByTimeBean?= null

    /**
     * Flipped by the time-select title row; when false the range panel is not added at all.
     */
    var bIsOpenSelectTime = false
    /**
     * Starts as today, matching the range set in init; a custom pick through either dialog changes
     * it to TYPE_NONE.
     */
    var typeSelect = TYPE_TODAY
    /**
     * Begin and end dates as formatted strings; they are passed to the rows and to the query.
     */
    var beginTime = ""
    var endTime = ""
    /**
     * Built once in init, so their allowed range is fixed when the controller is created.
     */
    var dialogBegin : DateScrollerDialog?= null
    var dialogEnd : DateScrollerDialog?= null

    init {
        //当日 begin end
        beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
        // Begin and end are the same morning, so the default range is a single day.
        endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())

        // The Long literal in the minimum keeps the product out of Int: 100*365*24*3600 seconds is
        // 3,153,600,000, above Int's 2,147,483,647. The result is about a century back. The
        // maximum is the moment of construction, so later days cannot be picked.
        dialogBegin = DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - 100 * 365 * 24 * 3600L * 1000)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(System.currentTimeMillis())
                .setCallback(object : OnDateSetListener {
                    // Runs when the user confirms a begin date.
                    override fun onDateSet(dialog: DateScrollerDialog?, millseconds: Long) {
                        beginTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                        // The dates are compared as strings, so this order matches date order only
                        // when the formatted text is fixed-width and year first. A begin picked
                        // after the current end pulls the end to the same day, which keeps begin
                        // no later than end.
                        if (beginTime > endTime) endTime = beginTime
                        // A hand-picked range matches no preset, so the panel is given no preset
                        // type.
                        typeSelect = TYPE_NONE
                        requestModelBuild()
                    }
                }).build()

        dialogEnd = DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - 100 * 365 * 24 * 3600L * 1000)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(System.currentTimeMillis())
                .setCallback(object : OnDateSetListener {
                    override fun onDateSet(dialog: DateScrollerDialog?, millseconds: Long) {
                        endTime = TimeUtil.date2StringYY_MM_DD(Date(millseconds))
                        // Mirror of the begin rule: an end picked before the begin moves the begin
                        // back to that day.
                        if (endTime < beginTime) beginTime = endTime
                        typeSelect = TYPE_NONE
                        requestModelBuild()
                    }
                }).build()
    }

    /**
     * Epoxy calls this on every rebuild; all rows read the fields as they are at that moment. Ids
     * must be unique within one build, which is why the two rows built from kpiHeadBean use
     * different ids.
     */
    override fun buildModels() {
        kpiHeadBean?.let {
            //个人 头像
            HeadEpoxyHolder_()
                    .id("个人头像")
                    .kpiHeadBean(it)
                    .listener {

                    }
                    .addTo(this)
        }

        personRecordBean?.let {
            //个人 本月业绩
            TradingEpoxyHolder_()
                    .id("个人本月业绩")
                    .bShowQuestion(true)
                    .listener {
                        // Both callbacks are empty, so the dialog only shows the field
                        // explanations.
                        MDialog.getInstance().showDialog(activity,
                                "字段说明",
                                "累计业绩：业务员名下的客户的所有已结算订单的金额之和；\n\n累计客户：业务员名下的客户数量之和（去重）；\n\n累计用户：业务员名下的客户所关联的用户数（去重）。",
                                "知道了", null, object : MDialog.ResultBack {
                            override fun onNegative() {
                            }

                            override fun onPositive() {
                            }
                        }, true)
                    }
                    .personRecordBean(it)
                    .addTo(this)
        }

        // Shown only after the salesperson's record row, though it draws on the same bean as the
        // header.
        kpiHeadBean?.let {
            //累计业绩等
            ResultEpoxyHolder_()
                    .id("累计客户 累计业绩 累计用户")
                    .kpiHeadBean(it)
                    .addTo(this)
        }

        // addIf adds a model only when its condition holds. A null settlementQuota means no target
        // is set, so the row that opens the target screen for setting one is shown instead of the
        // data.
        memberTargetAmount?.let {
            //设置目标
            MonthSetTargetEpoxyHolder_()
                    .id("设置目标")
                    .listener { v ->
                        PerformanceTargetActivity.open(v.context)
                    }
                    .addIf(it.settlementQuota == null,this)

            //目标数据
            MonthTargetEpoxyHolder_()
                    .id("目标数据")
                    .memberTargetAmount(it)
                    .listener { v ->
                        PerformanceTargetActivity.open(v.context)
                    }
                    .addIf(it.settlementQuota != null,this)

        }

        //资源
        ResourcesEpoxyHolder_()
                .id("Ta的资源")
                .title("Ta的资源")
                .listener { v ->
                    PerformancePersonResourcesActivity.open(v.context)
                }
                .addTo(this)

        //售货机销量
        MachineSalesListEpoxyHolder_()
                .id("售货机销量查询")
                .title("售货机销量查询")
                .listener { v ->
                    MachineSalesQueryActivity.openActivity(v.context,0,null)
                }
                .addTo(this)

        //时间段选择
        TimeSelectTitleEpoxyHolder_()
                .id("TimeSelectTitleEpoxyHolder")
                .beginTime(beginTime)
                .endTime(endTime)
                .listener { v ->
                    bIsOpenSelectTime = !bIsOpenSelectTime
                    // Rebuilding is enough to show or hide the panel, because the panel's addIf
                    // reads bIsOpenSelectTime.
                    requestModelBuild()
                }
                .addTo(this)

        // Every preset listener below overwrites both dates and typeSelect together, then
        // rebuilds. None of them queries; the shown sales stay from the last query until the query
        // listener runs.
        TimeSelectEpoxyHolder_()
                .id("TimeSelectEpoxyHolder")
                .beginTime(beginTime)
                .endTime(endTime)
                .beginListener { v ->
                    dialogBegin?.show(activity.supportFragmentManager, "selectDatabengin") }
                .endListener { v ->
                    dialogEnd?.show(activity.supportFragmentManager, "selectDataend") }
                .typeSelect(typeSelect)
                .queryListener {
                    // Sends the range as it stands now. The result presumably comes back through
                    // totalOrderByTimeBean, so that section tracks the last query, not the range
                    // now shown.
                    viewModel.getTotalOrderByTime(beginTime,endTime)
                }
                .todayListener {
                    // Yesterday and today each use one morning for both ends, so those ranges
                    // cover a single day.
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                    typeSelect = TYPE_TODAY
                    requestModelBuild()
                }
                .yesterdayListener {
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                    typeSelect = TYPE_YESTERDAY
                    requestModelBuild()
                }
                .weeksListener {
                    // Week, month, quarter and year take their begin and end from separate
                    // TimeUtil calls, one for the start and one for the end of the period.
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeekmorning())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeeknight())
                    typeSelect = TYPE_WEEKS
                    requestModelBuild()
                }
                .monthListener {
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthmorning())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthnight())
                    typeSelect = TYPE_MONTH
                    requestModelBuild()
                }
                .quarterListener {
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterStartTime())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterEndTime())
                    typeSelect = TYPE_QUARTER
                    requestModelBuild()
                }
                .yearListener {
                    beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearStartTime())
                    endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearEndTime())
                    typeSelect = TYPE_YEAR
                    requestModelBuild()
                }
                .addIf(bIsOpenSelectTime,this)

        // The sales row and the order header are always added here. After them comes either the
        // empty placeholder or the order list, decided by orderList.
        totalOrderByTimeBean?.let {
            TimeSalesEpoxyHolder_()
                    .id("TimeSalesEpoxyHolder")
                    .bShowQuestion(true)
                    .totalOrderByTimeBean(it)
                    .listener {
                        MDialog.getInstance().showDialog(activity,
                                "字段说明",
                                "支付订单：该业务员名下的已成功支付的订单；\n\n交易额：该业务员名下的已成功支付的订单金额之和；\n\n结算订单：该业务员名下的已完成的订单数；\n\n结算额：该业务员名下的已完成的订单金额之和；\n\n活跃客户：该业务员名下有成功开单的客户数（去重）；\n\n活跃单：该业务员名下的客户所产生的订单数；\n\n活跃用户：该业务员名下产生订单的用户数（去重）。",
                                "知道了", null, object : MDialog.ResultBack {
                            override fun onNegative() {
                            }

                            override fun onPositive() {
                            }
                        }, true)
                    }
                    .addTo(this)

            //订单头
            OrderTileEpoxyHolder_()
                    .id("OrderTileEpoxyHolder")
                    .addTo(this)

            // isNullOrEmpty covers both a null list and an empty one, so the placeholder also
            // appears when the query returned no list.
            NotDataEpoxyHolder_()
                    .id("NotDataEpoxyHolder_OrderTileEpoxyHolder")
                    .addIf(it.orderList.isNullOrEmpty(),this)

            // Skipped when orderList is null. The inner addIf then only filters out an empty list,
            // which the placeholder above already covers.
            it.orderList?.let { orders ->
                OrderEpoxyHolder_()
                        .id("OrderEpoxyHolder")
                        .orders(orders)
                        .addIf(!orders.isNullOrEmpty(),this)
            }

        }
    }
}
