package com.app.luban;

import java.io.File;

/**
 * Callbacks of one {@link Luban} compression, delivered on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
