/*
 * Turns one person's KPI data into a vertical list of Epoxy cards and rebuilds that list on
 * demand. Callers store data through the plain setters, which only assign fields and never start a
 * build, and then trigger one; buildModels reads every field on each pass. Cards appear in a fixed
 * order, and each data card is added only when its field holds data. The special-goods section
 * keeps a selected goods and a sort direction. Picking goods from the bottom sheet, or toggling
 * the table header, sends a reload request for that goods to the view model, carrying the current
 * sort direction.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person.resources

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
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResHeadEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResMonthCustomerEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResMonthUserEpoxyHolder_
import com.selnovio.SellerAssistant.activity.kpi.person.resources.ResTargetEpoxyHolder_
import com.selnovio.SellerAssistant.dialog.SelectBottomSheetDialog
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

class PersonResourcesController(private val mActivity: PerformanceOtherPersonResourcesActivity, private val viewModel: PreformanceOtherResourcesViewModel) : EpoxyController() {


    private var kpiHeadBean: KpiHeadBean? = null
    /**
     * Starts as a non-null bean with two null arguments, so the target card is built even before
     * any data arrives; only an explicit set to null hides it.
     */
    private var memberTargetAmount: MemberTargetAmountBean? = MemberTargetAmountBean(null, null)

    private var personRecordBean: TeamPerfBean? = null
    private var activeDocInfoBean: ActiveDocInfoBean? = null
    private var personUserInfo: PersonUserInfo? = null

    private var docAddressProportions: MutableList<PerProportionBean>? = null
    private var docDepartmentProportions: MutableList<PerProportionBean>? = null


