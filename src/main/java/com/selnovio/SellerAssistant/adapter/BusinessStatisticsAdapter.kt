/*
 * Binds one row per promoted doctor: it masks the name, shows the hospital and department with
 * truncation, formats the promotion date, loads a round avatar, and maps the numeric certification
 * type to a label, a colour and a badge. BaseQuickAdapter calls convert once for each row it
 * binds. Because rows are recycled, the views convert touches are set again on each pass. The type
 * switch runs last, so it can override the visibility the hospital block got earlier. A private
 * helper derives a certification label from a doctor's check and temp states, using
 * CertificateEnum codes.
 */
package com.selnovio.SellerAssistant.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.library.glide.GlideUtil
import com.app.library.utils.RegexpUtil
import com.app.library.utils.StringUtil
import com.app.library.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.enums.CertificateEnum
import com.selnovio.SellerAssistant.model.BusinessStatistics
import com.selnovio.SellerAssistant.model.DoctorBusinessStatistics

/**
 * 描述：推广项目统计
 */

class BusinessStatisticsAdapter(data: List<DoctorBusinessStatistics.ItemsBean>) : BaseQuickAdapter<DoctorBusinessStatistics.ItemsBean, BaseViewHolder>(R.layout.item_business_statistics, data) {

    override fun convert(helper: BaseViewHolder, item: DoctorBusinessStatistics.ItemsBean) {
        //人名

        var name = StringUtil.convertToString(item.name).trim().trim()
        val headImg = StringUtil.convertToString(item.headImg)

        val llyDoctorMaterial = helper.getView<LinearLayout>(R.id.lay_doctor_material)

        // 姓名只保留首字，其余用*代替
        if (name.isNotBlank() && !RegexpUtil.isNumber(name)) {
            // Non-blank, non-numeric names keep only their first character plus stars; numeric
            // names are shown as they are. A 2-character name gets one star and a 4-character name
            // gets three. Lengths 1, 3 and 5 or more all get two stars, so a 6-character name
            // shows as 3 characters.
            val starCount: String = when (name.length) {
                2 -> "*"
                3 -> "**"
                4 -> "***"
                else -> "**"
            }
            name = name.substring(0, 1) + starCount
        }
        when {
            // The block shows when either field is present. The divider iv_driver is set visible
            // first and then hidden when the hospital is empty or the department is empty, so it
            // stays visible only when both are present.
            !TextUtils.isEmpty(item.hospitalName) || !TextUtils.isEmpty(item.departmentName) -> {
                //认证医院
                llyDoctorMaterial.visibility = View.VISIBLE
                helper.setVisible(R.id.iv_driver, true)
                // A hospital name longer than 10 characters shows its first 9 characters plus
                // "...". For example, a 12-character name renders as 9 characters and the
                // ellipsis, while a name of exactly 10 characters is shown in full.
                if (!StringUtil.isEmpty(item.hospitalName) && item.hospitalName.length > 10) {
                    val name10 = item.hospitalName.substring(0, 9)
                    helper.setText(R.id.tv_hospital_name, name10 + "...")
                } else {
                    helper.setVisible(R.id.iv_driver, !StringUtil.isEmpty(item.hospitalName))
                    helper.setText(R.id.tv_hospital_name, item.hospitalName)
                }
                //科室
                if (!StringUtil.isEmpty(item.departmentName)) {
                    // A department name longer than 6 characters keeps its first 6 characters plus
                    // "...". For example, an 8-character name renders as 6 characters and the
                    // ellipsis.
                    if (item.departmentName.length > 6) {
                        val name6 = item.departmentName.substring(0, 6)
                        helper.setText(R.id.tv_department_name, name6 + "...")
                    } else {
                        helper.setText(R.id.tv_department_name, item.departmentName)
                    }

                } else {
                    helper.setVisible(R.id.iv_driver, false)
                    // The text is cleared so a recycled row does not keep the previous doctor's
                    // department.
                    helper.setText(R.id.tv_department_name, "")
                }

            }
            else -> llyDoctorMaterial.visibility = View.GONE
        }


        // 日期

        var createTime = ""
        // When createTime is empty, the date stays blank and the label shows only the prefix.
        if (!StringUtil.isEmpty(item.createTime)) {
            createTime = TimeUtil.Str2StrYMD(item.createTime)
        }
        // This view id comes from com.app.base.R rather than from the app's own R.
        helper.setText(com.app.base.R.id.tv_name, name)
        helper.setText(R.id.tv_date, "推广日期：$createTime")

        //头像
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        GlideUtil.getInstance().imageDisplayer.displayRoundPhoto(mContext, ivHead, R.mipmap.icon_default_header_image, headImg)

        //认证状态
        val statusText = helper.getView<TextView>(R.id.tv_status)
        // The badge is hidden on every bind so that only types 2 and 4 show it; otherwise a
        // recycled row could keep the badge from an earlier item.
        helper.setVisible(R.id.iv_audit_state, false)

        //0:未认证、1:待审核、2:基础认证、3:基础认证失败、4：权威认证、5：权威认证失败、6:初审

        when (item.type) {
            // Type 0 hides the hospital and department block even when those fields are filled,
            // overriding the earlier visibility check.
            0
            -> {
                statusText.text = "未认证"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_text_hint))

                llyDoctorMaterial.visibility = View.GONE

            }
            1 -> { // 待审核
                statusText.text = "待审核"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_red))
            }
            2 -> {
                statusText.text = "基础认证"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_text_hint))
                val auditFailImage = helper.getView<ImageView>(R.id.iv_audit_state)
                auditFailImage.setImageResource(R.mipmap.business_statistics_base_success_icon)
                helper.setVisible(R.id.iv_audit_state, true)
            }
            3 -> {
                statusText.text = "基础认证失败"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_red))
            }
            4 -> {
                statusText.text = "权威认证"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_text_hint))
                val auditFailImage = helper.getView<ImageView>(R.id.iv_audit_state)
                auditFailImage.setImageResource(R.mipmap.business_statistics_success_icon)
                helper.setVisible(R.id.iv_audit_state, true)
            }
            5 -> {
                statusText.text = "权威认证失败"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_red))
            }
            6 -> {
                statusText.text = "已初审"
                statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.color_text_hint))
            }
            else -> statusText.text = "认证失败"
        }
    }

    /**
     * A null doctor or INIT_STATE gives not certified. CHECK_SUCCESS is tested before the temp
     * state, so it always gives certified. Temp CHECK_IN, or check CHECK_IN with temp CHECK_FAIL,
     * gives pending. Temp CHECK_SUCCESS with check CHECK_IN gives preliminarily reviewed. Any
     * other combination gives failed.
     */
    private fun getBasicCertificateState(doctor: BusinessStatistics.ItemsBean.DoctorBean?): String {

        var status = "未认证"
        if (null != doctor) {
            if (doctor?.checkState != CertificateEnum.INIT_STATE.code) {
                status = if (doctor?.checkState == CertificateEnum.CHECK_SUCCESS.code) {//审核通过
                    "已认证"
                    //临时状态为审核中，或正式状态审核中且临时状态失败时为待审核
                } else if (doctor?.tempState == CertificateEnum.CHECK_IN.code || (doctor?.checkState == CertificateEnum.CHECK_IN.code && doctor?.tempState == CertificateEnum.CHECK_FAIL.code)) {
                    "待审核"
                } else if (doctor?.tempState == CertificateEnum.CHECK_SUCCESS.code && doctor?.checkState == CertificateEnum.CHECK_IN.code) {
                    "已初审"
                } else {
                    "认证失败"
                }
            }
        }
        return status
    }
}
