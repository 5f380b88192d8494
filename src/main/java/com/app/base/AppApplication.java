/*
 * Application subclass that sets up app-wide libraries once per process. A static block installs
 * the default refresh header and footer for SmartRefreshLayout. onCreate then sets up the
 * key-value store, crash reporting, logging, the per-member database, the HTTP client with its
 * token header, sharing, the web view core, IM and analytics. Most of these take the debuggable
 * flag read at the start of onCreate and become more verbose in debug builds.
 */
package com.app.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.ChatHelper;
import com.ChatLogger;
import com.app.http.OkGoManager;
import com.app.library.throwable.BuglyManager;
import com.app.library.throwable.CrashHandler;
import com.app.library.throwable.ThrowableLogger;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.LogUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refreshheader.MaterialHeader;
import com.app.sharesdk.ShareSdkUtil;
import com.getkeepsafe.relinker.ReLinker;
import com.netease.library.enums.BuildType;
import com.galrator.library.DBHelper;
import com.galrator.library.DBManager;
import com.galrator.library.DBParams;
import com.galrator.library.model.login.LoginManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AppApplication extends MultiDexApplication {
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // The static block runs when the class is loaded, before onCreate. Every
            // SmartRefreshLayout created afterwards without its own header or footer uses these
            // creators.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This one flag drives the crash handlers, log switches, the HTTP client, IM logging, the
        // IM build type and analytics debug mode.
        boolean debug = AppUtil.isAppDebug(this);
        TokenCache mTokenCache = new TokenCache(this);
        ActUtil.getInstance().setApplication(this);
        initMMkv();

        BuglyManager.getInstance().initCrashReport(this, "YOUR_BUGLY_APP_ID", debug);
        // Crash reporting always starts. The local crash handler and ThrowableLogger are added
        // only in debug builds.
        if (debug) {
            CrashHandler.getInstance().init(this);
            ThrowableLogger.getInstance().init(this);
        }

        new LogUtil.Builder(this)
                .setGlobalTag("CCA")
                .setLogSwitch(debug)
                .setLog2FileSwitch(false)
                .setBorderSwitch(false)
                .setLogFilter(1);

        DBManager.init(this);
        String memberId = LoginManager.getInstance().getMemberId(this);
        // A null or empty member id keeps the default database name. Otherwise any open helper is
        // closed first, so the next open uses the database named after this member.
        if (memberId != null && !"".equals(memberId)) {
            if (DBHelper.getInstance(this).isOpen()) {
                DBHelper.getInstance(this).close();
            }
            DBParams.setDbName(memberId);
        }

        // The client is initialized before the token header is set on it. A missing token becomes
        // an empty string, so the header value is never null.
        OkGoManager.getInstance().initOkGo(this, debug);
        //Token加入请求头
        OkGoManager.getInstance().setHeadersToken(StringUtil.isEmpty(mTokenCache.getToken()) ? "" : mTokenCache.getToken());

        ShareSdkUtil.init(this);

        QbSdk.initX5Environment(getApplicationContext(), null);
        // 云信初始化
        ChatLogger.debug(debug);
        // The build type must be set before ChatHelper.init, because init is where it is read.
        ChatHelper.buildType(debug ? BuildType.DEBUG : BuildType.RELEASE);
        ChatHelper.init(this, R.mipmap.app_logo);
        // 统计初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setDebugMode(debug);
        MobclickAgent.openActivityDurationTrack(true);
        // 使用普通统计场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The analytics SDK does not capture uncaught exceptions, which leaves them to the crash
        // reporting set up earlier.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initMMkv() {
        // MMKV stores its files under the app's private files directory in an "mmkv_2" folder. Its
        // native library is loaded through ReLinker instead of the default system loader.
        MMKV.initialize(getFilesDir().getAbsolutePath() + "/mmkv_2", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(AppApplication.this, libName);
            }
        });
    }
}
