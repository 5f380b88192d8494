/*
 * Shows the details of one item of an order in a list. The factory packs the order bean, a
 * position and an ordered list of item ids into the arguments, and the lazy fields read them on
 * first use. initUI copies the order's items, sorts them to match the id list and passes the item
 * at the position to fillList. fillList rebuilds the adapter as content rows plus one closing
 * status item.
 */
package com.selnovio.SellerAssistant.fragment.wx

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.app.base.BaseFragment
import com.app.base.utils.RvHelper
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxContentItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxLineSmallItem
import com.selnovio.SellerAssistant.adapter.item.orderwx.OrderWxTimeItem
import com.selnovio.SellerAssistant.enums.OrderMainStatusWxEnum
import com.selnovio.SellerAssistant.model.orderwx.OrderDetailWxBean
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class OrderDetailWxFragment : BaseFragment() {

    companion object {
        const val ARGUMENTS_ORDER = "arguments_order"
        const val ARGUMENTS_ORDER_POSITION = "arguments_order_position"
        const val ARGUMENTS_ORDER_ITEM_ID_LIST = "ARGUMENTS_ORDER_ITEM_ID_LIST"
        /**
         * The position indexes the item list after it is sorted by orderItemIdsList, not the
         * bean's own order.
         */
        fun getInstance(
            orderDetailWxBean: OrderDetailWxBean,
            position: Int,
            orderItemIdsList: ArrayList<String>
        ): OrderDetailWxFragment {
            val fragment = OrderDetailWxFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENTS_ORDER, orderDetailWxBean)
            bundle.putInt(ARGUMENTS_ORDER_POSITION, position)
            bundle.putStringArrayList(ARGUMENTS_ORDER_ITEM_ID_LIST, orderItemIdsList)
            fragment.arguments = bundle
            return fragment
        }
    }


    val mOrderDetailWxBean by lazy {
        arguments!!.getParcelable<Parcelable>(ARGUMENTS_ORDER) as OrderDetailWxBean
    }
    val mPosition by lazy {
        arguments!!.getInt(ARGUMENTS_ORDER_POSITION)
    }
    val mAdapter by lazy {
        FlexibleAdapter<AbstractFlexibleItem<*>>(null, null, false)
    }
    val mOrderItemIds by lazy {
        arguments!!.getStringArrayList(ARGUMENTS_ORDER_ITEM_ID_LIST)!!
    }
    /**
     * Holds the sorted copy of the order's items; initUI clears it first so repeated calls do not
     * add duplicates.
     */
    val mutableList: MutableList<OrderDetailWxBean.AppMiniOrderItemVO> = mutableListOf()
    /**
     * Looked up in mRootLayout, so it is only usable once the root layout exists.
     */
    val mRecycler by lazy { mRootLayout.findViewById<RecyclerView>(com.app.base.R.id.recycler) }


    override fun initUI() {
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter)
        mutableList.clear()
        // If the order has no items the list stays empty, and mPosition must still be a valid
        // index into it.
        if (!mOrderDetailWxBean.appMiniOrderItemVOs.isNullOrEmpty()) {
            mutableList.addAll(mOrderDetailWxBean.appMiniOrderItemVOs!!)
            // Keep the order of the item id list passed in the arguments
            mutableList.sortWith(Comparator { p0, p1 ->
                val index0 = mOrderItemIds.indexOf(p0.orderItemId!!)
                // indexOf gives -1 for an id absent from mOrderItemIds, so that item sorts ahead
                // of listed ones; ids [b, a] give a=1, b=0, so b comes first.
                val index1 = mOrderItemIds.indexOf(p1.orderItemId!!)
                index0 - index1
            })
        }
        /**
         * 拿去指定item
         */
        val appMiniOrderItemVO = mutableList[mPosition]

        fillList(appMiniOrderItemVO, mOrderDetailWxBean.receiveRemark)

    }

    fun fillList(appMiniOrderItemVO: OrderDetailWxBean.AppMiniOrderItemVO, receiveRemark: String?) {
        mAdapter.clear()
        appMiniOrderItemVO.orderDetails?.forEachIndexed { index, orders ->
            val item = OrderWxContentItem()
            item.mOrderDetail = orders
            mAdapter.addItem(item)
            // Adds a separator after every detail except the last: three details give content,
            // line, content, line, content.
            if (index != appMiniOrderItemVO.orderDetails!!.size - 1) {
                mAdapter.addItem(OrderWxLineSmallItem())
            }
        }
        // The status lookup takes a non-null Int, so a missing status falls back to 0.
        if (appMiniOrderItemVO.orderStatus == null) {
            appMiniOrderItemVO.orderStatus = 0
        }
        val item = OrderWxTimeItem().withTimes(appMiniOrderItemVO.logList)
        // The status item goes last, below all content rows, and carries the logs, status and
        // receive remark.
        mAdapter.addItem(item.withType(OrderMainStatusWxEnum.getStatusEnum(appMiniOrderItemVO.orderStatus!!)).withMessage(receiveRemark))

    }

    override fun setLayoutViewId(): Int {
        return R.layout.fragment_order_detail_wx

    }
}
