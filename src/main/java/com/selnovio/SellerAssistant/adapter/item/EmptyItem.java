/*
 * Placeholder row that shows the app's no-data string through CommNoDataItem's message.
 */
package com.selnovio.SellerAssistant.adapter.item;

import com.selnovio.SellerAssistant.R;

/**
 * 无数据占位行（详情接口没有返回数据时显示）
 */
public class EmptyItem extends CommNoDataItem {

    public EmptyItem() {
        withMsg(R.string.app_no_data);
    }
}