// select the list of specific goods
    private var saleGoodsPageBeans: MutableList<SaleGoodsPageBean>? = null
    private var saleGoodsTotalBean: SaleGoodsTotalBean? = null
    /**
     * Never null: an empty list is what selects the empty-goods placeholder and hides the tips and
     * the table header.
     */
    private var saleGoods: MutableList<SaleGoodsTotalBean.PageRecord.Result.Row> = mutableListOf()
    /**
     * Chosen goods for the special-goods section; when null, buildModels fills it with the first
     * entry of saleGoodsPageBeans, and it keeps that value on later builds.
     */
    private var selectGoods: SaleGoodsPageBean? = null
    /**
     * Sort direction shown by the table header and passed to every reload request; starts as
     * false.
     */
    private var ascSort: Boolean = false


    fun getKpiHeadBean(): KpiHeadBean? {
        return kpiHeadBean
    }


    fun setKpiHeadBean(kpiHeadBean: KpiHeadBean?) {
        this.kpiHeadBean = kpiHeadBean
    }

    fun getMemberTargetAmount(): MemberTargetAmountBean? {
        return memberTargetAmount
    }

    fun setMemberTargetAmount(memberTargetAmount: MemberTargetAmountBean?) {
        this.memberTargetAmount = memberTargetAmount
    }

    fun getPersonRecordBean(): TeamPerfBean? {
        return personRecordBean
    }

    fun setPersonRecordBean(personRecordBean: TeamPerfBean?) {
        this.personRecordBean = personRecordBean
    }

    fun getActiveDocInfoBean(): ActiveDocInfoBean? {
        return activeDocInfoBean
    }

    fun setActiveDocInfoBean(activeDocInfoBean: ActiveDocInfoBean?) {
        this.activeDocInfoBean = activeDocInfoBean
    }

    fun getPersonUserInfo(): PersonUserInfo? {
        return personUserInfo
    }

    fun setPersonUserInfo(personUserInfo: PersonUserInfo?) {
        this.personUserInfo = personUserInfo
    }

    fun getSaleGoodsPageBeans(): MutableList<SaleGoodsPageBean>? {
        return saleGoodsPageBeans
    }

    fun setSaleGoodsPageBeans(saleGoodsPageBeans: MutableList<SaleGoodsPageBean>?) {
        this.saleGoodsPageBeans = saleGoodsPageBeans
    }

    fun getDocAddressProportions(): MutableList<PerProportionBean>? {
        return docAddressProportions
    }

    fun setDocAddressProportions(docAddressProportions: MutableList<PerProportionBean>?) {
        this.docAddressProportions = docAddressProportions
    }

    fun getDocDepartmentProportions(): MutableList<PerProportionBean>? {
        return docDepartmentProportions
    }

    fun setDocDepartmentProportions(docDepartmentProportions: MutableList<PerProportionBean>?) {
        this.docDepartmentProportions = docDepartmentProportions
    }

    fun getSaleGoodsTotalBean(): SaleGoodsTotalBean? {
        return saleGoodsTotalBean
    }

    fun setSaleGoodsTotalBean(saleGoodsTotalBean: SaleGoodsTotalBean?) {
        this.saleGoodsTotalBean = saleGoodsTotalBean
    }

    fun getSaleGoods(): MutableList<SaleGoodsTotalBean.PageRecord.Result.Row> {
        return saleGoods
    }

    fun setSaleGoods(saleGoods: MutableList<SaleGoodsTotalBean.PageRecord.Result.Row>) {
        this.saleGoods = saleGoods
    }

    fun getAscSort(): Boolean {
        return ascSort
    }

    fun setAscSort(ascSort: Boolean) {
        this.ascSort = ascSort
    }

    fun getSelectGoods(): SaleGoodsPageBean? {
        return selectGoods
    }

    fun setSelectGoods(selectGoods: SaleGoodsPageBean?) {
        this.selectGoods = selectGoods
    }

    /**
     * Evaluates the sections top to bottom on each build, so the cards follow this order on
     * screen, and adds each card under a fixed string id.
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

        // 客户分布
        if ((!docAddressProportions.isNullOrEmpty()) || (!docDepartmentProportions.isNullOrEmpty())) {
            // Added when at least one of the two proportion lists has entries; both lists are
            // passed through as they are, so the other one may still be null or empty.
            ChartPieEpoxyHolder_()
                    .id("ChartPieEpoxyHolder_")
                    .docAddressProportion(docAddressProportions)
                    .docDepartmentProportion(docDepartmentProportions)
                    .addTo(this)
        }

        // Uses the exact complement of the chart condition, so a build adds either the chart or
        // both of these placeholders, never a mix.
        PieEmptyEpoxyHolder_()
                .id("PieEmptyEpoxyHolder_")
                .addIf(docAddressProportions.isNullOrEmpty() && docDepartmentProportions.isNullOrEmpty(), this)
        NotDataEpoxyHolder_()
                .id("NotDataEpoxyHolder_")
                .addIf(docAddressProportions.isNullOrEmpty() && docDepartmentProportions.isNullOrEmpty(), this)

        // The section title is added unconditionally, with or without goods.
        TeamTitleEpoxyHolder_()
                .title("重点商品客户")
                .id("重点商品客户")
                .addTo(this)

        // Shown only when there are no goods to choose from; everything in the block below runs
        // under the opposite condition.
        SpecialGoodsNotSettingEpoxyHolder_()
                .id("SpecialGoodsNotSettingEpoxyHolder")
                .addIf(saleGoodsPageBeans.isNullOrEmpty(), this)

        if (!saleGoodsPageBeans.isNullOrEmpty()) {
            // Sets the default selection during the build itself, so the first entry is selected
            // without any setter call.
            if (null == selectGoods) {
                selectGoods = saleGoodsPageBeans?.first()
            }

            selectGoods?.let {
                SpecialGoodsEpoxyHolder_()
                        .id("SpecialGoodsEpoxyHolder_")
                        .selectGoods(it)
                        .listener {
                            // The click opens a bottom sheet that lists saleGoodsPageBeans; a pick
                            // replaces selectGoods, rebuilds, asks for that goods' totals and
                            // closes the sheet.
                            val bottomSheetDialog =
                                    SelectBottomSheetDialog.newInstance("选择重点商品")
                            val controller =
                                    PerformanceSpecialSelectController { _, bean ->

                                        selectGoods = bean
                                        // This rebuild shows the new selection right away, but
                                        // saleGoodsTotalBean and saleGoods still hold the previous
                                        // goods' data until they are replaced through their
                                        // setters.
                                        requestModelBuild()

                                        // An entry with a null id reloads nothing; the current
                                        // ascSort order is kept for the new goods.
                                        bean.id?.let { id -> viewModel.getInitSaleGoodsTotal(id, ascSort) }

                                        // The sheet is dismissed only after the state change and
                                        // the reload request.
                                        bottomSheetDialog.dismiss()
                                    }
                            // The sheet's controller gets the same list instance and the selection
                            // as it stood when the sheet opened.
                            controller.lists = saleGoodsPageBeans
                            controller.selectGoods = selectGoods
                            bottomSheetDialog.controller = controller
                            bottomSheetDialog.show(mActivity.supportFragmentManager, "SelectBottomSheetDialog")
                        }.addTo(this)
            }

            // Needs a totals bean and at least one row. For example, totalOrders 12 and totalSell
            // 30 give "共12笔订单包含此产品，已售出30件。".
            saleGoodsTotalBean?.let {
                SpecialGoodsTipsEpoxyHolder_()
                        .tips("共" + it.totalOrders + "笔订单包含此产品，已售出" + it.totalSell + "件。")
                        .id("SpecialGoodsTipsEpoxyHolder_")
                        .addIf(saleGoods.isNotEmpty(), this)
            }

            // The header receives the current ascSort. Its listener stores the new direction and
            // reloads the selected goods' totals, but does not itself request a model build.
            SpecialCustomerTableTitleEpoxyHolder_()
                    .id("SpecialCustomerTableTitleEpoxyHolder_")
                    .ascSort(ascSort)
                    .salesListener { view, asc ->
                        ascSort = asc

                        // When there is no selection, or the selection has a null id, the new
                        // direction is stored but nothing is reloaded.
                        selectGoods?.id?.let {
                            viewModel.getInitSaleGoodsTotal(it, asc)
                        }

                    }
                    .addIf(saleGoods.isNotEmpty(), this)

            // Row ids are list positions, and null rows are skipped without renumbering. For
            // example, rows [a, null, b] produce cards with ids 0 and 2, so a card's id follows
            // its position and not its content.
            saleGoods.forEachIndexed { index, row ->
                row?.let {
                    SpecialCustomerTableEpoxyHolder_()
                            .id(index)
                            .row(it)
                            .addTo(this)
                }
            }

            // Takes the place of the tips, the header and the rows whenever saleGoods is empty,
            // including before any totals have been set.
            SpecialGoodsEmptyEpoxyHolder_()
                    .id("SpecialGoodsEmptyEpoxyHolder")
                    .addIf(saleGoods.isEmpty(), this)

        }
    }
}
