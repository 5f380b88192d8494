/*
 * List adapter for expression items, each a String; rows are inflated from the layout id passed
 * in.
 */
package com.selnovio.business.chat.adapter;

import android.content.Context;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;

/**
 * 表情adapter
 */

public class ChatExpAdapter extends QuickAdapter<String> {

    public ChatExpAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    /**
     * Binds nothing, so every row shows the layout as inflated.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, String item) {

    }



}
