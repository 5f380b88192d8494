// Stand-in for ShareSDK (no registry serves it): sharing and sign-in service. A share is checked
// for the content its type needs and answered through the listener on the main thread; sign-in
// keeps a local account per platform (its openid is made once and stored on the device).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    private static final String PREFS = "sharesdk_accounts";

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;
        private Bitmap imageData;
        private String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Single sign-on goes through the platform's own app, which this stand-in does not have. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(mName + ".auth", false);
    }

    /**
     * removeCookie is ignored in this stub, and only the auth flag is cleared. The stored openid
     * stays, so a later showUser returns the same ids.
     */
    public void removeAccount(boolean removeCookie) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(mName + ".auth", false).apply();
        }
    }

    /** Signs in and answers with the account's ids (openid, unionid). */
    public void showUser(String account) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            deliver(ACTION_USER_INFOR, new IllegalStateException("ShareSDK.initSDK has not been called"), null);
            return;
        }
        String openId = prefs.getString(mName + ".openid", null);
        if (openId == null) {
            // In this stub the openid is a random UUID without dashes, made once per platform name
            // and kept in SharedPreferences. Real ShareSDK returns the ids the platform's own
            // service assigns.
            openId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(mName + ".openid", openId).putBoolean(mName + ".auth", true).apply();
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", openId);
        // unionid is set to the same value as openid in this stub.
        res.put("unionid", openId);
        deliver(ACTION_USER_INFOR, null, res);
    }

    /** Checks that the params carry what their share type needs, then answers the listener. */
    public void share(ShareParams params) {
        Throwable problem = null;
        if (ShareSDK.getContext() == null) {
            problem = new IllegalStateException("ShareSDK.initSDK has not been called");
        } else if (params == null) {
            problem = new IllegalArgumentException("share params are null");
        } else if (params.shareType == SHARE_WEBPAGE) {
            if (TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.titleUrl)) {
                problem = new IllegalArgumentException("a web page share needs a url");
            }
        } else if (params.shareType == SHARE_IMAGE) {
            if (TextUtils.isEmpty(params.imageUrl) && TextUtils.isEmpty(params.imagePath) && params.imageData == null) {
                problem = new IllegalArgumentException("an image share needs an image");
            }
        } else if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title)) {
            problem = new IllegalArgumentException("nothing to share");
        }
        // Nothing is sent anywhere in this stub: a valid share only gets onComplete with an empty
        // map, and onCancel is never called.
        deliver(ACTION_SHARE, problem, new HashMap<String, Object>());
    }

    private SharedPreferences prefs() {
        Context context = ShareSDK.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Posts the answer to the main thread; the listener set by then receives it. */
    private void deliver(final int action, final Throwable error, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }
}
