/*
 * Fills the statistics header once the order-statistics request answers, then hands the order page
 * it was built with back to the activity. The activity's list request creates it with the freshly
 * loaded page and passes it to requestOrdersStatics. Either outcome ends in handlerListData, so
 * the rows are applied whether or not the statistics arrive. On success the header is attached and
 * filled; on error it is detached.
 */
package com.selnovio.SellerAssistant.activity.kpi.machine;

import android.graphics.Color;

import com.app.library.widget.TextColorSizeHelper;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderResponseBean;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderStaticsResponseBean;

import java.util.ArrayList;
import java.util.List;

class HeaderStaticsCallback implements MachineSearchTypeResultActivity.MachineSearchTypeOrdersStaticsListener {

    final MachineSearchTypeResultActivity activity;
    /**
     * The list page held until the statistics call returns, then applied to the list.
     */
    final MachineSearchTypeOrderResponseBean beans;

    HeaderStaticsCallback(MachineSearchTypeResultActivity activity, MachineSearchTypeOrderResponseBean bean) {
        this.activity = activity;
        this.beans = bean;
    }

    @Override
    public void onSuccess(MachineSearchTypeOrderStaticsResponseBean responseBean) {
        activity.addHeader();
        // The order total comes from the list response, not from the statistics response.
        activity.tv_total.setText(beans.getTotal() + "");
        String count = responseBean.getSaleTotalNumber() + "";
        // For a count of 5 the text is "5个": the number span is drawn at 22dp and the unit span at
        // 14dp, both in the same color.
        String text = count + "个";
        List<TextColorSizeHelper.SpanInfo> spans = new ArrayList<>();
        spans.add(new TextColorSizeHelper.SpanInfo(count, activity.dpToPx(22), Color.parseColor("#333333"), true, true));
        spans.add(new TextColorSizeHelper.SpanInfo("个", activity.dpToPx(14), Color.parseColor("#333333"), false, true));

        String refundCount = responseBean.getRefundTotalNumber() + "";
        String refundText = refundCount + "个";
        List<TextColorSizeHelper.SpanInfo> refundSpans = new ArrayList<>();
        refundSpans.add(new TextColorSizeHelper.SpanInfo(refundCount, activity.dpToPx(22), Color.parseColor("#333333"), true, true));
        refundSpans.add(new TextColorSizeHelper.SpanInfo("个", activity.dpToPx(14), Color.parseColor("#333333"), false, true));

        activity.tv_total_count.setText(TextColorSizeHelper.getTextSpan(activity.mActivity, text, spans));
        activity.tv_total_price.setText(responseBean.getSaleTotalAmountStr());
        activity.tv_refund_count.setText(TextColorSizeHelper.getTextSpan(activity.mActivity, refundText, refundSpans));
        activity.tv_refund_price.setText(responseBean.getRefundTotalAmountStr());

        activity.handlerListData(beans);
    }

    @Override
    public void onError(String message) {
        // The error message is ignored; only the header is dropped before the rows are applied.
        activity.removeHeader();
        activity.handlerListData(beans);
    }
}
