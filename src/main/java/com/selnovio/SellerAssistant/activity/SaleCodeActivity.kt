/*
 * Shows, assigns and changes the offer code of the doctor whose id arrives in the intent. initData
 * shows the progress bar and calls query, which loads the offer info. If no code is stored yet,
 * fetchRandomCode asks the server for a generated code and hands it to setCode to save. The user
 * can also type a new code, which goes through setCode as well. A successful save calls query
 * again, and every failure shows the error panel, whose click listener restarts query. The three
 * requests are tagged with mClassName.
 */
package com.selnovio.SellerAssistant.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View

import com.app.base.BaseActivity
import com.app.base.view.vcedittext.VerificationAction
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.utils.KeyBoardUtil
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.SaleCodeBean
import com.selnovio.SellerAssistant.utils.StringMsg
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import kotlinx.android.synthetic.main.activity_sale_code.*

import org.json.JSONObject

class SaleCodeActivity : BaseActivity() {

    companion object {
        /**
         * The same key is written by open and read by mDoctorId, so the two must stay in step.
         */
        val DOCTOR_ID = "doctorId"

        fun open(context: Context, doctorId: String) {
            val i = Intent(context, SaleCodeActivity::class.java)
            i.putExtra(DOCTOR_ID, doctorId)
            context.startActivity(i)
        }
    }

    /**
     * Read the first time query or setCode runs; because of the !! it throws a
     * NullPointerException if the activity was started without the DOCTOR_ID extra.
     */
    val mDoctorId: String by lazy {
        intent.getStringExtra(DOCTOR_ID)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_code
    }

