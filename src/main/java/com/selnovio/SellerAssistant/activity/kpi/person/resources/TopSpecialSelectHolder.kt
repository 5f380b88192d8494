/*
 * Holds the row's title text view and clickable frame through KotlinEpoxyHolder's bind delegate;
 * the title id comes from com.app.base.R.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v7.widget.AppCompatTextView
import android.widget.FrameLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TopSpecialSelectHolder : KotlinEpoxyHolder() {
    val tvName by bind<AppCompatTextView>(com.app.base.R.id.tv_name)
    val llItem by bind<FrameLayout>(R.id.ll_item)
}
