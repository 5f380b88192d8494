/*
 * Shows the logged-in member's invite QR code by posting the member id and passing the image URL
 * in the response to the Glide-based displayer. initData reads the member id and calls getQRCode.
 * The response is cached under the class name plus member id for one hour, and with
 * IF_NONE_CACHE_REQUEST a cached copy is shown without a network call. Pull-to-refresh deletes
 * that cache entry before calling getQRCode again. The isLoading flag, set on refresh and cleared
 * in onFinish, blocks overlapping refreshes and tells onFinish to end the refresh animation.
 */
package com.selnovio.SellerAssistant.activity;

import android.widget.ImageView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.selnovio.SellerAssistant.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

/**
 * *****************************************************************<br>
 * <p>
 * <p>
 * 邀请二维码界面
 * <p>
 * <p>
 * *****************************************************************<br>
 */
public class QrCodeActivity extends BaseActivity {

    RefreshLayout refreshLayout;
    ImageView ivQrCode;
    /**
     * True only from the start of a pull-to-refresh until the matching onFinish; the first load
     * from initData leaves it false, so onFinish does not call refreshComplete for that load.
     */
    boolean isLoading;
    String mMemberId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initUI() {
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh started while the previous one is still running is ignored, so at most
                // one refresh request is in flight.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                // Deleting the cached entry first means IF_NONE_CACHE_REQUEST finds nothing and
                // has to go to the network; without this the refresh would only replay the cached
                // URL.
                CacheManager.getInstance().remove(mClassName + mMemberId);
                getQRCode();
            }
        });
        ivQrCode = findView(R.id.iv_qr_code);
    }

    @Override
    protected void initData() {
        setTitle("邀请二维码");
        // Must be set before getQRCode runs, because the cache key and the userId query parameter
        // are both built from it.
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        getQRCode();
    }

    private void getQRCode() {

        // The blocking dialog is shown only when nothing is cached; with a cached entry the image
        // comes from onCacheSuccess straight away.
        String cacheInfo = CacheManager.getInstance().get(mClassName + mMemberId);
        if (StringUtil.isEmpty(cacheInfo)) {
            mActivity.showLoadingDialog("请稍后...");
        }

        // The cache key built here matches the one read above and removed on refresh; all three
        // must stay the same string.
        PostRequest postRequest = OkGo.<LzyResponse<String>>post("http://api.shop-service.example/api/services/app/qRCoderSpreadService/GetSpreadQRCoder?userId=" + mMemberId)
                .tag(mClassName)
                .cacheKey(mClassName + mMemberId)
                .cacheTime(60 * 60 * 1000)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);

        postRequest.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String url = response.body().result;
                // An empty URL leaves the current image as it is; onFinish still closes the
                // dialogs.
                if (StringUtil.isEmpty(url)) {
                    return;
                }

                GlideUtil.getInstance().getImageDisplayer()
                        .displayBigPhoto(mActivity, ivQrCode, url);
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<String>> response) {
                super.onCacheSuccess(response);

                // Cache hit path: the same empty check applies, and no network call follows under
                // this cache mode.
                if (StringUtil.isEmpty(response.body().result)) {
                    return;
                }

                GlideUtil.getInstance().getImageDisplayer()
                        .displayBigPhoto(mActivity, ivQrCode, response.body().result);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                mActivity.closeLoadingDialog();
                // Only a pull-to-refresh sets isLoading, so only that path stops the refresh
                // header and re-enables refreshing.
                if (isLoading) {
                    refreshLayout.refreshComplete(true);
                    isLoading = false;
                }
            }
        });

    }
}
