/*
 * Shows a keyword search over goods as a paged list with pull-to-refresh and load-more, and opens
 * a bottom sheet to add a chosen item to the slot given by the launch extras. open() packs the
 * slot id and max count into the Intent, and beforeInitUI reads them back before initUI builds the
 * views. Each refresh or load-more goes through getData, whose success callback appends rows to
 * goodsList, the same list the adapter draws from. A GoodsDetailRefreshEvent shows a dialog whose
 * confirm button closes the screen.
 */
package com.selnovio.SellerAssistant.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.base.BaseActivity
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.utils.KeyBoardUtil
import com.app.library.widget.dialog.MDialog
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.SearchAndAddGoodsAdapter
import com.selnovio.SellerAssistant.event.GoodsDetailRefreshEvent
import com.selnovio.SellerAssistant.net.box.BoxDetailBean
import com.selnovio.SellerAssistant.net.box.BoxListRequestBean
import com.selnovio.SellerAssistant.views.AddGoodsBottomSheet
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_search_and_add_goods.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:添加商品
 */
class SearchAndAddGoodsActivity : BaseActivity() {
    /****************   成员变量   ****************/
    private var mMaxCount:Int = 0       // 最多添加数量，意思是这个点位上，最多可以存放的商品数
    /**
     * Slot id, passed unchanged to every AddGoodsBottomSheet opened from the list.
     */
    private lateinit var mDetailId:String      // 点位ID
    /**
     * Page to request next. A refresh resets it to 1, and it goes up only after a full page
     * arrives.
     */
    private var currentPage = 1                     //当前页码
    /**
     * Sent as pageSize, and also compared with the returned row count to tell a full page from the
     * last, short one.
     */
    private val defaultRefreshNum = 20             //每页默认请求的数据量
    /**
     * True for a refresh, false for a load-more. The callbacks use it to choose which
     * SmartRefreshLayout finish call to make.
     */
    private var isNeedResetData = false            //刷新数据,加载更多else,添加数据

    private lateinit var mAdapter: SearchAndAddGoodsAdapter
    /**
     * The adapter is given this exact list, so it is only cleared or appended to, never replaced,
     * and each change needs notifyDataSetChanged to show.
     */
    private val goodsList = mutableListOf<BoxDetailBean>()
    /**
     * Set as the adapter's empty view, shown while goodsList has no items.
     */
    private lateinit var mEmptyView:View
    /****************   辅助初始化方法   ****************/
    /**
     * 在initUI之前调用，获取Bundle中的参数
     */
    override fun beforeInitUI(bundle: Bundle) {
        super.beforeInitUI(bundle)
        // A missing extra becomes an empty id instead of leaving the lateinit field unset.
        mDetailId = bundle.getString(DETAIL_ID) ?: ""
        // Bundle.getInt gives 0 when the key is absent.
        mMaxCount = bundle.getInt(MAC_COUNT)
    }

