/*
 * Searches the doctors linked to the logged-in salesman by name or hospital, lists the results
 * page by page, and opens a certificate result screen for a tapped row. The title bar holds a
 * keyword box whose search button, or the keyboard's search key, resets paging and calls
 * getDoctorList. The same method serves the adapter's load-more callback. Its callback fills or
 * extends the list and advances the shared pageNumber, so the next load-more asks for the
 * following page. Event-bus connectivity events show or hide the network settings layout.
 */
package com.selnovio.SellerAssistant.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.app.base.BaseActivity
import com.app.base.utils.StringMsg
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.eventbus.EventBusContent
import com.app.library.utils.KeyBoardUtil
import com.app.library.utils.NetworkUtil
import com.app.library.widget.webview.NetworkSettingLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.BusinessStatisticsAdapter
import com.selnovio.SellerAssistant.model.DoctorBusinessStatistics
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout
import com.selnovio.business.notity.event.EventBusConst
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.galrator.library.model.login.Login
import com.galrator.library.model.login.LoginManager

import org.json.JSONObject

class BusinessStaticsSearchActivity : BaseActivity() {

    /**
     * Next page to request, starting at 1; a new search resets it to 1, and each successful
     * response increments it, while a failed one leaves it so a retry asks for the same page.
     */
    var pageNumber: Int = 1

    lateinit var recyclerView: RecyclerView
    lateinit var refresh: MultiSwipeRefreshLayout
    lateinit var mAdapter: BusinessStatisticsAdapter

    lateinit var networkSettingLayout: NetworkSettingLayout

    lateinit var emptyView: View //空白页
    lateinit var ivNoData: ImageView
    lateinit var tvNoData: TextView

    lateinit var mEdtKeywords: AppCompatEditText
    lateinit var mIvClearKeywords: AppCompatImageView
    lateinit var mTvSearch: AppCompatTextView

    /**
     * Set in initData and read by getDoctorList for the salesmanId, so initData must have run
     * before any search is sent.
     */
    lateinit var mLogin: Login

    override fun getLayoutId(): Int {
        return R.layout.activity_business_statics_search
    }

