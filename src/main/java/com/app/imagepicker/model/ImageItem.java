package com.app.imagepicker.model;

import java.io.Serializable;

/**
 * One picked (or shown) image: a local file path or an image URL. Handed back by the picker in an
 * ArrayList under the intent extra "extra_result_items".
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Local file path or http(s) URL of the image. */
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
