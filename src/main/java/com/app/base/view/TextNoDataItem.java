/*
 * An end-of-list text row that reuses CommNoDataItem's behavior but inflates a text-only layout.
 */
package com.app.base.view;

import com.app.base.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;

/**
 * 列表末尾的“没有更多数据了”文字条目：与 {@link CommNoDataItem} 相同，只是不带图片的单行布局。
 */
public class TextNoDataItem extends CommNoDataItem {

    @Override
    public int getLayoutRes() {
        return R.layout.base_item_text_no_data;
    }
}
