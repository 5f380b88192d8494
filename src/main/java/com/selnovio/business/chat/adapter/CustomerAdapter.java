/*
 * Binds Customer entries into item_rcv_customer rows, showing name, content and a rounded avatar
 * loaded through GlideUtil, and forwards taps on a row's content area to an optional CallBack.
 */
package com.selnovio.business.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.chat.bean.Customer;

import java.util.List;

/**
 * 客户列表 adapter
 */

public class CustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    /**
     * Read at tap time, so it can be set or replaced after rows are bound; when null, taps are
     * ignored.
     */
    private CallBack mCallBack;

    public CustomerAdapter(List<Customer> data) {
        super(R.layout.item_rcv_customer, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final Customer item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_content, item.content);
        ImageView view = helper.getView(R.id.iv_header);
        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mContext, view, item.avatar);
        helper.getView(R.id.lay_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return;
                }
                // getAdapterPosition is read at tap time rather than captured at bind time, so the
                // reported position stays current after items are inserted or removed.
                mCallBack.onItemClick(item, helper.getAdapterPosition());
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {

        void onItemClick(Customer entity, int position);

    }



}
