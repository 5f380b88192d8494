/*
 * Opens the system dialer with a number filled in, showing a toast when no app can handle the
 * intent.
 */
package com.app.library.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Describe:电话工具类
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * 打开拨号界面并填入号码（不直接拨出，无需CALL_PHONE权限）
     */
    public static void dial(Context context, String phone) {
        if (context == null) {
            return;
        }
        String number = phone == null ? "" : phone.trim();
        // Uri.encode escapes characters such as '#' that would otherwise break the tel: uri; a
        // null number gives an empty dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        // Starting from a non-Activity context such as the Application needs its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开拨号界面", Toast.LENGTH_SHORT).show();
        }
    }
}
