/*
 * Epoxy model that shows the chosen statistics period as a title row and passes taps on that row
 * to a listener the caller supplies. Epoxy generates a subclass from this annotated abstract
 * class, and that subclass exposes the attributes.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

@EpoxyModelClass(layout = R.layout.activity_time_select_title)
abstract class TimeSelectTitleEpoxyHolder:EpoxyModelWithHolder<TimeSelectTitleHolder>(){

    /**
     * The attributes are lateinit, so binding fails unless all three are set.
     */
    @EpoxyAttribute lateinit var beginTime:String;
    @EpoxyAttribute lateinit var endTime:String;
    @EpoxyAttribute lateinit var listener:(View)->Unit

    override fun bind(holder: TimeSelectTitleHolder){
        // Equal bounds show one value, so "A" to "A" gives the label and then A. Different bounds
        // show both values, separated by a space.
        if (beginTime==endTime){
            holder.tvTimeTitle.text="统计时段 "+"${beginTime}"
        }else{
            holder.tvTimeTitle.text="统计时段 "+"${beginTime}"+" ${endTime}"
        }
        holder.llItem.setOnClickListener(listener)
    }

}
