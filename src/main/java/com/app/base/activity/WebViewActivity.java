/*
 * Opens a web address in the same in-app page that shows html data; only the meaning of the DATA
 * extra differs.
 */
package com.app.base.activity;

import android.content.Context;
import android.content.Intent;

import com.selnovio.SellerAssistant.activity.WebDataViewActivity;

/**
 * 应用内网页。与 {@link WebDataViewActivity} 是同一个页面（刷新、保存 / 发送二维码、分享、内部类
 * ShareEntity 都从它继承），区别只在于传入的是网页地址：页面打开后加载该地址，而不是把它当作 html 数据显示。
 */
public class WebViewActivity extends WebDataViewActivity {

    //传入标题，网页地址（标题为 "" 时显示网页自己的标题）
    public static void runActivity(Context mActivity, String title, String url) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, url);
        mActivity.startActivity(intent);
    }

    @Override
    protected boolean isHtmlData() {
        // Returning false makes the inherited page load DATA as an address instead of displaying
        // it as html.
        return false;
    }
}
