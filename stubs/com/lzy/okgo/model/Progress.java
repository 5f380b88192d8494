// Stand-in for OkGo 3.x (no registry serves it): the state of one download, handed to the okserver DownloadListener.
package com.lzy.okgo.model;

import java.io.File;

/**
 * A snapshot: each listener call gets a fresh copy.
 */
public class Progress {

    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    /** The target file (written through a .tmp file until complete). */
    public File file;
    public long currentSize;
    /** -1 when the server sent no length. */
    public long totalSize = -1;
    /** 0..1, or 0 while the total is unknown. */
    public float fraction;
    public int status = NONE;
    public Throwable exception;

    public Progress copy() {
        Progress p = new Progress();
        p.tag = tag;
        p.url = url;
        p.file = file;
        p.currentSize = currentSize;
        p.totalSize = totalSize;
        p.fraction = fraction;
        p.status = status;
        p.exception = exception;
        return p;
    }

    @Override
    public String toString() {
        return "Progress{" + tag + ", " + currentSize + "/" + totalSize + ", status=" + status + "}";
    }
}
