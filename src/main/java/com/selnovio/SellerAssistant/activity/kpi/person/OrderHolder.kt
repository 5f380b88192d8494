/*
 * Holds the TableLayout, id table_layout, that OrderEpoxyHolder clears and fills with order rows.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.widget.TableLayout

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class OrderHolder : KotlinEpoxyHolder() {
    val tableLayout by bind<TableLayout>(R.id.table_layout)
}
