/*
 * Shows one type of a salesman's doctor list as a paged, pull-to-refresh list and opens a
 * certificate screen when a row is tapped. The fragment is built by instantiateFragment, which
 * stores the type in the arguments that the lazy type property reads. initUI wires the adapter,
 * its load-more and click listeners, and the swipe layout. initData reads the login and requests
 * page 1, and each later load-more or refresh goes through getDoctorList, whose callbacks replace
 * or append rows and advance pageNumber.
 */
package com.selnovio.SellerAssistant.fragment.business

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.app.base.LazyFragment
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.BusinessStatisticsActivity
import com.selnovio.SellerAssistant.activity.CertificateResultsActivity
import com.selnovio.SellerAssistant.activity.CertificateResultsSuccessActivity
import com.selnovio.SellerAssistant.adapter.BusinessStatisticsAdapter
import com.selnovio.SellerAssistant.model.DoctorBusinessStatistics
import com.selnovio.SellerAssistant.utils.StringMsg
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.galrator.library.model.login.Login
import com.galrator.library.model.login.LoginManager

import org.json.JSONObject

import java.util.HashMap

class BusinessStatisticsFragment : LazyFragment() {

    lateinit var refresh: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    lateinit var mAdapter: BusinessStatisticsAdapter
    lateinit var ivNoData: ImageView
    lateinit var tvNoData: TextView
    var pageNumber = 1
    lateinit var mLogin: Login
    /**
     * Read on first use from the arguments set by instantiateFragment; a fragment created without
     * those arguments throws here on the `!!`.
     */
    val type : Int by lazy { arguments!!.getInt( ARGUMENTS_TYPE) }