    /****************   子类继承  ****************/
    override fun getLayoutId()      : Int = R.layout.activity_search_and_add_goods
    override fun isBlackStatusMode(): Boolean = true
    override fun statusBarColor()   : Int = R.color.app_white
    /**
     * Registration with EventBus is what lets onEvent receive GoodsDetailRefreshEvent.
     */
    override fun isBindEventBus()   : Boolean = true    // 自己会用到
    override fun initUI() {
        /******************** 设置标题 ********************/
        mTitleBar.setCenterTitle("添加商品")
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333), ContextCompat.getColor(mActivity, R.color.app_white))
        /******************** 添加 EmptyView ********************/
        setupEmptyView()
        /******************** 搜索控件 ********************/
        setupSearchView()
        /******************** 列表 ********************/
        setupRecyclerView()
        setupRefresh()
    }

    /******************** 添加 EmptyView ********************/
    private fun setupEmptyView() {
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null)
        // The !! calls throw if comm_no_data lacks either view id.
        mEmptyView.findViewById<RelativeLayout>(R.id.comm_no_data)!!.setBackgroundColor(Color.WHITE)
        mEmptyView.findViewById<TextView>(R.id.tv_no_data)!!.text = "暂无商品记录"
    }

    /******************** 搜索控件 ********************/
    private fun setupSearchView() {
        acedt_keywords.hint = "请输入商品名称搜索"
        /******************** 清空按钮 ********************/
        aciv_clear_keywords.setOnClickListener {
            // Ignores rapid repeat taps.
            if (isFastDoubleClick()) return@setOnClickListener
            acedt_keywords.setText("")
        }
        /******************** EditText 输入框监听 ********************/
        acedt_keywords.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The clear button is shown only while the box holds text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    aciv_clear_keywords.visibility = View.GONE
                } else {
                    aciv_clear_keywords.visibility = View.VISIBLE
                }
            }
        })
        /******************** IME键盘监听 ********************/
        acedt_keywords.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtil.hideSoftInput(mActivity)
                // Searching starts a refresh, so the listener resets the page and list and getData
                // reads the current keyword.
                srl_refresh.autoRefresh()
            }
            // Returning false leaves the IME action to its default handling as well.
            false
        }
    }

    /******************** 刷新控件 ********************/
    private fun setupRefresh() {
        // Loads the first page as soon as the screen opens.
        srl_refresh.autoRefresh()
        // Blocks list taps while a refresh or load-more runs, because goodsList is cleared or
        // changed under the adapter at that time.
        srl_refresh.setDisableContentWhenRefresh(true)
        srl_refresh.setDisableContentWhenLoading(true)
        srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                isNeedResetData = true
                currentPage = 1
                // The list is emptied before the request, so a failed refresh leaves it empty.
                goodsList.clear()
                getData()
            }
        })
        srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // currentPage stays as it is here, since onSuccess already advanced it after the
                // last full page.
                isNeedResetData = false
                getData()
            }
        })
    }

    /******************** 列表 ********************/
    private fun setupRecyclerView() {
        mAdapter = SearchAndAddGoodsAdapter(goodsList)
        mAdapter.emptyView = mEmptyView
        rcv.layoutManager = LinearLayoutManager(mActivity)
        rcv.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isFastDoubleClick()) return@setOnItemChildClickListener
            // Items are taken to be BoxDetailBean, the element type of goodsList.
            val item = adapter.getItem(position) as BoxDetailBean
            // Hands the slot id, the goods id, name and image, and the slot's max count to the
            // sheet.
            AddGoodsBottomSheet.newInstance(mDetailId, item.id, item.goodsName, item.titleImg, mMaxCount)
                .apply { show(supportFragmentManager, javaClass.simpleName) }
        }
    }

    /****************   接收 EventBus 的消息  ****************/
    @Subscribe (threadMode = ThreadMode.MAIN)
    /**
     * Shows a one-button notice, with no cancel text. Confirming finishes this activity, and the
     * negative callback does nothing.
     */
    fun onEvent(event: GoodsDetailRefreshEvent) {
        MDialog.getInstance().showGoodsWarningDialog(
            mActivity,
            "添加商品",
            "请将商品如数加入该货道，完成上货操作。",
            "知道了",
            null,//取消按钮文本
            object :MDialog.ResultBack {
                override fun onPositive() {
                    finish()
                }
                override fun onNegative() {
                }
            },false)
    }

    /******************** 网路请求 搜索商品 ********************/
    private fun getData() {
        val params = HttpParams()
        // The keyword is trimmed, and an empty box still sends an empty keywords value.
        val keyWordsValue = acedt_keywords.text.toString().trim()
        params.put("keywords",  keyWordsValue)
        params.put("pageNumber",  currentPage)
        params.put("pageSize",    defaultRefreshNum)
        OkGo.get<LzyResponse<BoxListRequestBean>>("https://gateway.shop.example/ms/api/machine/assistant/machine/getBusinessGoodsList")
                .tag(mClassName)
                .params(params)
                .execute(object : JsonCallback<LzyResponse<BoxListRequestBean>>() {
                    override fun onStart(request: Request<LzyResponse<BoxListRequestBean>, out Request<Any, Request<*, *>>>) {
                        super.onStart(request)
                    }
                    override fun onSuccess(response: Response<LzyResponse<BoxListRequestBean>>) {
                        // The result may be null, and that case ends a load-more as failed.
                        val result = response.body().result
                        // A refresh, or a load-more without a result, is ended here. Other load-mores
                        // are ended by the branches below, which also decide whether more data remains.
                        if (isNeedResetData) srl_refresh.finishRefresh() else if (null == result) srl_refresh.finishLoadMore(false)
                        if (null != result) {
                            // An empty answer marks the end of the data. On page 1 the list is
                            // cleared, so the empty view appears.
                            if (result.total == 0 || result.rows.size == 0) {
                                srl_refresh.finishLoadMoreWithNoMoreData()
                                if (currentPage == 1) {
                                    goodsList.clear()
                                    mAdapter.notifyDataSetChanged()
                                }
                            } else {
                                // Example with total 45 and page size 20: page 1 gives 0+20≠45, so
                                // load-more stays on and the page becomes 2. Page 2 gives
                                // 20+20≠45, so the page becomes 3. Page 3 returns 5 rows and drops
                                // to the short-page branch. With total 40, page 2 gives 20+20=40
                                // and ends load-more at once.
                                if (result.rows.size == defaultRefreshNum) {
                                    if (goodsList.size + result.rows.size == result.total) {
                                        srl_refresh.finishLoadMoreWithNoMoreData()
                                    } else {
                                        srl_refresh.finishLoadMore()
                                    }
                                    // Advancing only after a full page means a short page is never
                                    // followed by a higher page number.
                                    currentPage++
                                    goodsList.addAll(result.rows)
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    // A short page is taken as the last one.
                                    srl_refresh.finishLoadMoreWithNoMoreData()
                                    // Rows are appended only if the list does not already hold the
                                    // total. In the total-45 example, 40 rows are held, so the
                                    // final 5 are added.
                                    if (goodsList.size != result.total) {
                                        goodsList.addAll(result.rows)
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                    override fun onError(response: Response<LzyResponse<BoxListRequestBean>>) {
                        super.onError(response)
                        // A failure ends the matching animation as unsuccessful and leaves
                        // goodsList untouched.
                        if (isNeedResetData) {
                            srl_refresh.finishRefresh(false)
                        } else {
                            srl_refresh.finishLoadMore(false)
                        }
                    }
                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    /****************   Static   ****************/
    companion object {
        /****************   Bundle 的K值  ****************/
        val DETAIL_ID = "DETAIL_ID"
        /**
         * Key for the max count read in beforeInitUI, kept under this name.
         */
        val MAC_COUNT = "MAC_COUNT"
        /****************   打开该 Activity ****************/
        fun open(context:Context, detailId:String, maxCount:Int) {
            // Builds the Intent whose extras beforeInitUI reads.
            val newIntent = Intent(context, SearchAndAddGoodsActivity::class.java)
            newIntent.putExtras(Bundle().apply {
                putString(DETAIL_ID, detailId)
                putInt(MAC_COUNT, maxCount)
            })
            context.startActivity(newIntent)
        }
    }
}
