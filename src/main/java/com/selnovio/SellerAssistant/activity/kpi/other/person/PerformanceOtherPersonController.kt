/*
 * Builds the list of cards for one other person's performance page from data that the owning
 * activity and view model place in its public fields. Each card is added only while its bean is
 * non-null, apart from the resources entry, the range title and the picker panel. beginTime,
 * endTime, typeSelect and bIsOpenSelectTime are shared between buildModels and the click
 * listeners: a listener changes them and then calls requestModelBuild, which runs buildModels
 * again with the new values. The query button passes the current range to
 * viewModel.getTotalOrderByTime, and the order section is drawn from totalOrderByTimeBean.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person

import com.airbnb.epoxy.EpoxyController
import com.app.datepicker.DateScrollerDialog
import com.app.datepicker.data.Type
import com.app.datepicker.listener.OnDateSetListener
import com.app.library.utils.TimeUtil
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.NotDataEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.other.person.resources.PerformanceOtherPersonResourcesActivity
import com.selnovio.SellerAssistant.activity.kpi.other.target.PerformanceOtherTargetActivity
import com.selnovio.SellerAssistant.activity.kpi.person.MonthTargetEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.OrderEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.OrderTileEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.ResourcesEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.ResultEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSalesEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectTitleEpoxyHolder_
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean

import java.util.Date

/**
 * activity is used as the dialog context and as the host whose supportFragmentManager shows the
 * date dialogs; viewModel supplies perId for navigation and runs the range query.
 */
