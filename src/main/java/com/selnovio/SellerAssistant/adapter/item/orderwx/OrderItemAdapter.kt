/*
 * Shows one image per product of an order. Each OrderProductDetail's goodsTitleImg is loaded into
 * its row's image view through GlideUtilPlus. The adapter reads datas directly, so a replaced or
 * changed list appears only after the adapter is notified.
 */
package com.selnovio.SellerAssistant.adapter.item.orderwx

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.orderwx.OrderProductDetail

class OrderItemAdapter(var datas: List<OrderProductDetail>) :
        RecyclerView.Adapter<OrderItemAdapter.OrderViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OrderViewHolder = OrderViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_order_wx_content2_image_rv_view, viewGroup, false)
    )

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.onBindData(datas[position])
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws when the holder is created if the inflated layout lacks
         * iv_image.
         */
        val mIvImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_image)!!

        fun onBindData(data: OrderProductDetail) {
            // The image is loaded on every bind, so a recycled holder shows its current product
            // rather than the previous one.
            GlideUtilPlus.display(mIvImage,data.goodsTitleImg)
        }
    }
}
