/*
 * Loads the sales total for a month that the user picks and writes it into a TextView supplied by
 * AchievementLayout. initUI binds the views and initData registers the search callback, so initUI
 * must run first. Each search turns on the refresh spinner and sends a GET request with the month.
 * Request callbacks show the request message, set or blank the number, report errors, and clear
 * both indicators when the request finishes.
 */
package com.selnovio.SellerAssistant.fragment.business

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.TextView

import com.app.base.LazyFragment
import com.app.base.utils.StringMsg
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.utils.StringUtil
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.widget.AchievementLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

class AchievementFragment : LazyFragment() {

    companion object {

        /**
         * Takes no arguments, so every instance starts with the same empty state.
         */
        fun instantiateFragment(): Fragment {
            return AchievementFragment()
        }
    }

    override fun setLayoutViewId(): Int {
        return R.layout.fragment_achievement
    }

    /**
     * Both fields are lateinit and set in initUI, so reading them earlier throws.
     */
    lateinit var achievementLayout: AchievementLayout
    lateinit var refresh: SwipeRefreshLayout


    override fun initUI() {
        achievementLayout = findView(R.id.AchievementLayout)
        refresh = findView(R.id.swipe)
        // Pull-to-refresh is disabled, so the spinner appears only when this code sets
        // isRefreshing on each search and clears it in onFinish.
        refresh.isEnabled = false
    }

    override fun initData() {
        super.initData()


        // Runs once for each search the layout reports, and passes along the TextView that should
        // receive that month's total.
        achievementLayout.observeSearchCallBack(childFragmentManager, object :AchievementLayout.SearchCallBack{
            override fun callBack(year: String, month: String, tvNum: TextView) {
                refresh.isRefreshing = true
                getSalesPerformance(year, month, tvNum)
            }
        })

    }


    /**
     * 获取销售业绩
     */
    private fun getSalesPerformance(year:String,month:String,  tvNum: TextView) {
        OkGo.get<LzyResponse<String>>("https://gateway.example/ms/api/yunying/shop/helper/totalVolumeByMonth")
                .tag(this)
                .params("timeMonth",year+"-"+month)
                .execute(object : JsonCallback<LzyResponse<String>>() {

                    override fun onStart(request: Request<LzyResponse<String>, out Request<*, *>>?) {
                        super.onStart(request)
                        mActivity.showRequestMessage()
                    }

                    override fun onSuccess(response: Response<LzyResponse<String>>) {
                        val result = response.body().result
                        // An empty result blanks tvNum so an earlier month's value is not shown.
                        if (!StringUtil.isEmpty(result)) {
                            tvNum.text = result
                        } else {
                            tvNum.text = ""
                        }
                    }

                    override fun onError(response: Response<LzyResponse<String>>) {
                        super.onError(response)
                        mActivity.showMessage(response.exception.StringMsg())
                    }

                    // OkGo calls onFinish after either onSuccess or onError, so the spinner and
                    // request message are cleared in both cases.
                    override fun onFinish() {
                        super.onFinish()
                        refresh.isRefreshing = false
                        mActivity.closeRequestMessage()
                    }
                })
    }


}
