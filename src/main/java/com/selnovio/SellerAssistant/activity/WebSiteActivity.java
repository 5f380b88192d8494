/*
 * Supplies a layout to the base activity and adds no behavior, since initUI is empty.
 */
package com.selnovio.SellerAssistant.activity;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;

public class WebSiteActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activty_web_site;
    }

    @Override
    protected void initUI() {

    }
}
