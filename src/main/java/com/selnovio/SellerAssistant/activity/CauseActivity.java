/*
 * Echoes the text in the inherited edtContent as a message when the confirm button is tapped, or
 * prompts for input when it is empty.
 */
package com.selnovio.SellerAssistant.activity;

import android.view.View;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;

public class CauseActivity extends BaseContentActivity {

    @Override
    protected void onClick(int resId, View v) {
        switch (resId) {
            case R.id.tv_determine:
                if (!StringUtil.isEmpty(edtContent.getText().toString())) {
                    showMessage(edtContent.getText().toString());
                } else {
                    mActivity.showMessage("输入内容信息");

                }
                break;
        }
    }

}
