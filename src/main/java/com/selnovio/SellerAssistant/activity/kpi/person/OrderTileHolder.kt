/*
 * Empty holder for the order title layout, which binds no views.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class OrderTileHolder : KotlinEpoxyHolder() {
}
