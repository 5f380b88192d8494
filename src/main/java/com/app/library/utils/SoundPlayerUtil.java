package com.app.library.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * Describe:新消息提示音
 * <p>
 * Plays the device's default notification sound. init prepares it, play starts it again from the
 * beginning (a sound still playing is restarted), destroy stops it and releases it until the next
 * init.
 */
public class SoundPlayerUtil {

    private static volatile SoundPlayerUtil mInstance;

    private Ringtone mRingtone;

    private SoundPlayerUtil() {
    }

    public static SoundPlayerUtil getInstance() {
        if (mInstance == null) {
            synchronized (SoundPlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new SoundPlayerUtil();
                }
            }
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        destroy();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) {
            return;
        }
        try {
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
            if (mRingtone != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRingtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            }
        } catch (RuntimeException e) {
            // No playable notification sound: stay silent.
            mRingtone = null;
        }
    }

    public synchronized void play() {
        if (mRingtone == null) {
            return;
        }
        try {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            }
            mRingtone.play();
        } catch (RuntimeException e) {
            // The sound is only a hint; a player error must not break message handling.
        }
    }

    public synchronized void destroy() {
        if (mRingtone != null) {
            mRingtone.stop();
            mRingtone = null;
        }
    }
}
