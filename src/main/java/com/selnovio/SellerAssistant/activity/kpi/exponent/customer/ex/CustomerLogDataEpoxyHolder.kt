/*
 * The generated builder sets menusLogBean before Epoxy calls bind. bind then copies the bean's
 * name, time and menus state into the three text views that CustomerDataHolder resolves from the
 * layout ids.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

/**
 * Epoxy model for one customer log row: creator name, creation time and the enabled/disabled state.
 */
@EpoxyModelClass(layout = R.layout.view_log_data)
abstract class CustomerLogDataEpoxyHolder : EpoxyModelWithHolder<CustomerLogDataEpoxyHolder.CustomerDataHolder>() {

    /**
     * Must be set through the generated builder before bind runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var menusLogBean: MenusLogBean

    override fun bind(holder: CustomerDataHolder) {

        holder.tv_created_name.text = menusLogBean.createdName
        holder.tv_created_time.text = menusLogBean.createdTime

        // When menus is null, the status text and its colour are left untouched.
        if (menusLogBean.menus != null) {
            // 0 selects the enabled label with app_10CE94; any other value, such as 1 or -1,
            // selects the disabled label with app_142133.
            if (menusLogBean.menus!!.toInt() == 0) {
                holder.tv_created_menus.text = "启用"
                holder.tv_created_menus.setTextColor(ContextCompat.getColor(holder.tv_created_menus.context, R.color.app_10CE94))
            } else {
                holder.tv_created_menus.text = "禁用"
                holder.tv_created_menus.setTextColor(ContextCompat.getColor(holder.tv_created_menus.context, R.color.app_142133))
            }
        }

        holder.tv_created_name.text = menusLogBean.createdName
    }

    // This holder will automatically bind views
    class CustomerDataHolder : KotlinEpoxyHolder() {
        /**
         * Each view is found by its id in view_log_data through KotlinEpoxyHolder's bind.
         */
        val tv_created_name by bind<AppCompatTextView>(R.id.tv_created_name)
        val tv_created_time by bind<AppCompatTextView>(R.id.tv_created_time)
        val tv_created_menus by bind<AppCompatTextView>(R.id.tv_created_menus)
    }
}