class PerformanceOtherPersonController( val activity: PerformanceOtherPersonActivity,
                                        private  val viewModel: PreformanceOtherPersonViewModel)
    :EpoxyController(){

    /**
     * These three beans are plain vars, so assigning one does not redraw the list; the caller has
     * to call requestModelBuild afterwards, and each card stays hidden while its bean is null.
     */
    var kpiHeadBean: KpiHeadBean? = null
    var personRecordBean: TeamPerfBean? = null
    var memberTargetAmount: MemberTargetAmountBean? = null

    var totalOrderByTimeBean: TotalOrderByTimeBean? = null //订单数据
    /**
     * Flipped by the range title click and read by the addIf that adds the picker panel.
     */
    var bIsOpenSelectTime = false  //是否开启日期选择
    /**
     * Tells the picker which preset to highlight; custom dates set it to TYPE_NONE.
     */
    var typeSelect =  TimeSelectEpoxyHolder.TYPE_TODAY

    /**
     * The date callbacks compare these as strings, so their ordering relies on the formatted text
     * sorting in the same order as the dates.
     */
    var beginTime: String =""
    var endTime: String =""

    /**
     * Both bounds start at the beginning of today, which matches the TYPE_TODAY default of
     * typeSelect.
     */
    init {
        beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
        endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
    }

    /**
     * Epoxy runs this on every requestModelBuild, and the cards appear in the order they are added
     * here; ids have to stay unique within one build.
     */
    override fun buildModels() {
         // run makes the bean the receiver, so this refers to the bean and addTo needs the
         // qualified this@PerformanceOtherPersonController.
         kpiHeadBean?.run {
              HeadEpoxyHolder_()
                .id("个人头像")
                .kpiHeadBean(this)
                  .listener {

                  }
                  .addTo(this@PerformanceOtherPersonController)
          }


        personRecordBean?.let {
            TradingEpoxyHolder_()
                    .id("个人本月业绩")
                    .bShowQuestion(true)
                    .listener {
                        // Only the positive button text is given and both callbacks are empty, so
                        // the dialog simply explains the fields and closes.
                        MDialog.getInstance().showDialog(
                            activity,
                            "字段说明",
                            "累计业绩：业务员名下的客户的所有已结算订单的金额之和；\n\n累计客户：业务员名下的客户数量之和（去重）；\n\n累计用户：业务员名下的客户所关联的用户数（去重）。",
                            "知道了",
                            null,
                            object : MDialog.ResultBack {
                                override fun onPositive() {

                                }

                                override fun onNegative() {

                                }
                            },
                            true)
                    }
                    .personRecordBean(it)
                    .addTo(this@PerformanceOtherPersonController)
        }

        // The same kpiHeadBean feeds a second card that shows the totals.
        kpiHeadBean?.let {
            ResultEpoxyHolder_()
                    .id("累计客户 累计业绩 累计用户")
                    .kpiHeadBean(it)
                    .addTo(this@PerformanceOtherPersonController)

        }

        memberTargetAmount?.let {
            MonthTargetEpoxyHolder_()
                    .id("目标数据")
                    .memberTargetAmount(it)
                    .listener {
                        // Inside the listener, it is the clicked view and not memberTargetAmount,
                        // so its context is used to open the target page for viewModel.perId.
                        PerformanceOtherTargetActivity.open(it.context,viewModel.perId)
                    }
                    .addTo(this@PerformanceOtherPersonController)
        }

        // Added on every build, whatever data has loaded.
        ResourcesEpoxyHolder_()
                .id("Ta的资源")
                .title("Ta的资源")
                .listener {
                    PerformanceOtherPersonResourcesActivity.open(it.context,viewModel.perId)
                }
                .addTo(this@PerformanceOtherPersonController)

       TimeSelectTitleEpoxyHolder_()
               .id("TimeSelectTitleEpoxyHolder")
               .beginTime(beginTime)
               .endTime(endTime)
               .listener {
                   // Flip the flag, then rebuild so that addIf at the end of the picker chain sees
                   // the new value.
                   bIsOpenSelectTime = !bIsOpenSelectTime
                   requestModelBuild()
               }
               .addTo(this@PerformanceOtherPersonController)
       TimeSelectEpoxyHolder_()
               .id("TimeSelectEpoxyHolder")
               .beginTime(beginTime)
               .endTime(endTime)
               .beginListener {
                   // The allowed range runs from 36500 days before now up to now, which is
                   // 36500*24*60*60*1000 = 3,153,600,000,000 ms back; the leading 36500L keeps
                   // this product in Long. The wheel always opens at the current time, not at
                   // beginTime.
                   DateScrollerDialog.Builder()
                           .setType(Type.YEAR_MONTH_DAY)
                           .setTitleStringId("请选择日期")
                           .setMinMilliseconds(System.currentTimeMillis() - 36500L * 24 * 60 * 60 * 1000L)
                           .setMaxMilliseconds(System.currentTimeMillis())
                           .setCurMilliseconds(System.currentTimeMillis())
                           .setCallback(object : OnDateSetListener {
                               override fun onDateSet(dialog: DateScrollerDialog, milliseconds: Long) {
                                   beginTime = (TimeUtil.date2StringYY_MM_DD(Date(milliseconds)))
                                   // If the picked begin date lies after endTime, the end is moved
                                   // up to match. For example, choosing a begin date after an end
                                   // that is still today gives a single-day range on the picked
                                   // date.
                                   if (beginTime > endTime) endTime = beginTime
                                   // A hand-picked date matches no preset, so the preset highlight
                                   // is cleared.
                                   typeSelect =(TimeSelectEpoxyHolder.TYPE_NONE)
                                   requestModelBuild()
                               }
                           })
                           .build()
                           .show(activity.supportFragmentManager, "selectDatabengin")
               }
               .endListener {
                   DateScrollerDialog.Builder()
                           .setType(Type.YEAR_MONTH_DAY)
                           .setTitleStringId("请选择日期")
                           .setMinMilliseconds(System.currentTimeMillis() - 36500L * 24 * 60 * 60 * 1000L)
                           .setMaxMilliseconds(System.currentTimeMillis())
                           .setCurMilliseconds(System.currentTimeMillis())
                           .setCallback(object : OnDateSetListener {
                               override fun onDateSet(dialog: DateScrollerDialog, milliseconds: Long) {
                                   // The begin bound keeps its value unless it would lie after
                                   // the new end bound.
                                   endTime = (TimeUtil.date2StringYY_MM_DD(Date(milliseconds)))
                                   if (endTime < beginTime) beginTime = endTime
                                   typeSelect =(TimeSelectEpoxyHolder.TYPE_NONE)
                                   requestModelBuild()
                               }
                           })
                           .build()
                           .show(activity.supportFragmentManager, "selectDataend")
               }
               .typeSelect(typeSelect)
               .queryListener {
                   // Only passes the current range on; this listener does not rebuild the list
                   // itself.
                   viewModel.getTotalOrderByTime(beginTime,endTime)
               }
               .todayListener {
                   // Today and yesterday use the start of that day for both bounds, which gives a
                   // one-day range.
                   beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesmorning())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_TODAY)
                   requestModelBuild()
               }
               .yesterdayListener {
                   beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getYesterdaymorning())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_YESTERDAY)
                   requestModelBuild()
               }
               .weeksListener {
                   // Each preset below sets the bounds to the start and end of the current period
                   // and sets its own typeSelect, so the matching button is highlighted after the
                   // rebuild.
                   beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeekmorning())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesWeeknight())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_WEEKS)
                   requestModelBuild()
               }
               .monthListener {
                   beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthmorning())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthnight())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_MONTH)
                   requestModelBuild()
               }
               .quarterListener {
                   beginTime = TimeUtil.date2StringYY_MM_DD( TimeUtil.getCurrentQuarterStartTime())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentQuarterEndTime())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_QUARTER)
                   requestModelBuild()
               }
               .yearListener {
                   beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearStartTime())
                   endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getCurrentYearEndTime())
                   typeSelect =(TimeSelectEpoxyHolder.TYPE_YEAR)
                   requestModelBuild()
               }
               .addIf(bIsOpenSelectTime,this@PerformanceOtherPersonController)
        ///时间内业绩信息展示标题
        totalOrderByTimeBean?.let {
            // The whole order section, made up of the summary, the list title and either the
            // placeholder or the list, appears only after totalOrderByTimeBean is set.
            TimeSalesEpoxyHolder_()
                    .id("TimeSalesEpoxyHolder")
                    .bShowQuestion(true)
                    .totalOrderByTimeBean(it)
                    .listener {
                        // Same dialog pattern as the record card, listing the fields of the range
                        // summary.
                        MDialog.getInstance().showDialog(
                                activity,
                                "字段说明",
                                "支付订单：该业务员名下的已成功支付的订单；\n\n交易额：该业务员名下的已成功支付的订单金额之和；\n\n结算订单：该业务员名下的已完成的订单数；\n\n结算额：该业务员名下的已完成的订单金额之和；\n\n活跃客户：该业务员名下有成功开单的客户数（去重）；\n\n活跃单：该业务员名下的客户所产生的订单数；\n\n活跃用户：该业务员名下产生订单的用户数（去重）。",
                                "知道了",
                                null,
                                object : MDialog.ResultBack {
                                    override fun onPositive() {

                                    }

                                    override fun onNegative() {

                                    }
                                },
                                true)
                    }
                    .addTo(this@PerformanceOtherPersonController)

        // The list title is added even when there are no orders, so the placeholder below has a
        // heading.
        OrderTileEpoxyHolder_()
                    .id("OrderTileEpoxyHolder")
                    .addTo(this@PerformanceOtherPersonController)

            // Shown when orderList is null or empty. Its id joins two strings so that it differs
            // from the title's id.
            NotDataEpoxyHolder_()
                    .id("NotDataEpoxyHolder_"+"OrderTileEpoxyHolder")
                    .addIf(it.orderList.isNullOrEmpty(),this@PerformanceOtherPersonController)
            // Inside this block it is the order list and hides the outer bean. The list card needs
            // a non-empty list, so exactly one of the placeholder and the list is added.
            it.orderList?.let {
                OrderEpoxyHolder_()
                        .id("OrderEpoxyHolder")
                        .orders(it)
                        .addIf(it.isNotEmpty(),this@PerformanceOtherPersonController)
            }
        }

    }

}
