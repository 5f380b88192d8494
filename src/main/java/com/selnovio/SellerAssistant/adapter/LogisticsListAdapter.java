/*
 * Shows logistics tracking events as a vertical timeline. Each row shows an event's text and time,
 * colored by whether that event is activated, beside a TimeLineMarker whose marker and connecting
 * lines depend on the row's place in the list. That place is read from the item's own position
 * field rather than from the adapter position, so the field has to match the item's index in
 * getData() for the ends of the line to be drawn correctly.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.widget.TimeLineMarker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.LogisticsList;

public class LogisticsListAdapter extends BaseQuickAdapter<LogisticsList.TimeInfo, BaseViewHolder> {

    public LogisticsListAdapter() {
        super(R.layout.item_time_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsList.TimeInfo item) {
        TimeLineMarker timeLineMarker = helper.getView(R.id.tlm);
        LinearLayout layout = helper.getView(R.id.lay_describe);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);

        tv_content.setText(item.context);
        tv_time.setText(item.time);

        if (item.isActivation) {
            tv_content.setTextColor(item.preTxtColor);
            tv_time.setTextColor(item.preTxtColor);
            layout.setBackgroundResource(item.preBgColor);
            timeLineMarker.setBeginLine(null);
        } else {
            tv_content.setTextColor(item.norTxtColor);
            tv_time.setTextColor(item.norTxtColor);
            layout.setBackgroundResource(item.norBgColor);
        }

        // By default each row gets the normal marker and both lines, except that an activated row
        // has no line above it. The branches below remove lines at the ends of the list.
        timeLineMarker.setMarkDrawable(mContext.getResources().getDrawable(item.norMarkerBgColor));
        timeLineMarker.setBeginLine(item.isActivation ? null : mContext.getResources().getDrawable(item.norLineBgColor));
        timeLineMarker.setEndLine(mContext.getResources().getDrawable(item.norLineBgColor));

        // Holds the index of the last row, not the row count, so 0 means the list has a single
        // row.
        int size = getData().size() - 1;
        // A single row gets no lines and the highlighted marker. For example, with 3 rows size is
        // 2: position 0 loses its top line and gets the highlighted marker, position 2 loses its
        // bottom line, and position 1 keeps the default lines.
        if (size == 0) {
            timeLineMarker.setBeginLine(null);
            timeLineMarker.setEndLine(null);
            timeLineMarker.setMarkDrawable(mContext.getResources().getDrawable(item.preMarkerBgColor));
        } else if (item.position == 0) {
            timeLineMarker.setBeginLine(null);
            timeLineMarker.setMarkDrawable(mContext.getResources().getDrawable(item.preMarkerBgColor));
        } else if (item.position == size) {
            timeLineMarker.setEndLine(null);
            timeLineMarker.setMarkDrawable(mContext.getResources().getDrawable(item.norMarkerBgColor));
        }
    }
}
