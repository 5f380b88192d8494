/*
 * Shared progress ceiling plus local broadcast action and extra keys for download progress.
 */
package com.app.library.update.util;

public class UpdateConstant {

    static final int PROGRESS_MAX = 100;

    static final String BROADCAST_ACTION = "app.update";
    static final String BROADCAST_PROGRESS = "progress";
    static final String BROADCAST_TITLE = "title";
}
