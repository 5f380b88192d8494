/*
 * View holder for a special-customer table row. Each property uses KotlinEpoxyHolder's bind
 * delegate to look up the text view with the given id in the row layout.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class SpecialCustomerTableHolder : KotlinEpoxyHolder() {
    val tvName by bind<AppCompatTextView>(R.id.tv_name)
    val tvAreaName by bind<AppCompatTextView>(R.id.tv_area_name)
    val tvHospitalName by bind<AppCompatTextView>(R.id.tv_hospital_name)
    val tvTotalNumber by bind<AppCompatTextView>(R.id.tv_total_number)
}
