/*
 * Builds the Epoxy item list for the performance home screen from four nullable public fields that
 * callers assign before a model build runs. Each section is added only when its data is present,
 * in a fixed order: avatar header, monthly personal record, cumulative totals, team title, own
 * team, then administered teams. The avatar and team rows start cropping or open other screens
 * through their listeners.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.app.Activity
import com.airbnb.epoxy.EpoxyController
import com.app.base.utils.ImagePickerUtil
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.person.PerformancePersonActivity
import com.selnovio.SellerAssistant.activity.kpi.team.PerformanceTeamActivity
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean

class PerformanceHomeController(private val mActivity: PerformanceHomeActivity) : EpoxyController() {

    var myTeamListBean: MyTeamListBean? = null
    var kpiHeadBean: KpiHeadBean? = null
    var personRecordBean: TeamPerfBean? = null
    var administer: List<MyTeamListBean.Administer?>? = null

    override fun buildModels() {
        // The edit flag is true only when headUrl is non-blank, so an empty or missing avatar URL
        // hides it. Tapping the header starts the cropping image picker with the hosting activity.
        kpiHeadBean?.let { kpiHeadBean ->
            //个人头像
            HeadEpoxyHolder_()
                    .id("个人头像")
                    .kpiHeadBean(kpiHeadBean)
                    .ivDrawable(R.drawable.img_yjkn_sctx)
                    .bShowEdit(!kpiHeadBean.headUrl.isNullOrBlank())
                    .listener { model -> ImagePickerUtil.getInstance().cropImage(mActivity as Activity, true) }
                    .addTo(this)
        }


        personRecordBean?.let { bean ->
            //个人本月业绩
            TradingEpoxyHolder_()
                    .id("个人本月业绩")
                    .bShowQuestion(false)
                    .personRecordBean(bean)
                    .addTo(this)
        }


        kpiHeadBean?.let {
            //累计客户 累计业绩 累计用户
            ResultMoreEpoxyHolder_()
                    .id("累计客户 累计业绩 累计用户")
                    .kpiHeadBean(it)
                    .listener { model -> PerformancePersonActivity.open(model.context) }
                    .addTo(this)
        }

        // The title appears when a teamId exists or administer is non-null, even if empty. For
        // example, administer = emptyList() with no teamId shows the title with no team rows under
        // it.
        TeamTitleEpoxyHolder_().id("我的团队").title("我的团队")
                .addIf(myTeamListBean?.teamId != null || administer != null, this)

        //团队
        myTeamListBean?.let { bean ->
            bean.teamId?.let {
                // The teamId doubles as the Epoxy model id, keeping this row's identity tied to
                // the team across rebuilds.
                TeamEpoxyHolder_()
                        .id(it)
                        .myTeamListBean(bean)
                        .listener { model, team -> PerformanceTeamActivity.open(model.context, team.teamId!!, team.teamName!!) }.addTo(this)
            }
        }

        //管理的团队
        administer?.forEach {
            // Null entries in administer are skipped, so only non-null teams get a row.
            it?.let {
                AdminTeamEpoxyHolder_()
                        .id(it.teamId)
                        .administer(it)
                        .listener { model, team -> PerformanceTeamActivity.open(model.context, team.teamId!!, team.teamName!!) }
                        .addTo(this)
            }
        }

    }

}