    override fun initUI() {
        refresh = findView(R.id.swipe)
        recyclerView = findView(com.app.base.R.id.recycler)
        mAdapter = BusinessStatisticsAdapter(emptyList())
        emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.comm_no_data, null)
        ivNoData = emptyView.findViewById<ImageView>(R.id.iv_no_data)!!
        tvNoData = emptyView.findViewById<TextView>(R.id.tv_no_data)!!
        ivNoData.setImageResource(R.mipmap.common_no_data)
        tvNoData.text = "暂无业务信息"
        mAdapter.emptyView = emptyView
        // The lambda reads pageNumber when load-more fires, so it asks for whatever page the last
        // successful response advanced the counter to.
        mAdapter.setOnLoadMoreListener({ getDoctorList(pageNumber,MAX_RESULT_COUNT) }, recyclerView)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            statusProcessing(adapter.getItem(position) as DoctorBusinessStatistics.ItemsBean)
        }
        mAdapter.setPreLoadNumber(5)
        mAdapter.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mActivity.setOverScrollMode(recyclerView)
        refresh.setOnRefreshListener {
            (mActivity as BusinessStatisticsActivity).refreshData()
            refresh()
        }
    }

    override fun initData() {
        super.initData()
        // mLogin must be set before getDoctorList runs, because every request reads
        // mLogin.memberId.
        mLogin = LoginManager.getInstance().loginInfo
        getDoctorList(pageNumber, MAX_RESULT_COUNT)
    }

    fun refresh() {
        // A tab not shown yet has no login and loads when it is first shown.
        if (!::mLogin.isInitialized) return
        // Resetting to 1 makes onSuccess replace the list instead of appending to stale rows.
        pageNumber = 1
        getDoctorList(pageNumber, MAX_RESULT_COUNT)
    }

    override fun setLayoutViewId(): Int {
        return R.layout.fragment_business_statics
    }


    /**
     * skipCount is a 1-based page number, not an offset: it is sent as pageNumber, and the value 1
     * is what onSuccess checks to tell a fresh load from a load-more.
     */
    private fun getDoctorList(skipCount: Int, maxResultCount: Int) {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["salesmanId"] = mLogin.memberId
        map["pageNumber"] = skipCount
        map["pageSize"] = maxResultCount
        // tag(this) groups the request under this fragment, so OkGo can cancel it by tag.
        OkGo.post<LzyResponse<DoctorBusinessStatistics>>("https://gateway.seller-api.example/ms/api/users/docSalesman/getDoctorListBySalesmanId")
                .tag(this)
                .upJson(JSONObject(map))
                .execute(object : JsonCallback<LzyResponse<DoctorBusinessStatistics>>() {

                    override fun onStart(request: Request<LzyResponse<DoctorBusinessStatistics>, out Request<*, *>>) {
                        super.onStart(request)
                        mActivity.showRequestMessage()
                    }

                    override fun onSuccess(response: Response<LzyResponse<DoctorBusinessStatistics>>) {
                        val mBusinessStatistics = response.body().result
                        // Page 1 replaces the adapter contents (a refresh or the first load), and
                        // any later page is appended.
                        if (skipCount == 1) {
                            mAdapter.setNewData(mBusinessStatistics.rows)
                        } else {
                            mAdapter.addData(mBusinessStatistics.rows)
                        }
                        // A page shorter than MAX_RESULT_COUNT is taken as the last one. For
                        // example, 20 rows mark load-more complete so another page can be
                        // requested, while 7 rows end load-more for good.
                        if (mBusinessStatistics.rows.size < MAX_RESULT_COUNT) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                        // Advanced only on success, so a failed page is requested again with the
                        // same number on the next load-more.
                        pageNumber++
                    }

                    override fun onError(response: Response<LzyResponse<DoctorBusinessStatistics>>) {
                        super.onError(response)
                        // A failed first page has no load-more footer to mark as failed, so only
                        // later pages call loadMoreFail; every failure still shows its message.
                        if (skipCount > 1) {
                            mAdapter.loadMoreFail()
                        }
                        mActivity.showMessage(StringMsg(response.exception))
                    }

                    // Runs after both success and error, so the progress message and the swipe
                    // spinner are always cleared.
                    override fun onFinish() {
                        super.onFinish()
                        mActivity.closeRequestMessage()
                        refresh.isRefreshing = false
                    }

                })

    }

    /**
     * Chooses a screen from the row's type. Types 0 and 1 open CertificateResultsActivity with
     * certificateType 1 and 2. Types 3 and 5, and any type not listed, open it with
     * certificateType 3. Types 2, 4 and 6 open CertificateResultsSuccessActivity with
     * CERTIFICATE_TYPE_2, _3 and _1.
     */
    private fun statusProcessing(mItems: DoctorBusinessStatistics.ItemsBean) {
        val doctorName = mItems.name
        val salemanName = mItems.name
        val bundle = Bundle()
        bundle.putString("doctorName", salemanName)

        when (mItems.type) {
            0 -> {
                bundle.putInt("certificateType", 1)
                bundle.putString("doctorId", mItems.memberId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
            1 -> {
                bundle.putInt("certificateType", 2)
                bundle.putString("doctorId", mItems.memberId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
            2 -> {
                bundle.putInt(CertificateResultsSuccessActivity.CERTIFICATE_TYPE, CertificateResultsSuccessActivity.CERTIFICATE_TYPE_2)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_ID, mItems.memberId)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }
            3, 5 -> {
                bundle.putInt("certificateType", 3)
                bundle.putString("doctorId", mItems.memberId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
            4 -> {
                bundle.putInt(CertificateResultsSuccessActivity.CERTIFICATE_TYPE, CertificateResultsSuccessActivity.CERTIFICATE_TYPE_3)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_ID, mItems.memberId)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }
            6 -> {
                // Unlike types 2 and 4, this branch passes no doctor id to the success screen.
                bundle.putInt(CertificateResultsSuccessActivity.CERTIFICATE_TYPE, CertificateResultsSuccessActivity.CERTIFICATE_TYPE_1)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }
            else -> {
                bundle.putInt("certificateType", 3)
                bundle.putString("doctorId", mItems.memberId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
        }
    }

    companion object {
        const val ARGUMENTS_TYPE = "arguments_type"
        // Item states handled in statusProcessing
        const val STATE_TYPE_0 = 0
        const val STATE_TYPE_1 = 1
        const val STATE_TYPE_2 = 2
        const val STATE_TYPE_3 = 3
        const val STATE_TYPE_4 = 4
        const val STATE_TYPE_5 = 5
        const val STATE_TYPE_6 = 6
        /**
         * Used both as the page size sent to the server and as the threshold that marks a shorter
         * page as the last one.
         */
        const val MAX_RESULT_COUNT = 20
        /**
         * Builds the fragment with its type in the arguments bundle, which the lazy type property
         * reads later.
         */
        fun instantiateFragment(type: Int): Fragment {
            val args = Bundle()
            args.putInt(ARGUMENTS_TYPE, type)
            val fragment = BusinessStatisticsFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
