/*
 * Shows one selectable "package N" label per entry in datas, numbered from 1; the list is used
 * only for its size. A click passes the tapped view and its position to listener, and nothing here
 * changes the selection. The selected look follows mSelectPosition, which only takes effect on the
 * next bind.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.orderwx.OrderDetailWxBean

class OrderDetailSelectAdapter(var datas: List<OrderDetailWxBean.AppMiniOrderItemVO>,var listener:(View, Int) -> Unit ) :
        RecyclerView.Adapter<OrderDetailSelectAdapter.OrderViewHolder>() {
    /**
     * -1 matches no position, so no label starts selected.
     */
    var mSelectPosition: Int = -1
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OrderViewHolder = OrderViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_order_wx_detail_select_rv_view, viewGroup, false)
    )

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.onBindData("包裹${position + 1}",position, mSelectPosition,listener)
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvOrderDes: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_order_des)!!

        fun onBindData(data: String, position: Int, selectPosition: Int,listener:(View, Int) -> Unit) {
            mTvOrderDes.text = data
            mTvOrderDes.setOnClickListener { view -> listener(view,position) }
            // This is set on every bind, so a recycled label drops a selection that belonged to
            // another position.
            mTvOrderDes.isSelected = position == selectPosition
        }
    }
}
