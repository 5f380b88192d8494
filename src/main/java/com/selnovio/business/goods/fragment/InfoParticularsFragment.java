/*
 * Hands a content string from the fragment arguments to an X5WebViewLayout for display, and tears
 * that view down when the fragment is destroyed. getInstance stores the string, beforeInitUI reads
 * it back, and initUI loads it as soon as the view is found.
 */
package com.selnovio.business.goods.fragment;

import android.os.Bundle;

import com.app.base.BaseFragment;
import com.app.library.widget.webview.X5WebViewLayout;
import com.selnovio.business.R;

/***
 * ==================================================================
 * Description:  详情--->详情
 * <p/>
 * ==================================================================
 */
public class InfoParticularsFragment extends BaseFragment {

    static final String CONTENT = "CONTENT";

    X5WebViewLayout webViewLayout;

    String content;

    public static InfoParticularsFragment getInstance(String content) {
        InfoParticularsFragment fragment = new InfoParticularsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        content = bundle.getString(CONTENT);
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_info_particulars_fragment;
    }

    @Override
    protected void initUI() {
        webViewLayout = findView(R.id.x5WebViewLayout);
        webViewLayout.loadContent(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from destroy is only printed, so onDestroy still completes. That includes
        // a null webViewLayout.
        try {
            webViewLayout.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
