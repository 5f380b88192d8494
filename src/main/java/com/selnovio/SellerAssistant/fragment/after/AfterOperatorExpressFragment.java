/*
 * Declares no layout resource (id 0) and sets up nothing in initUI.
 */
package com.selnovio.SellerAssistant.fragment.after;

import com.app.base.BaseFragment;

public class AfterOperatorExpressFragment extends BaseFragment {

    @Override
    protected int setLayoutViewId() {
        return 0;
    }

    @Override
    protected void initUI() {

    }
}
