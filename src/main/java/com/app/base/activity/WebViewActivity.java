package com.app.base.activity;

import com.selnovio.SellerAssistant.activity.WebDataViewActivity;

/**
 * 应用内网页。与 {@link WebDataViewActivity} 是同一个页面：runActivity(Context, String, String)
 * 和内部类 ShareEntity 都从它继承，这里不重复实现。
 */
public class WebViewActivity extends WebDataViewActivity {
}
