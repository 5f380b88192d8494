/*
 * Shows a doctor's certification result: beforeInitUI reads the certification type, name and id
 * from the launch bundle, and initData then uses them to set the title and the status and
 * description text. Type 1 hides the enter-sale row. Types 2 and 3 show the row and wire it to
 * open SaleCodeActivity with the doctor id. query fetches a Boolean for the doctor and rewires the
 * same row: true opens SaleCodeActivity, false shows a notice dialog. On error, the row re-runs
 * query. progress_bar and tv_retry track the request state in both setOnclick and query.
 */
package com.selnovio.SellerAssistant.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.app.base.BaseActivity
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.utils.StringMsg
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import kotlinx.android.synthetic.main.activity_certificate_results.*

class CertificateResultsSuccessActivity : BaseActivity() {

    private var doctorName: String? = null
    // Any value other than the three constants, including the 0 that getInt returns for a missing
    // key, matches no branch in initData. Both texts then stay empty and the row keeps its layout
    // visibility.
    private var certificateType: Int = 0
    var doctorId: String? = null

    companion object {

        /**
         * Compared against certificateType in initData; the trailing notes name the review stage
         * each value marks.
         */
        val CERTIFICATE_TYPE_1 = 1 //1.初审通过
        val CERTIFICATE_TYPE_2 = 2//2.基础认证通过
        val CERTIFICATE_TYPE_3 = 3//3.权威认证通过

        /**
         * Bundle keys read in beforeInitUI, so a caller must store the values under these same
         * strings.
         */
        val CERTIFICATE_TYPE = "certificateType"
        val DOCTOR_NAME = "doctorName"
        val DOCTOR_ID = "doctorId"
    }

    override fun beforeInitUI(bundle: Bundle) {
        super.beforeInitUI(bundle)
        certificateType = bundle.getInt(CERTIFICATE_TYPE)
        doctorName = bundle.getString(DOCTOR_NAME)
        doctorId = bundle.getString(DOCTOR_ID)

    }

    override fun initUI() {

    }

    override fun initData() {
        var stateStr = ""
        var describe = ""
        if (!TextUtils.isEmpty(doctorName)) {
            // The predicate trims every leading and trailing char whose code is at most a space,
            // so " Li\n" becomes "Li".
            doctorName = doctorName?.trim { it <= ' ' }
        }
        setTitle(doctorName)

        if (certificateType == CERTIFICATE_TYPE_1){
            ll_enter_sale.visibility = View.GONE
            stateStr = "初审已通过"
            describe = "基础认证初审已通过，医生暂时可以开展业务，同时平台客服将会进行正式审核。"
        } else if (certificateType == CERTIFICATE_TYPE_2){
            // setOnclick runs before the row is shown, so the row's click behaviour is already set
            // when it becomes visible.
            setOnclick()
            findViewById<LinearLayout>(R.id.ll_enter_sale)!!.visibility = View.VISIBLE
            stateStr = "基础认证已通过"
            describe = "基础认证已通过，该医生可以正常开展业务，权威认证需医生自行处理，认证成功后方可使用提现功能，请业务员加以提醒。"
        } else if (certificateType == CERTIFICATE_TYPE_3){
            setOnclick()
            findViewById<LinearLayout>(R.id.ll_enter_sale)!!.visibility = View.VISIBLE
            stateStr = "权威认证已通过"
            describe = "权威认证已通过，该医生可以正常开展业务和提现。"
        }

        tv_state.text = stateStr
        tv_describe.text = describe

    }
    // With a null doctorId, this returns before setting a listener, so a visible row does nothing
    // on tap.
    private fun setOnclick(){
        progress_bar.visibility = View.GONE
        tv_retry.visibility = View.GONE
        if (doctorId == null)
            return

        ll_enter_sale.setOnClickListener { SaleCodeActivity.open(this@CertificateResultsSuccessActivity,doctorId!!) }
    }

    fun query(){
        // A null or blank id sends no request and leaves the progress and retry views as they
        // were.
        if (doctorId.isNullOrBlank()){
            return
        }
        progress_bar.visibility = View.VISIBLE
        tv_retry.visibility = View.GONE
        OkGo.get<LzyResponse<Boolean>>("https://gateway.api.example/ms/api/yunying/machine/getCoupons")
                .tag(mClassName)
                .params("memberId",doctorId)
                .execute(object : JsonCallback<LzyResponse<Boolean>>(){
                    override fun onStart(request: Request<LzyResponse<Boolean>, out Request<*, *>>?) {
                        super.onStart(request)
                    }

                    override fun onSuccess(response: Response<LzyResponse<Boolean>>) {
                        progress_bar.visibility = View.GONE
                        tv_retry.visibility = View.GONE
                        if (doctorId == null)
                            return

                        // Setting this replaces any earlier listener on the row. The result is
                        // read when the row is tapped, not when the response arrives.
                        findViewById<LinearLayout>(R.id.ll_enter_sale)!!.setOnClickListener {
                            val result = response?.body()?.result
                            if (result!!){
                                SaleCodeActivity.open(this@CertificateResultsSuccessActivity,doctorId!!)
                            } else {
                                // Shown when the server reports false, telling the user no coupon
                                // exists for the doctor's hospital. Both dialog callbacks are
                                // empty, so closing it changes nothing.
                                MDialog.getInstance().showNoTitleDialog(mActivity,"医生所在的医院未创建优惠券，暂时无法设置优惠码，请联系运维人员或拨打客服热线 400-0000-000","知道了","",object : MDialog.ResultBack{
                                    override fun onPositive() {

                                    }

                                    override fun onNegative() {

                                    }
                                },true)
                            }
                        }
                    }

                    override fun onError(response: Response<LzyResponse<Boolean>>) {
                        super.onError(response)
                        progress_bar.visibility = View.GONE
                        tv_retry.visibility = View.VISIBLE
                        mActivity.showMessage(StringMsg(response.exception))
                        // After a failure the row acts as a retry button. A later successful query
                        // replaces this listener with the result handler.
                        findViewById<LinearLayout>(R.id.ll_enter_sale)!!.setOnClickListener {
                            query()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_certificate_results
    }
}
