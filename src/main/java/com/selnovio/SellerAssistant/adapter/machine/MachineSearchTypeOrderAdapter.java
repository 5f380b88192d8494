/*
 * Shows one row per goods entry of a sales summary: the title, the sold count and amount, and the
 * refunded count and amount. Each count is drawn as styled text, with the number at 16dp and the
 * unit suffix 个 at 12dp, both in #333333, built by TextColorSizeHelper from a list of span
 * descriptions. The amounts are shown as the preformatted strings the bean supplies.
 */
package com.selnovio.SellerAssistant.adapter.machine;

import android.content.Context;
import android.graphics.Color;

import com.app.library.widget.TextColorSizeHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderResponseBean;

import java.util.ArrayList;
import java.util.List;

public class MachineSearchTypeOrderAdapter extends BaseQuickAdapter<MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean,BaseViewHolder> {
    public MachineSearchTypeOrderAdapter(List<MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean> data) {
        super(R.layout.item_machine_search_type_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean item) {
        // Appending "" turns the number into text. A sale number of 3 gives "3" and the label
        // "3个", and the two spans below cover "3" and "个".
        String sale = item.getSaleNumber() + "";
        String total_count = sale + "个";
        List<TextColorSizeHelper.SpanInfo> spanInfoList = new ArrayList<>();
        spanInfoList.add(new TextColorSizeHelper.SpanInfo(sale, dpToPx(mContext, 16), Color.parseColor("#333333"),true,true));
        spanInfoList.add(new TextColorSizeHelper.SpanInfo("个", dpToPx(mContext, 12), Color.parseColor("#333333"),false,true));

        // Refunds follow the same pattern as sales, with their own label and span list.
        String refund = item.getRefundNumber() + "";
        String total_count_back = refund + "个";
        List<TextColorSizeHelper.SpanInfo> spanInfoList_back = new ArrayList<>();
        spanInfoList_back.add(new TextColorSizeHelper.SpanInfo(refund, dpToPx(mContext, 16), Color.parseColor("#333333"),true,true));
        spanInfoList_back.add(new TextColorSizeHelper.SpanInfo("个", dpToPx(mContext, 12), Color.parseColor("#333333"),false,true));

        helper.setText(R.id.tv_goods_name, item.getGoodsTitle())
                .setText(R.id.tv_total_count, TextColorSizeHelper.getTextSpan(mContext, total_count, spanInfoList))
                .setText(R.id.tv_total_price, item.getSaleAmountStr())
                .setText(R.id.tv_refund_count, TextColorSizeHelper.getTextSpan(mContext, total_count_back, spanInfoList_back))
                .setText(R.id.tv_refund_price, item.getRefundAmountStr());
    }

    /**
     * Converts dp to pixels by screen density and adds 0.5 before the int cast, so the result
     * rounds to the nearest pixel. For example, 12dp at density 2.625 is 31.5, plus 0.5 gives 32.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