    override fun initUI() {
        // The search box, clear icon and search button are inflated from a separate layout and
        // placed in the title bar, not in the activity layout.
        val centerView =
            LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false)
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords)!!
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords)!!
        mTvSearch = centerView.findViewById(R.id.tv_search)!!

        mTitleBar.addCenterView(centerView)

        mEdtKeywords.hint = "请输入医生姓名或医院名称"

        networkSettingLayout = findView(R.id.networkSettingLayout)

        setupRecycler()

        mIvClearKeywords.setOnClickListener { v ->
            mEdtKeywords.setText("")

            KeyBoardUtil.showSoftInput(this, mEdtKeywords)
        }


        // Only onTextChanged acts: the clear icon shows while the box has text and hides when it
        // is empty, including after the clear icon empties it.
        mEdtKeywords.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    mIvClearKeywords.visibility = View.GONE
                } else {
                    mIvClearKeywords.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //软键盘搜索
        mEdtKeywords.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Pressing the keyboard's search key hides the keyboard and reuses the search
                // button's handler. Returning false leaves the event unconsumed.
                KeyBoardUtil.hideSoftInput(mActivity)
                mTvSearch.performClick()
            }
            false
        }

        mTvSearch.setOnClickListener {
            val search = mEdtKeywords.text.toString()
            // An empty keyword never starts a request.
            if (search.isEmpty()) {
                return@setOnClickListener
            }

            // Swipe-to-refresh is disabled in setupRecycler, so the spinner is only driven from
            // code here and stopped in the request's onFinish.
            refresh.isRefreshing = true
            pageNumber = 1
            getDoctorList(mEdtKeywords.text.toString(), pageNumber)
        }

        // importantForAutofill exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //取消密码自动填充弹框
            mEdtKeywords.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // The keyboard is opened on the search box as soon as the screen is built.
        KeyBoardUtil.showInputMethod(mEdtKeywords, 200)
    }

    override fun onEventComing(eventBusContent: EventBusContent<*>) {
        val eventCode = eventBusContent.eventCode
        when (eventCode) {
            EventBusConst.INTERNET_CONNECTED -> {
                // INTERNET_CONNECTED hides the network layout if it is showing.
                if (networkSettingLayout.visibility == View.VISIBLE) {
                    networkSettingLayout.visibility = View.GONE
                }
            }
            EventBusConst.INTERNET_DISCONNECTED -> {
                // INTERNET_DISCONNECTED only shows the network layout when NetworkUtil reports no
                // connection.
                if (!NetworkUtil.isConnected(mActivity)) {
                    if (networkSettingLayout.visibility == View.GONE) {
                        networkSettingLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * Returning true subscribes the activity to the event bus, which is what delivers the
     * connectivity events to onEventComing.
     */
    override fun isBindEventBus(): Boolean {
        return true
    }

    private fun setupRecycler() {
        refresh = findView(R.id.swipe)
        recyclerView = findView(R.id.recycler)
        // Only the recycler is registered as a swipeable child of the refresh layout.
        refresh.setSwipeableChildren(R.id.recycler)

        mAdapter = BusinessStatisticsAdapter(listOf())

        // Kept unattached until a first page comes back empty; it is then set as the adapter's
        // empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.comm_no_data, null, false)
        ivNoData = emptyView.findViewById(R.id.iv_no_data)!!
        tvNoData = emptyView.findViewById(R.id.tv_no_data)!!
        ivNoData.setImageResource(R.mipmap.common_no_data)
        tvNoData.text = "~暂无结果~"

        refresh.isEnabled = false

        mAdapter.run {
            // Load-more requests the current pageNumber using whatever text is in the box now, not
            // the text of the search that loaded the earlier pages.
            setOnLoadMoreListener({
                getDoctorList(mEdtKeywords.text.toString(), pageNumber)
            }, recyclerView)

            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The cast assumes every adapter item is a DoctorBusinessStatistics.ItemsBean,
                    // as both setNewData and addData in getDoctorList supply.
                    val item = adapter.getItem(position) as DoctorBusinessStatistics.ItemsBean

                    statusProcessing(item)
                }
            }

            // With the quick adapter, load-more fires when the list scrolls to within 5 items of
            // its end.
            preLoadNumber = 5
        }

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        super.initData()

        mLogin = LoginManager.getInstance().loginInfo
    }

    private fun getDoctorList(search: String, page: Int) {
        // Request body: name is the keyword, type is fixed at 0, and pageSize is MAX_RESULT_COUNT,
        // so the last-page check below compares against the same size.
        val map: HashMap<String, Any> = HashMap()
        map["name"] = search
        map["type"] = 0
        map["salesmanId"] = mLogin.memberId
        map["pageNumber"] = page
        map["pageSize"] = MAX_RESULT_COUNT

        val json = JSONObject(map)

        // Tagged with the class name so OkGo requests can be looked up or cancelled by that tag.
        OkGo.post<LzyResponse<DoctorBusinessStatistics>>(
            "https://gateway.example/ms/api/users/docSalesman/getDoctorListBySalesmanId"
        )
            .tag(mClassName)
            .upJson(json)
            .execute(object : JsonCallback<LzyResponse<DoctorBusinessStatistics>>() {
                override fun onStart(request: Request<LzyResponse<DoctorBusinessStatistics>, out Request<*, *>>?) {
                    super.onStart(request)

                    mActivity.showRequestMessage()
                }

                override fun onSuccess(response: Response<LzyResponse<DoctorBusinessStatistics>>) {
                    val data = response.body().result

                    // The page argument captured by this callback, not pageNumber, decides whether
                    // to replace or append the rows. For page 1 the list is replaced, so a new
                    // search drops old results.
                    if (page == 1) {
                        //首页
                        mAdapter.setNewData(data.rows)

                        if (data.rows.isEmpty()) {
                            mAdapter.emptyView = emptyView
                        }
                    } else {
                        //下一页
                        mAdapter.addData(data.rows)
                    }

                    // A short page ends paging. With a page size of 20, 20 rows allow another
                    // load-more, and 7 rows end it.
                    if (data.rows.size < MAX_RESULT_COUNT) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }

                    // After loading page 1, this sets pageNumber to 2 for the next load-more.
                    pageNumber++
                }

                override fun onError(response: Response<LzyResponse<DoctorBusinessStatistics>>) {
                    super.onError(response)

                    mActivity.showMessage(StringMsg(response.exception))

                    // On a first-page failure there is no load-more footer to reset, so only the
                    // message is shown.
                    if (page > 1) {
                        mAdapter.loadMoreFail()
                    }
                }

                // Runs after success or error, so the request dialog and the refresh spinner are
                // always cleared.
                override fun onFinish() {
                    super.onFinish()

                    mActivity.closeRequestMessage()

                    refresh.isRefreshing = false
                }
            })
    }

    /**
     * Chooses the target screen from item.type. Types 0, 1 and 3/5 open CertificateResultsActivity
     * with certificateType 1, 2 and 3, as does any unlisted type. Types 2, 4 and 6 open
     * CertificateResultsSuccessActivity with its CERTIFICATE_TYPE_2, _3 and _1 constants.
     */
    private fun statusProcessing(item: DoctorBusinessStatistics.ItemsBean) {
        val doctorId = item.memberId
        val doctorName = item.name

        val doctorNme = item.name

        val bundle = Bundle()
        bundle.putString("doctorName", doctorNme)

        when (item.type) {
            0 -> {
                bundle.putInt("certificateType", 1)
                bundle.putString("doctorId", doctorId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
            1 -> {
                bundle.putInt("certificateType", 2)
                bundle.putString("doctorId", doctorId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
            2 -> {
                bundle.putInt(
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE,
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE_2
                )
                bundle.putString("doctorId", doctorId)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }

            3, 5
            -> {
                bundle.putInt("certificateType", 3)
                bundle.putString("doctorId", doctorId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }

            4
            -> {
                bundle.putInt(
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE,
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE_3
                )
                bundle.putString("doctorId", doctorId)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }
            6 -> {
                bundle.putInt(
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE,
                    CertificateResultsSuccessActivity.CERTIFICATE_TYPE_1
                )
                bundle.putString("doctorId", doctorId)
                bundle.putString(CertificateResultsSuccessActivity.DOCTOR_NAME, doctorName)
                mActivity.openActivity(CertificateResultsSuccessActivity::class.java, bundle)
            }
            else -> {
                bundle.putInt("certificateType", 3)
                bundle.putString("doctorId", doctorId)
                bundle.putString("doctorName", doctorName)
                mActivity.openActivity(CertificateResultsActivity::class.java, bundle)
            }
        }

    }

    companion object {
        /**
         * Page size sent with every request and used to detect the last page.
         */
        val MAX_RESULT_COUNT //每页显示数量
                = 20

        /**
         * Starts this screen from the given context with no extras.
         */
        fun open(content: Context) {
            val intent = Intent(content, BusinessStaticsSearchActivity::class.java)
            content.startActivity(intent)
        }
    }
}
