/*
 * Builds the Epoxy model list for a team resources screen from nullable fields that are set before
 * a build is requested. Sections come in a fixed order: team header, target and monthly trading,
 * customer and user summaries, a pie chart or its empty placeholders, then a key-goods block. Each
 * section is added only when its backing field is non-null or non-empty. The key-goods block
 * defaults its selection to the first page bean, opens a bottom sheet to change it, and asks the
 * view model to reload totals with the current sort flag.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.resources

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.home.ChartPieEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.NotDataEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.PieEmptyEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialCustomerTableEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialCustomerTableTitleEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsEmptyEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsTipsEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TeamTitleEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.PerformanceSpecialSelectController
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResMonthCustomerEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResMonthUserEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResTargetEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.team.TeamResHeadEpoxyHolder_
import com.selnovio.SellerAssistant.dialog.SelectBottomSheetDialog
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

/**
 * The activity supplies the fragment manager for the selection dialog, and the view model supplies
 * the team name and reloads goods totals.
 */
class TeamResourcesController (   private val mActivity: PerformanceTeamResourcesActivity,
                                  private val viewModel: PreformanceTeamResourcesViewModel
): EpoxyController() {
    var personRecordBean: TeamPerfBean? = null
    var personUserInfo: PersonUserInfo? = null
    var activeDocInfoBean: ActiveDocInfoBean? = null

    var docAddressProportions: List<PerProportionBean>?= null
    var docDepartmentProportions: List<PerProportionBean>?= null
    var teamPersonCount: Int? = null
    // 爆品
    var saleGoodsTotalBean: SaleGoodsTotalBean? = null
    /**
     * Rows of the customer table for the selected goods; an empty list shows the empty holder
     * instead of the table.
     */
    var saleGoods: MutableList<SaleGoodsTotalBean.PageRecord.Result.Row> = arrayListOf()
    var saleGoodsPageBeans: List<SaleGoodsPageBean>? = null
    /**
     * Stays null until the first build that has page beans, then keeps whatever was last picked
     * across rebuilds.
     */
    var selectGoods: SaleGoodsPageBean? = null
    /**
     * Starts false, and is passed both to the table title holder and to every totals reload.
     */
    var ascSort: Boolean = false


    override fun buildModels() {
        teamPersonCount?.let {
            TeamResHeadEpoxyHolder_().id("TeamResHeadEpoxyHolder_")
                .teamPersonCount(it)
                .teamName(viewModel.teamName)
                .addTo(this)
        }

        // The target holder gets only the settle and trade targets, while the trading holder
        // receives the whole bean.
        personRecordBean?.let { per->
            val mbean = MemberTargetAmountBean(per.curentTargetSettle,per.curentTargetTrade)

            ResTargetEpoxyHolder_().id("ResTargetEpoxyHolder_")
                .memberTargetAmount(mbean)
                .addTo(this)


            TradingEpoxyHolder_().id("团队本月业绩")
                .bShowQuestion(false)
                .personRecordBean(per)
                .addTo(this)
        }

        activeDocInfoBean?.let {
            ResMonthCustomerEpoxyHolder_().id("本月客户")
                .activeDocInfoBean(it)
                .addTo(this)
        }

        personUserInfo?.let {
            ResMonthUserEpoxyHolder_().id("本月用户")
                .personUserInfo(it)
                .addTo(this)
        }

        // Exactly one branch shows: the chart when either list has data, otherwise both the empty
        // pie and the no-data holders. For example, an empty address list with a null department
        // list gives no chart and both placeholders.
        if (!docAddressProportions.isNullOrEmpty() || !docDepartmentProportions.isNullOrEmpty())
        ChartPieEpoxyHolder_().id("ChartPieEpoxyHolder_")
            .docAddressProportion(docAddressProportions)
            .docDepartmentProportion(docDepartmentProportions)
            .addTo(this)
        //空档饼
        PieEmptyEpoxyHolder_().id("PieEmptyEpoxyHolder_")
            .addIf(docAddressProportions.isNullOrEmpty() && docDepartmentProportions.isNullOrEmpty(),this)

        // 暂无数据
        NotDataEpoxyHolder_().id("NotDataEpoxyHolder_")
            .addIf(docAddressProportions.isNullOrEmpty() && docDepartmentProportions.isNullOrEmpty()
                ,this)

        // The title is always added, even when there are no page beans and the block below is
        // skipped entirely.
        TeamTitleEpoxyHolder_().title("重点商品客户").id("重点商品客户").addTo(this)
        // With no page beans, none of the goods models are added, including the empty-goods
        // holder.
        if (!saleGoodsPageBeans.isNullOrEmpty()) {
            // Mutates controller state during the build, so the first page bean becomes the
            // lasting selection.
            if (selectGoods == null) selectGoods = saleGoodsPageBeans?.first()
            selectGoods?.let { selectBean ->
                SpecialGoodsEpoxyHolder_().id("SpecialGoodsEpoxyHolder_")
                    .selectGoods(selectBean)
                    .listener { _ ->
                        val dialog = SelectBottomSheetDialog.newInstance("选择重点商品")
                        // This stores the pick and rebuilds at once, then reloads totals with the
                        // current sort order. A goods with a null id reloads nothing.
                        val callback = { _: View, data: SaleGoodsPageBean ->
                            selectGoods = data
                            requestModelBuild()
                            data.id?.let { viewModel.getInitSaleGoodsTotal(it, ascSort) }
                            dialog.dismiss()
                        }
                        // The dialog's controller gets a mutable copy of the page beans plus the
                        // current selection.
                        val controller = PerformanceSpecialSelectController(callback).apply {
                            lists = this@TeamResourcesController.saleGoodsPageBeans?.toMutableList()
                            selectGoods = this@TeamResourcesController.selectGoods
                        }
                        dialog.controller = controller
                        // Uses the activity's fragment manager under a fixed tag.
                        dialog.show(mActivity.supportFragmentManager, "SelectBottomSheetDialog")
                    }
                    .addTo(this)
            }


            // Inside run, this is the totals bean, so the controller must be named explicitly for
            // addIf; the tip appears only when rows exist.
            saleGoodsTotalBean?.run {
                SpecialGoodsTipsEpoxyHolder_().tips("共$totalOrders"+"笔订单包含此产品，已售出"+"$totalSell"+"件。")
                    .id("SpecialGoodsTipsEpoxyHolder_")
                    .addIf(saleGoods.isNotEmpty(), this@TeamResourcesController)
            }

            // Changing the sort stores the flag and reloads totals but does not rebuild here.
            // Nothing reloads when the selection or its id is null.
            SpecialCustomerTableTitleEpoxyHolder_().id("SpecialCustomerTableTitleEpoxyHolder_")
                .ascSort(ascSort)
                .salesListener { view, ascSort1 ->
                    ascSort = ascSort1
                    selectGoods?.id?.run {
                        viewModel.getInitSaleGoodsTotal(this,ascSort1)
                    }

                }
                .addIf(saleGoods.isNotEmpty(), this@TeamResourcesController)
            // Row ids are their list positions, so row 0 always gets id 0 whichever goods is
            // selected.
            saleGoods.forEachIndexed { index, boxBaseInfo ->
                boxBaseInfo?.let {
                    SpecialCustomerTableEpoxyHolder_().id(index).row(it).addTo(this)
                }
            }
            // Shown only when a goods list exists but its table has no rows.
            SpecialGoodsEmptyEpoxyHolder_().id("SpecialGoodsEmptyEpoxyHolder")
                .addIf(saleGoods.isEmpty(),this)
        }

    }


}
