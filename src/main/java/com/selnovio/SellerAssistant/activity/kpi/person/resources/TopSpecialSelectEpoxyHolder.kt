/*
 * Epoxy model for one selectable goods row. bind shows the bean's title and sends taps on the row
 * to listener, passing the row's bean. The title is drawn in one color when the bean equals
 * selectGoods and in another otherwise, so the caller marks the picked row by rebuilding models
 * with a new selectGoods.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v4.content.ContextCompat
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean

@EpoxyModelClass(layout = R.layout.holder_top_special_select)
abstract class TopSpecialSelectEpoxyHolder : EpoxyModelWithHolder<TopSpecialSelectHolder>() {

    @EpoxyAttribute
    lateinit var listener: (View, SaleGoodsPageBean) -> Unit

    @EpoxyAttribute
    lateinit var saleGoodsPageBean: SaleGoodsPageBean

    @EpoxyAttribute
    var selectGoods: SaleGoodsPageBean? = null

    override fun bind(holder: TopSpecialSelectHolder) {
        val name = holder.tvName
        name.text = saleGoodsPageBean.goodsTitle

        holder.llItem.setOnClickListener {
            listener.invoke(it, saleGoodsPageBean)
        }
        // The check uses ==, that is equals. A null selectGoods never matches, so every row gets
        // the unselected color. Both branches set a color, so a reused holder never keeps the
        // previous row's tint.
        if (saleGoodsPageBean == selectGoods) {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.app_868EF9))
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.app_142133))
        }


    }
}
