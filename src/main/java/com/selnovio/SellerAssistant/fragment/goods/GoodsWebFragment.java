/*
 * Holds an X5WebView from its layout and destroys it when the fragment is destroyed. The host must
 * be GoodsInfoActivity.
 */
package com.selnovio.SellerAssistant.fragment.goods;

import com.app.base.BaseFragment;
import com.app.library.widget.webview.X5WebView;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;

public class GoodsWebFragment extends BaseFragment {
    private X5WebView mWebView;
    public static GoodsWebFragment newInstance() {
        
        return new GoodsWebFragment();
    }

    @Override
    protected void initUI() {


        mWebView = mRootLayout.findViewById(R.id.web_view);
        GoodsInfoActivity activity = (GoodsInfoActivity) mActivity;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Catching Throwable keeps teardown from crashing, including the null field left if initUI
        // never ran; the failure is only printed.
        try {
            mWebView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fregment_goods_web;
    }
}
