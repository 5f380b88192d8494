/*
 * Shows the details of one order. On start it fetches the order using the id from the launching
 * intent and fills the header views with delivery, order, consultant and price data. It then
 * builds one fragment page per order item, in the order of the item-id list the caller passed. The
 * items appear both as a horizontal selector strip and as ViewPager pages. Tapping the strip moves
 * the pager, and every page change runs changeState, which updates the strip highlight, the item
 * id used for logistics, the status tip and the bottom bar.
 */
package com.selnovio.SellerAssistant.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.base.BaseActivity
import com.app.base.utils.StringMsg
import com.app.http.callback.JsonCallback
import com.app.http.model.LzyResponse
import com.app.library.widget.ShapeButton
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.CommonFragmentAdapter
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderDetailSelectAdapter
import com.selnovio.SellerAssistant.enums.OrderMainStatusWxEnum
import com.selnovio.SellerAssistant.fragment.wx.OrderDetailWxFragment
import com.selnovio.SellerAssistant.fragment.wx.OrderListWxFragment
import com.selnovio.SellerAssistant.model.orderwx.OrderDetailWxBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

class OrderDetailWxActivity : BaseActivity() {
    private val mBottomContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_bottom_container)!! }
    val mTvDeliveryName: TextView by lazy { findViewById<TextView>(R.id.tv_delivery_name)!! }
    val mTvDeliveryPhone: TextView by lazy { findViewById<TextView>(R.id.tv_delivery_phone)!! }
    val mTvDeliveryAddress: TextView by lazy { findViewById<TextView>(R.id.tv_delivery_address)!! }
    val mTvOrderNo: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_order_no)!! }
    val mTvSalemanName: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_saleman_name)!! }
    val mSbLogisticsDetail: ShapeButton by lazy { findViewById<ShapeButton>(R.id.sb_logistics_detail)!! }
    val mTvDoctorName: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_doctor_name)!! }
    val mTvHosName: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_hos_name)!! }
    val mTvRelation: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_relation)!! }
    val mTvError: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_error)!! }
    val mProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(com.selnovio.business.R.id.progress_bar)!! }
    val mRecyclerHs: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_hs)!! }
    val mViewLine: View by lazy { findViewById<View>(R.id.view_line)!! }
    val mTvOrderCount: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_order_count)!! }
    val mTvOrderExpress: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_order_express)!! }
    val mTvOrderPrice: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_order_price)!! }
    val mTvTips: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_tips)!! }
    val mViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.vp_container)!! }
    /**
     * The order code read from the intent is appended to the request path. It may be null if the
     * caller did not set it.
     */
    val orderId: String? by lazy { intent.getStringExtra(ARGUMENTS_ORDER_ID) as String? }
    val mutableList: MutableList<OrderDetailWxBean.AppMiniOrderItemVO> = mutableListOf()
    var orderDetailSelectAdapter: OrderDetailSelectAdapter? = null
    var currentItemId: String? = null
    /**
     * The page to open first. It defaults to 0 when the extra is absent.
     */
    val mPosition: Int by lazy { intent.getIntExtra(ARGUMENTS_ORDER_POSITION, 0) }
    /**
     * The item-id list that fixes the page order. Because of the non-null assertion, the first
     * access throws if the intent lacks this extra, and that first access happens while sorting
     * the response.
     */
    val mOrderItemIds: ArrayList<String> by lazy { intent.getStringArrayListExtra(ARGUMENTS_ORDER_ITEM_ID_LIST)!! }

    /**
     * A snapshot of the sorted items, taken after the pager is built. changeState maps a page
     * position to its item id through this list.
     */
    var currentAppMiniOrderItemVOs: List<OrderDetailWxBean.AppMiniOrderItemVO>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail_wx
    }

    override fun initUI() {
        setTitle("订单详情")
        mRecyclerHs.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Tapping the error view hides it and repeats the whole request with the same order code.
        mTvError.setOnClickListener {
            mTvError.visibility = View.GONE
            getOrderDetail(orderId)
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(pos: Int, posPoffset: Float, posOffsetPixels: Int) {

            }

            // This callback is the single path into changeState after setup. Selecting the page
            // that is already current does not raise it, which is why onSuccess calls changeState
            // directly for position 0.
            override fun onPageSelected(position: Int) {
                changeState(position)
            }
        })

        mSbLogisticsDetail.setOnClickListener {
            // Rapid repeated taps are ignored so the logistics screen is not opened twice.
            if (isFastDoubleClick) {
                return@setOnClickListener
            }
            // currentItemId is null until changeState has run at least once for a page.
            OrderWxDetailLogistcsInfoActivity.openActivity(mActivity, currentItemId,mTvDeliveryAddress.text.toString())
        }
    }

    /**
     * Keeps the strip, the logistics target and the status views in line with the pager page at
     * position. The strip, the snapshot list and the pager pages all share the same sorted order,
     * so one position indexes all three.
     */
    private fun changeState(position: Int) {
        this.orderDetailSelectAdapter?.mSelectPosition = position
        this.orderDetailSelectAdapter?.notifyDataSetChanged()

        // An empty snapshot leaves the previous currentItemId unchanged.
        currentAppMiniOrderItemVOs?.takeIf { it.isNotEmpty() }?.let { currentItemId = it[position].orderItemId }

        this.orderDetailSelectAdapter?.datas?.run {
            this[position]?.run {
                this.orderStatus?.takeIf {
                    // orderStatus is 1-based against the description array. For example, status 3
                    // picks index 2. Values above the array size leave the tip and the bottom bar
                    // as they were.
                    it <= OrderListWxFragment.ORDER_STATUS_DES.size
                }?.let {
                    this@OrderDetailWxActivity.mTvTips.text = OrderListWxFragment.ORDER_STATUS_DES[this.orderStatus!! - 1]
                    // The bottom container is shown only for the three status codes named here and
                    // hidden for every other status that passes the size check.
                    if (it == OrderMainStatusWxEnum.ALREADY_RECEIVE.code || it == OrderMainStatusWxEnum.ALREADY_SEND.code || it == OrderMainStatusWxEnum.FINISH.code) {
                        this@OrderDetailWxActivity.mBottomContainer.visibility = View.VISIBLE
                    }else{
                        this@OrderDetailWxActivity.mBottomContainer.visibility = View.GONE
                    }
                }

            }
        }
    }

    override fun initData() {
        super.initData()
        getOrderDetail(orderId)
    }

    private fun getOrderDetail(orderId: String?) {
        mProgressBar.visibility = View.VISIBLE
        // The request is tagged with the class name, which lets OkGo cancel it by that tag.
        OkGo.get<LzyResponse<OrderDetailWxBean>>("https://api.example/ms/api/wpm/app/miniOrder/getOrderInfoByCode/$orderId")
                .tag(mClassName)
                .execute(object : JsonCallback<LzyResponse<OrderDetailWxBean>>() {
                    override fun onStart(request: Request<LzyResponse<OrderDetailWxBean>, out Request<*, *>>?) {
                        super.onStart(request)
                        mActivity.showRequestMessage()
                    }

                    override fun onSuccess(response: Response<LzyResponse<OrderDetailWxBean>>) {
                        mTvError.visibility = View.GONE
                        response.body()?.run {
                            result?.run {
                                // The logistics button stays hidden until one response with a
                                // non-null result arrives.
                                mSbLogisticsDetail.visibility = View.VISIBLE
                                mTvDeliveryName.text = this.receivName
                                mTvDeliveryPhone.text = this.telNumber
                                mTvDeliveryAddress.text = this.receivAddress

                                mTvOrderNo.text = this.orderCode
                                mTvSalemanName.text = this.salesManName

                                mTvRelation.visibility = View.GONE

                                mTvDoctorName.text = this.consultName
                                mTvHosName.text = response.body()?.result?.hospitalName
                                mTvOrderCount.text = "${this.productNumber}件 /"
                                mTvOrderPrice.text = "合计:¥${this.totalNetAmount}"


                                // For freightType 1, the text shows the freight amount, or is
                                // empty when freight is null. Type 2 uses the fixed free-shipping
                                // text, and any other type starts empty. A positive coupon is
                                // appended to whichever text results: freightType 2 with coupon 5
                                // gives "免邮,已优惠￥5".
                                var mOrderExpress = ""
                                when (this.freightType) {
                                    1 -> mOrderExpress = response.body()?.result?.freight?.let { "已含运费￥$it" }
                                            ?: ""
                                    2 -> mOrderExpress = "免邮"
                                }
                                this.couponAmount?.takeIf { it > 0 }?.let {
                                    mOrderExpress += ",已优惠￥$it"
                                }
                                mTvOrderExpress.text = mOrderExpress

                                //HS list
                                mutableList.clear()
                                this.appMiniOrderItemVOs?.let { if (!it.isNullOrEmpty()) mutableList.addAll(it) }
                                // Items are ordered by their index in mOrderItemIds. For example,
                                // the list [b, a] places item b first. An id missing from the list
                                // gets index -1 and sorts ahead of the listed ones. A null
                                // orderItemId throws.
                                mutableList.sortWith(Comparator { o1, o2 -> (mOrderItemIds.indexOf(o1.orderItemId!!) - mOrderItemIds.indexOf(o2.orderItemId!!)) })

                                // The selector strip and its divider are shown only when there are
                                // at least two items.
                                if (mutableList.isNotEmpty() && mutableList.size > 1) {
                                    mRecyclerHs.visibility = View.VISIBLE
                                    mViewLine.visibility = View.VISIBLE
                                }
                                // A tap on a strip entry only moves the pager. The resulting page
                                // change then runs changeState.
                                orderDetailSelectAdapter = OrderDetailSelectAdapter(mutableList, { view, postion ->
                                    this@OrderDetailWxActivity.mViewPager.currentItem = postion
                                })
                                mRecyclerHs.adapter = orderDetailSelectAdapter

                                if (mutableList.isNotEmpty()) {
                                    var fragmentList: ArrayList<OrderDetailWxFragment> = ArrayList()
                                    // Each fragment receives the whole result, its index in the
                                    // sorted list and the id list, so page index and item index
                                    // stay aligned.
                                    mutableList.forEachIndexed { index, appMiniOrderItemVO ->
                                        fragmentList.add(OrderDetailWxFragment.getInstance(response.body()?.result!!, index,mOrderItemIds))
                                    }

                                    // A copy is stored so that clearing and refilling mutableList
                                    // on a retry does not alter this list.
                                    currentAppMiniOrderItemVOs = mutableList.toMutableList()
                                    mViewPager.adapter = CommonFragmentAdapter(supportFragmentManager, fragmentList)

                                    // Jumping without animation to the caller's page raises
                                    // onPageSelected only when mPosition is not 0.
                                    mViewPager.setCurrentItem(mPosition, false)
                                    if (mPosition == 0) {
                                        changeState(mPosition)
                                    }
                                }
                            }
                        }

                    }

                    // Shows the exception text and reveals the tappable error view for a retry.
                    override fun onError(response: Response<LzyResponse<OrderDetailWxBean>>) {
                        super.onError(response)
                        mActivity.showMessage(response.exception.StringMsg())
                        mTvError.visibility = View.VISIBLE
                    }

                    // Runs after both success and error, so the progress bar and the request
                    // message are always dismissed.
                    override fun onFinish() {
                        super.onFinish()
                        mProgressBar.visibility = View.GONE
                        mActivity.closeRequestMessage()
                    }

                })

    }

    companion object {
        const val ARGUMENTS_ORDER_ID: String = "arguments_order_id"
        const val ARGUMENTS_ORDER_ITEM_ID_LIST: String = "ARGUMENTS_ORDER_ITEM_ID_LIST"
        const val ARGUMENTS_ORDER_POSITION: String = "arguments_order_position"
        /**
         * Packs the order code, the starting page and the item-id order into the intent that this
         * activity reads back through its lazy fields.
         */
        fun open(context: Context, orderId: String, position: Int, orderItemIdsList: ArrayList<String>) {
            val intent = Intent(context, OrderDetailWxActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARGUMENTS_ORDER_ID, orderId)
            bundle.putInt(ARGUMENTS_ORDER_POSITION, position)
            bundle.putStringArrayList(ARGUMENTS_ORDER_ITEM_ID_LIST, orderItemIdsList)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
