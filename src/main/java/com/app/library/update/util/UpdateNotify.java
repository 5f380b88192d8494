/*
 * Turns each progress broadcast into a notification update out of 100; a missing progress extra
 * counts as 0.
 */
package com.app.library.update.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateNotify extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String title = intent.getStringExtra(UpdateConstant.BROADCAST_TITLE);
        int progress = intent.getIntExtra(UpdateConstant.BROADCAST_PROGRESS, 0);
        UpdateManager.getInstance().notify(context, title, UpdateConstant.PROGRESS_MAX, progress);
    }
}
