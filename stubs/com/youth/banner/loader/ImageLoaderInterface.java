// Stand-in for youth Banner 1.x (no registry serves it): makes the view of one banner page and
// puts an image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Loads the image that path names (a URL, file, resource...) into the view. */
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
