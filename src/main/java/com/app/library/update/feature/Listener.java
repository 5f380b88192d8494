/*
 * Receives the local file path of a finished APK download.
 */
package com.app.library.update.feature;

public interface Listener {

    void listener(String apkLocalPath);
}
