/*
 * Binds system notification records to rows of the item_sys_msg layout, showing each record's
 * time, its message text and an unread dot. The message body may be plain text or JSON. If the
 * body holds "Type" or "type", it is parsed with GsonUtils into TextSysBean or TextSysLowerBean,
 * and the nested content is shown. The adapter extends the draggable base adapter, so a host can
 * enable drag or swipe on these rows.
 */
package com.selnovio.SellerAssistant.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.library.utils.DateUtil;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.TextSysBean;
import com.selnovio.SellerAssistant.model.TextSysLowerBean;
import com.selnovio.SellerAssistant.utils.GsonUtils;
import com.galrator.library.model.notify.SysNotify;

import java.util.Date;
import java.util.List;

public class SysMsgAdapter extends BaseItemDraggableAdapter<SysNotify, BaseViewHolder> {

    public SysMsgAdapter(List<SysNotify> list) {
        super(R.layout.item_sys_msg, list);
    }

    /**
     * Called for each visible row. Null or empty title and content become "", so the checks below
     * never run against a missing string.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SysNotify bean) {
        long time = bean.time;
        String title = "";
        if (!StringUtil.isEmpty(bean.title)) {
            title = bean.title;
        }

        String content = "";

        if (!StringUtil.isEmpty(bean.content)) {
            content = bean.content;
        }

        // bean.time is handed to Date as epoch milliseconds, and the label comes from
        // DateUtil.getTimeDescribe.
        baseViewHolder.setText(R.id.tv_time, DateUtil.getTimeDescribe(mContext, new Date(time)));
        // The check is case-sensitive and "Type" is tested first, so a body holding both spellings
        // always takes the TextSysBean path.
        if (content.contains("Type")) {
            try {
                TextSysBean sys = GsonUtils.fromJson(content, TextSysBean.class);
                baseViewHolder.setText(R.id.tv_content, sys.getData().getContent());
            } catch (Exception e) {
                baseViewHolder.setText(R.id.tv_content, content);
            }
        } else if (content.contains("type")) {
            try {
                TextSysLowerBean sys = GsonUtils.fromJson(content, TextSysLowerBean.class);
                baseViewHolder.setText(R.id.tv_content, sys.getData().getContent());
            } catch (Exception e) {
                baseViewHolder.setText(R.id.tv_content, content);
            }

        } else {
            // Bodies without either key, for example "hello", are shown unchanged.
            baseViewHolder.setText(R.id.tv_content, content);
        }

        // The dot is set both ways on every bind, because recycled rows keep whatever visibility
        // their last record set.
        ImageView ivDot = baseViewHolder.getView(R.id.iv_dot);
        if(bean.read){
            ivDot.setVisibility(View.GONE);
        }else {
            ivDot.setVisibility(View.VISIBLE);
        }


    }


}
