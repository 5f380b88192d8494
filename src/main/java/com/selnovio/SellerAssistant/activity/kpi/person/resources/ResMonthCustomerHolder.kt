/*
 * Holds the six text views of the monthly customer card, each delegated to KotlinEpoxyHolder's
 * bind with its view id. ResMonthCustomerEpoxyHolder fills them as count and ratio pairs for
 * activedoc, adddoc and activeorder.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResMonthCustomerHolder : KotlinEpoxyHolder() {
    val tvActivedocCount: AppCompatTextView by bind(R.id.tv_activedoc_count)
    val tvActivedocRatio: AppCompatTextView by bind(R.id.tv_activedoc_ratio)
    val tvAdddocCount: AppCompatTextView by bind(R.id.tv_adddoc_count)
    val tvAdddocRatio: AppCompatTextView by bind(R.id.tv_adddoc_ratio)
    val tvActiveorderCount: AppCompatTextView by bind(R.id.tv_activeorder_count)
    val tvActiveorderRatio: AppCompatTextView by bind(R.id.tv_activeorder_ratio)
}
