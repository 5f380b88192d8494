/*
 * Inflates fragment_complete_after and does no setup in initUI: it loads no data and sets no
 * listeners.
 */
package com.selnovio.SellerAssistant.fragment.after;

import com.app.base.BaseFragment;
import com.selnovio.SellerAssistant.R;

public class CompleteAfterFragment extends BaseFragment {
    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_complete_after;
    }

    @Override
    protected void initUI() {

    }
}
