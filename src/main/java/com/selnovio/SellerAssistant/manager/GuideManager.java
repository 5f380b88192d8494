/*
 * Keeps a first-launch flag and per-version update-prompt flags in a preferences store named by
 * TAG. Each method builds its own SPUtil on that same store, so reads see earlier writes. Both
 * getters default to true when nothing has been stored yet.
 */
package com.selnovio.SellerAssistant.manager;

import android.content.Context;

import com.app.library.utils.SPUtil;

/**
 * 引导页管理
 */
public class GuideManager {
    private final String TAG = "GuideManager";
    private final String IS_FIRST_USE_APP = "isFirstUseApp";
    private final String VERSION_NAME = "versionName";

    private volatile static GuideManager mInstance;

    private GuideManager() {}

    //获取单例
    public static GuideManager getInstance() {
        if (mInstance == null) {
            synchronized (GuideManager.class) {
                if (mInstance == null) {
                    mInstance = new GuideManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 本地存储APP的使用记录
     * @param isFinish  是否已经看完引导页
     */
    public void saveUseRecord(Context context, boolean isFinish) {
        SPUtil spUtil = new SPUtil(context, TAG);
        // The negation is stored: finishing the guide writes false, so isFirstUseApp returns false
        // from then on.
        spUtil.putBoolean(IS_FIRST_USE_APP, !isFinish);
    }

    /**
     * 判断是不是第一次使用该APP
     */
    public boolean isFirstUseApp(Context context) {

        SPUtil spUtil = new SPUtil(context, TAG);
        return spUtil.getBoolean(IS_FIRST_USE_APP, true);
    }

    /**
     * 设置升级弹窗
     */
    public void setUpdateDialog(Context context, String versionName, boolean isShow) {
        SPUtil spUtil = new SPUtil(context, TAG);
        // There is one key per version, made of "versionName_" plus the version name, so turning
        // the prompt off for one version leaves it on for any other.
        spUtil.putBoolean(VERSION_NAME + "_" + versionName, isShow);
    }

    /**
     * 判断是否需要弹升级提示窗
     */
    public boolean isShowUpdateDialog(Context context, String versionName) {
        SPUtil spUtil = new SPUtil(context, TAG);
        return spUtil.getBoolean(VERSION_NAME + "_" + versionName, true);
    }
}
