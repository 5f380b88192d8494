/*
 * Binds each stock operation log row. The log type is mapped to an OperationListLogTypeEnum value,
 * which picks the icon and the sign of the amount, and the same enum supplies the description
 * text. The row also shows the update time and the stock left after the operation.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor.adapter;

import android.widget.ImageView;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.enums.OperationListLogTypeEnum;
import com.selnovio.SellerAssistant.model.agent.AgentGetOperationListResponseBean;

import java.util.List;

public class AgentGetOperationListAdapter extends BaseQuickAdapter<AgentGetOperationListResponseBean, BaseViewHolder> {
    public AgentGetOperationListAdapter(List<AgentGetOperationListResponseBean> data) {
        super(R.layout.item_agent_goods_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentGetOperationListResponseBean item) {
        ImageView image = helper.getView(R.id.iv_doctor_pic);
        // The log type is resolved twice: once to the enum for the switch below, and once to the
        // description string.
        OperationListLogTypeEnum status = OperationListLogTypeEnum.getStatusEnum(item.getLogType());
        helper.setText(R.id.tv_description, OperationListLogTypeEnum.getStr(item.getLogType()));
        // Recycled rows get an explicitly empty time, so a previous row's time is not kept.
        if (!StringUtil.isEmpty(item.getUpdatedTime())) {
            helper.setText(R.id.tv_time, item.getUpdatedTime());
        } else {
            helper.setText(R.id.tv_time, "");
        }
        // lastStock is shown as it is, after the label.
        helper.setText(R.id.tv_stock, "剩余:" + item.getLastStock());

        // Lend-out and cancel entries show the operation amount with a plus, and sold-out and
        // take-back entries with a minus. For example, a SOLD_OUT row with operation stock 3 shows
        // "-3", and a LEND_OUT row with 3 shows "+3".
        switch (status) {
            case LEND_OUT:
                image.setImageResource(R.mipmap.icon_agent_borrow);
                helper.setText(R.id.tv_calculate, "+" + item.getOperationStock());
                break;
            case SOLD_OUT:
                image.setImageResource(R.mipmap.icon_agent_sold);
                helper.setText(R.id.tv_calculate, "-" + item.getOperationStock());
                break;
            case CANCEL:
                image.setImageResource(R.mipmap.icon_agent_take_out);
                helper.setText(R.id.tv_calculate, "+" + item.getOperationStock());
                break;
            case TAKE_BACK:
                image.setImageResource(R.mipmap.icon_agent_collection);
                helper.setText(R.id.tv_calculate, "-" + item.getOperationStock());
                break;

        }
    }
}
