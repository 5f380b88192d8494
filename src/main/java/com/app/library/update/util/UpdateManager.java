/*
 * Process-wide singleton that relays download progress over a LocalBroadcastManager to an
 * UpdateNotify receiver, which calls back into notify() to show and advance a progress
 * notification. registerBroadcast must come before send, because send is silently dropped while no
 * broadcast manager is held.
 */
package com.app.library.update.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.app.library.R;
import com.app.library.utils.NotifyUtil;

public class UpdateManager {

    private LocalBroadcastManager mLocalBroadcastManager;
    private UpdateNotify mUpdateNotify;
    private static UpdateManager instance = new UpdateManager();
    private int mId = 1;
    private int mIcon = R.mipmap.app_logo;
    private String mTitle = "正在下载";
    private String mContent = "%d%s";
    private NotifyUtil mNotifyUtil;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }


    void registerBroadcast(Context context) {
        // Creates the manager and receiver once; each later call registers the same receiver again
        // while the pair is kept.
        if (mLocalBroadcastManager == null || mUpdateNotify == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mUpdateNotify = new UpdateNotify();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UpdateConstant.BROADCAST_ACTION);
        mLocalBroadcastManager.registerReceiver(mUpdateNotify, intentFilter);
    }

    void unRegisterBroadcast() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mUpdateNotify);
            // Nulling both lets the next registerBroadcast rebuild them.
            mLocalBroadcastManager = null;
            mUpdateNotify = null;
        }
    }

    void send(String title, int progress) {
        if (mLocalBroadcastManager != null) {
            Intent intent = new Intent(UpdateConstant.BROADCAST_ACTION);
            intent.putExtra(UpdateConstant.BROADCAST_TITLE, title);
            intent.putExtra(UpdateConstant.BROADCAST_PROGRESS, progress);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * The first call builds the notification and fixes its title; later calls only update the bar,
     * with text such as 42% from the format.
     */
    void notify(Context context, String title, int max, int progress) {
        if (mNotifyUtil == null) {
            mTitle = "正在下载" + title;
            mNotifyUtil = new NotifyUtil(context,
                    mId,
                    String.valueOf(mId),
                    mIcon
                    , mTitle
                    , String.format(mContent, progress, "%"));
            mNotifyUtil.notifyed();
        } else {
            mNotifyUtil.notifyProgress(max, progress, mTitle, String.format(mContent, progress, "%"));
        }
        // Reaching max, such as 100 of 100, cancels the notification and drops it, so the next
        // download starts a fresh one.
        if (max == progress) {
            mNotifyUtil.cancel(mId);
            mNotifyUtil = null;
        }
    }
}
