// Stand-in for youth Banner 1.x (no registry serves it): a page loader whose pages are plain
// ImageViews; subclasses say how an image gets into one.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
