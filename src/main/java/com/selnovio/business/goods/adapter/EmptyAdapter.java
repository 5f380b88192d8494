/*
 * A list adapter that inflates the platform's one-line text row for each item but binds nothing to
 * it.
 */
package com.selnovio.business.goods.adapter;

import android.content.Context;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;

/**
 * desc : it's empty
 */
public class EmptyAdapter extends QuickAdapter {
    public EmptyAdapter(Context cxt) {
        super(cxt, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {

    }
}
