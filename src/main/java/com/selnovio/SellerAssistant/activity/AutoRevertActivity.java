/*
 * Handles the confirm button of the shared text-entry screen: it shows the typed text as a
 * message, or asks for content when the field is empty.
 */
package com.selnovio.SellerAssistant.activity;

import android.view.View;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;

/**
 * @Description： 自动回复
 */
public class AutoRevertActivity extends BaseContentActivity {

    @Override
    protected void onClick(int viewId, View v) {
        if (viewId == R.id.tv_determine) {
            if (!StringUtil.isEmpty(edtContent.getText().toString())) {
                showMessage(edtContent.getText().toString());
            } else {
                mActivity.showMessage("输入内容信息");
            }
        }
    }
}
