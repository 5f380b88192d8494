/*
 * Builds the scrollable list for one person's resources screen from public, nullable data fields
 * that are assigned from outside. Each time Epoxy rebuilds, buildModels turns those fields into
 * rows in a fixed order: head, target, monthly performance, customers, users, pie chart or its
 * empty state, then a key-goods section. Choosing another key product in the bottom-sheet dialog,
 * or flipping the table sort, calls viewModel.getInitSaleGoodsTotal with the product id and sort
 * flag. selectGoods and ascSort persist between builds, so the user's choice survives later
 * rebuilds.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.activity.kpi.home.ChartPieEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.NotDataEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.PieEmptyEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialCustomerTableEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialCustomerTableTitleEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsEmptyEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsNotSettingEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsTipsEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TeamTitleEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.home.TradingEpoxyHolder_
import com.selnovio.SellerAssistant.dialog.SelectBottomSheetDialog
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

class PersonResourcesController(private val mActivity: PerformancePersonResourcesActivity, private val viewModel: PreformanceResourcesViewModel) : EpoxyController(){

    var kpiHeadBean: KpiHeadBean? = null
    /**
     * Starts as a non-null bean with both values null, so the target row is added on every build
     * unless this is set to null.
     */
    var memberTargetAmount: MemberTargetAmountBean? = MemberTargetAmountBean(null, null)
    var personRecordBean: TeamPerfBean? = null
    var personUserInfo: PersonUserInfo? = null
    var activeDocInfoBean: ActiveDocInfoBean? = null
    var saleGoodsPageBeans: MutableList<SaleGoodsPageBean>? = null
    var docAddressProportions: MutableList<PerProportionBean>? = null
    var docDepartmentProportions: MutableList<PerProportionBean>? = null
    var saleGoodsTotalBean: SaleGoodsTotalBean? = null
    /**
     * Table rows for the selected product; null entries are skipped, and whether the list is empty
     * decides between the tips, header and rows or the empty placeholder.
     */
    var saleGoods: MutableList<SaleGoodsTotalBean.PageRecord.Result.Row?> = mutableListOf()
    /**
     * Sort flag sent with every totals request; it starts false and only the table header listener
     * changes it.
     */
    var ascSort: Boolean = false

    /**
     * Current key product, kept across rebuilds; when null, the next build fills it with the first
     * entry of saleGoodsPageBeans.
     */
    var selectGoods: SaleGoodsPageBean? = null

    /**
     * Models appear in the order they are added, so moving a block here changes where it shows on
     * screen.
     */
    override fun buildModels() {

        kpiHeadBean?.let {

            ResHeadEpoxyHolder_()
                    .id("个人头像")
                    .kpiHeadBean(it)
                    .addTo(this)
        }
        memberTargetAmount?.let {

            ResTargetEpoxyHolder_()
                    .id("个人目标")
                    .memberTargetAmount(it)
                    .addTo(this)
        }

        personRecordBean?.let {

            TradingEpoxyHolder_()
                    .id("个人本月业绩")
                    .bShowQuestion(false)
                    .personRecordBean(it)
                    .addTo(this)


        }

        activeDocInfoBean?.let {
            ResMonthCustomerEpoxyHolder_()
                    .id("本月客户")
                    .activeDocInfoBean(it)
                    .addTo(this)
        }
        personUserInfo?.let {
            ResMonthUserEpoxyHolder_()
                    .id("本月用户")
                    .personUserInfo(it)
                    .addTo(this)
        }

        val bNullAddress = docAddressProportions.isNullOrEmpty()
        val bNullDepartment = docDepartmentProportions.isNullOrEmpty()
        // The chart is shown when at least one list has data, and both lists are passed as they
        // are; for example, an empty address list with two department entries still adds the
        // chart.
        if (!(bNullAddress && bNullDepartment)) {

            ChartPieEpoxyHolder_()
                    .id("ChartPieEpoxyHolder_")
                    .docAddressProportion(docAddressProportions)
                    .docDepartmentProportion(docDepartmentProportions)
                    .addTo(this)


        }


        // Both empty-state rows use the exact opposite condition to the chart, so a build shows
        // either the chart or these two rows, never both.
        PieEmptyEpoxyHolder_()
                .id("PieEmptyEpoxyHolder_")
                .addIf(bNullAddress && bNullDepartment, this)
        NotDataEpoxyHolder_()
                .id("NotDataEpoxyHolder_")
                .addIf(bNullAddress && bNullDepartment, this)

        // The section title is added on every build, even when there is no goods data.
        TeamTitleEpoxyHolder_()
                .title("重点商品客户")
                .id("重点商品客户")
                .addTo(this)

        // This placeholder and the block below use opposite conditions, so only one of them
        // appears.
        SpecialGoodsNotSettingEpoxyHolder_()
                .id("SpecialGoodsNotSettingEpoxyHolder")
                .addIf(saleGoodsPageBeans.isNullOrEmpty(), this)


        if (!saleGoodsPageBeans.isNullOrEmpty()) {

            // An earlier choice is kept; the first product is used only when nothing has been
            // chosen yet.
            if (selectGoods == null) {

                selectGoods = saleGoodsPageBeans?.first()
            }

            selectGoods?.let {

                SpecialGoodsEpoxyHolder_()
                        .id("SpecialGoodsEpoxyHolder_")
                        .selectGoods(it)
                        .listener {

                            // A new dialog and controller are created on each click, so no dialog
                            // state carries over between clicks.
                            var dialog = SelectBottomSheetDialog.newInstance("选择重点商品")

                            // The callback stores the chosen bean and rebuilds so the card updates
                            // right away, requests totals with the current sort only when the bean
                            // has an id, then closes the dialog.
                            var ctl = PerformanceSpecialSelectController({ model, bean ->

                                selectGoods = bean

                                requestModelBuild()

                                bean.id?.let { id -> viewModel.getInitSaleGoodsTotal(id, ascSort) }

                                dialog.dismiss()

                            })

                            // The dialog's controller receives the full product list and the
                            // current choice so it can mark that choice.
                            ctl.lists = saleGoodsPageBeans
                            ctl.selectGoods = selectGoods
                            dialog.controller = ctl
                            dialog.show(mActivity.supportFragmentManager, "SelectBottomSheetDialog")
                        }
                        .addTo(this)
            }


            // Tips appear only when totals have arrived and there is at least one row; the text
            // fills in totalOrders and totalSell.
            saleGoodsTotalBean?.let {

                SpecialGoodsTipsEpoxyHolder_()
                        .tips("共${it.totalOrders}笔订单包含此产品，已售出${it.totalSell}件。")
                        .id("SpecialGoodsTipsEpoxyHolder_")
                        .addIf(saleGoods.isNotEmpty(), this)
            }

            // The listener stores the new sort flag and asks for totals for the current product.
            // It does not rebuild by itself; the list changes only after new data arrives.
            SpecialCustomerTableTitleEpoxyHolder_()
                    .id("SpecialCustomerTableTitleEpoxyHolder_")
                    .ascSort(ascSort)
                    .salesListener { _, b ->

                        ascSort = b

                        selectGoods?.let {

                            it.id?.let { id ->
                                viewModel.getInitSaleGoodsTotal(id, b)
                            }
                        }
                    }
                    .addIf(saleGoods.isNotEmpty(), this)


            // The position is used as the model id, and skipped nulls still use up a position, so
            // [a, null, b] gives ids 0 and 2.
            for ((index, bean) in saleGoods.withIndex()) {

                bean?.let {

                    SpecialCustomerTableEpoxyHolder_()
                            .id(index)
                            .row(it)
                            .addTo(this)
                }
            }

            // The check is on list size, so a list holding only nulls shows the header but neither
            // rows nor this placeholder.
            SpecialGoodsEmptyEpoxyHolder_()
                    .id("SpecialGoodsEmptyEpoxyHolder")
                    .addIf(saleGoods.isEmpty(), this)
        }
    }
}
