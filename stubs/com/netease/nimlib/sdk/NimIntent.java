// Stand-in for the NetEase NIM SDK (no registry serves it): the extra that a tap on the SDK's
// status-bar notice (its offline push, a device service the stand-in does not produce) puts on
// the activity it opens.
package com.netease.nimlib.sdk;

public final class NimIntent {

    /** An ArrayList of the IMMessages the tapped notice showed. */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    private NimIntent() {
    }
}
