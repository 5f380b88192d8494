package com.selnovio.business.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.DateUtil;
import com.app.library.widget.deletelayout.SwipeMenuLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.galrator.library.model.notify.ChatNotify;

import java.util.Date;
import java.util.List;

/**
 * 会话通知
 */

public class ChatNotifyAdapter extends BaseQuickAdapter<ChatNotify, BaseViewHolder> {

    private CallBack mCallBack;

    public ChatNotifyAdapter(List<ChatNotify> data) {
        super(R.layout.item_rcv_chat_notify, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatNotify item) {
        helper.setText(R.id.tv_name, item.nickName);
        // Hidden first because rows are recycled; when msgTime is zero or less, the date from the
        // view's previous item would otherwise stay.
        helper.setVisible(R.id.tv_data, false);
        if (item.msgTime > 0) {
            helper.setVisible(R.id.tv_data, true);
            helper.setText(R.id.tv_data, DateUtil.getTimeDescribe(mContext, new Date(item.msgTime)));
        }
        helper.setText(R.id.tv_content, item.msgTxt);
        // The unread badge shows only for a positive count; zero hides it.
        if (item.noReadNum > 0) {
            helper.setText(R.id.tv_is_read, String.valueOf(item.noReadNum));
            helper.setVisible(R.id.tv_is_read, true);
        } else {
            helper.setVisible(R.id.tv_is_read, false);

        }
        ImageView view = helper.getView(R.id.iv_header);
        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mContext, view, item.avatar);
        // Listeners are set again on every bind and capture this bind's item, replacing those left
        // from the view's previous item.
        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) helper.itemView).quickClose();
                // The row is removed from the list before the callback runs, so the listener sees
                // the list without this item.
                remove(helper.getAdapterPosition());
                if (mCallBack == null) {
                    return;
                }
                mCallBack.onDelClick(item, helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.lay_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setCallBack has been called.
                if (mCallBack == null) {
                    return;
                }
                mCallBack.onItemClick(item, helper.getAdapterPosition());
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {

        void onDelClick(ChatNotify notify, int position);

        void onItemClick(ChatNotify notify, int position);

    }



}