    override fun initUI() {
        setTitle("优惠码")
        // Only the completion callback acts; changes to partial input are ignored.
        codeEditText.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
            override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun onInputCompleted(s: CharSequence?) {
                // A code equal to the one already shown in tv_code is rejected without a request;
                // otherwise the loading dialog opened here is closed later by setCode's success or
                // error callback.
                if (s.toString() != tv_code.text.toString()) {
                    KeyBoardUtil.hideKeyboard(codeEditText)
                    showLoadingDialog("")
                    setCode(s.toString())
                } else {
                    showMessage("优惠码不能重复！")
                }
            }
        })

        // Switches from the display panel to an empty, focused input with the keyboard open, so
        // onInputCompleted can fire for a new code.
        btnEdit.setOnClickListener {
            llCodeEdit.visibility = View.VISIBLE
            llCodeShow.visibility = View.GONE
            codeEditText.setText("")
            codeEditText.requestFocus()
            KeyBoardUtil.showKeyboard(codeEditText)
        }
    }

    override fun initData() {
        super.initData()
        // The progress bar stays visible until a query callback hides it, or, when no code is
        // stored, until fetchRandomCode's callbacks do.
        progress_bar.visibility = View.VISIBLE
        query()

    }

    private fun query() {
        // Hidden first so that a retry from the error panel starts without the old error showing.
        ll_error.visibility = View.GONE
        OkGo.get< LzyResponse<SaleCodeBean>>("https://gateway.example/ms/api/yunying/machine/getDoctorOfferInfo/$mDoctorId")
                .tag(mClassName)
                .execute(object : JsonCallback<LzyResponse<SaleCodeBean>>() {

                    override fun onStart(request: Request<LzyResponse<SaleCodeBean>, out Request<*, *>>?) {
                        super.onStart(request)
                    }

                    override fun onSuccess(response: Response<LzyResponse<SaleCodeBean>>?) {

                        val data = response?.body()?.result

                        // A response without a result body is treated like a failure: every panel
                        // is hidden, the error panel is shown and a tap on it runs the query
                        // again.
                        if (data == null) {
                            progress_bar.visibility = View.GONE
                            llCodeEdit.visibility = View.GONE
                            llCodeShow.visibility = View.GONE
                            ll_error.visibility = View.VISIBLE

                            progress_bar.visibility = View.GONE
                            ll_error.setOnClickListener { query() }

                        } else {

                            // Null, empty or whitespace-only codes all count as missing and
                            // trigger generation; the progress bar is left on while that request
                            // runs.
                            if (data.offerCode.isNullOrBlank()) {
                                // No code assigned yet: request a generated one and save it
                                llCodeEdit.visibility = View.GONE
                                llCodeShow.visibility = View.VISIBLE
                                fetchRandomCode()
                            } else {
                                progress_bar.visibility = View.GONE
                                llCodeEdit.visibility = View.GONE
                                llCodeShow.visibility = View.VISIBLE
                                tv_code.text = data.offerCode
                                // hasActivities is compared with true, so a null value takes the
                                // same path as false.
                                if (data.hasActivities == true) {
                                    tvUsageCount.text =
                                            "已使用${data.usageCount}次"
                                    // This assignment replaces the one before it, so the shown
                                    // text carries the amount and the count; for example, amount 5
                                    // and usageCount 3 give "优惠码每次使用可优惠5元，累计3笔订单成功使用当前优惠码".
                                    tvUsageCount.text =
                                            "优惠码每次使用可优惠${data.amount}元，累计${data.usageCount}笔订单成功使用当前优惠码"
                                    tvBalance.visibility = View.GONE

                                } else {
                                    // Without active offers the code still shows, and the usage
                                    // line turns red and explains that customers get no discount.
                                    tvUsageCount.text =
                                            "当前优惠码无法给顾客优惠，请联系运营人员进行咨询，累计${data.usageCount}笔订单成功使用当前优惠码。"
                                    tvUsageCount.setTextColor(
                                            ContextCompat.getColor(
                                                    tvUsageCount.context,
                                                    R.color.color_red
                                            )
                                    )
                                    tvBalance.visibility = View.GONE
                                }


                            }
                        }
                    }


                    override fun onError(response: Response<LzyResponse<SaleCodeBean>>?) {
                        super.onError(response)
                        // Shows the exception text, then the same error panel and retry listener
                        // as an empty result.
                        mActivity.showMessage(response?.exception?.StringMsg())

                        llCodeEdit.visibility = View.GONE
                        llCodeShow.visibility = View.GONE
                        ll_error.visibility = View.VISIBLE

                        progress_bar.visibility = View.GONE
                        ll_error.setOnClickListener { query() }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })

    }

    /**
     * Asks the server for a generated code; a non-blank result is saved right away through setCode
     * for the current doctor.
     */
    private fun fetchRandomCode() {
        OkGo.get< LzyResponse< String >>("https://gateway.example/ms/api/users/doctor/getOfferCode")
                .tag(mClassName)
                .execute(object : JsonCallback<LzyResponse<String>>() {

                    override fun onStart(request: Request<LzyResponse<String>, out Request<*, *>>?) {
                        super.onStart(request)
                    }

                    override fun onSuccess(response: Response<LzyResponse<String>>?) {

                        val result = response?.body()?.result
                        progress_bar.visibility = View.GONE
                        if (result.isNullOrBlank()) {
                            // Falls back to a fixed failure message when the response carries no
                            // exception text.
                            mActivity.showMessage(response?.exception?.StringMsg() ?: "获取优惠码失败")
                            llCodeEdit.visibility = View.GONE
                            llCodeShow.visibility = View.GONE
                            ll_error.visibility = View.VISIBLE

                            progress_bar.visibility = View.GONE
                            // A retry goes back to query rather than straight to this request, so
                            // the stored state is checked again before a new code is generated.
                            ll_error.setOnClickListener { query() }
                        } else {
                            llCodeEdit.visibility = View.GONE
                            llCodeShow.visibility = View.VISIBLE
                            setCode(result)
                        }


                    }


                    override fun onError(response: Response<LzyResponse<String>>?) {
                        super.onError(response)
                        mActivity.showMessage(response?.exception?.StringMsg())
                        llCodeEdit.visibility = View.GONE
                        llCodeShow.visibility = View.GONE
                        ll_error.visibility = View.VISIBLE

                        progress_bar.visibility = View.GONE
                        ll_error.setOnClickListener { query() }
                    }
                })

    }

    /**
     * Builds a JSON body with offerCode and memberId, for example
     * {"offerCode":"AB12","memberId":"<doctor id>"}, and posts it.
     */
    private fun setCode(offerCode: String?) {
        // Cleared so the error panel from an earlier failure does not stay over the panels shown
        // after a save.
        ll_error.visibility = View.GONE
        val map = hashMapOf<String, Any?>()
        map["offerCode"] = offerCode
        map["memberId"] = mDoctorId
        OkGo.post<LzyResponse<Boolean>>("https://gateway.example/ms/api/users/doctor/saveOfferCode")
                .tag(mClassName)
                .upJson(JSONObject(map))
                .execute(object : JsonCallback<LzyResponse<Boolean>>() {

                    override fun onStart(request: Request<LzyResponse<Boolean>, out Request<*, *>>?) {
                        super.onStart(request)

                    }

                    override fun onSuccess(response: Response<LzyResponse<Boolean>>) {
                        val result = response.body().result
                        // A false result shows a message and the view is not reloaded.
                        if (result) {
                            llCodeEdit.visibility = View.GONE
                            llCodeShow.visibility = View.VISIBLE
                            tv_code.text = offerCode
                            showMessage("设置成功")
                        } else {
                            showMessage("设置失败")
                        }
                        // Closes the dialog opened in onInputCompleted; it runs on both result
                        // branches.
                        closeLoadingDialog()
                        // Reloading from the server means the shown code and usage text match the
                        // stored state after a successful save.
                        if (result) {
                            query()
                        }
                    }

                    override fun onError(response: Response<LzyResponse<Boolean>>) {
                        super.onError(response)
                        closeLoadingDialog()
                        // The failure dialog shows the exception text and has only one labelled
                        // button; pressing it puts focus back in the code input and reopens the
                        // keyboard so the user can enter another code.
                        MDialog.getInstance().showNoTitleDialog(mActivity, response.exception.StringMsg(), "重新输入", "",
                                object : MDialog.ResultBack {
                                    override fun onPositive() {
                                        codeEditText.requestFocus()
                                        KeyBoardUtil.showInputMethod(codeEditText, 100)

                                    }

                                    // Nothing happens on the negative action, so the screen stays
                                    // as it was before the save attempt.
                                    override fun onNegative() {

                                    }
                                }, true)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                })

    }
}
