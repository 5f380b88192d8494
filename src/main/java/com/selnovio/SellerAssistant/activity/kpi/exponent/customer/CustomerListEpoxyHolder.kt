/*
 * Epoxy model for one customer row: bind fills a recycled holder's views from the docListBean
 * attribute and sends clicks on the row container to the listener attribute, along with that bean.
 * The holder looks up each view by its id, and the generated CustomerListEpoxyHolder_ subclass
 * sets both attributes before bind runs.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.library.glide.GlideUtilPlus
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_customer_list)
abstract class CustomerListEpoxyHolder : EpoxyModelWithHolder<CustomerListEpoxyHolder.CustomerListHolder>() {

    /**
     * This is lateinit, so binding a model whose bean was never set throws instead of showing an
     * empty row.
     */
    @EpoxyAttribute
    lateinit var docListBean: DocListBean

    @EpoxyAttribute
    lateinit var listener: (view: View, bean: DocListBean) -> Unit

    override fun bind(holder: CustomerListHolder) {

        // The handler is set again on every bind and reads docListBean when the click happens, so
        // a recycled row reports the bean it currently shows.
        holder.ll_content.setOnClickListener {
            listener.invoke(it, docListBean)
        }

        // A null field clears the view's text, so a reused row never keeps text from its previous
        // bean.
        holder.tv_hospital_name.text = docListBean.hospitalName

        holder.tv_salesman_name.text = docListBean.salesmanName

        holder.tv_name.text = docListBean.name

        // 0 shows the menu icon, 1 hides it
        // Values other than 0, including null, hide the icon.
        holder.iv_is_menus.visibility = if (docListBean.isMenus == 0) View.VISIBLE else View.GONE

        GlideUtilPlus.display(holder.iv_head_img, docListBean.headImg, R.drawable.icon_grph_mrtx, R.drawable.icon_grph_mrtx)
    }

    /**
     * Each id must exist in item_customer_list, the layout declared for this model; otherwise the
     * lookup for that view fails.
     */
    class CustomerListHolder : KotlinEpoxyHolder() {

        val tv_hospital_name by bind<AppCompatTextView>(R.id.tv_hospital_name)

        val ll_content by bind<LinearLayout>(R.id.ll_content)

        val tv_salesman_name by bind<AppCompatTextView>(R.id.tv_salesman_name)

        val tv_name by bind<AppCompatTextView>(R.id.tv_name)

        val iv_head_img by bind<AppCompatImageView>(R.id.iv_head_img)

        val iv_is_menus by bind<AppCompatImageView>(R.id.iv_is_menus)

    }
}
