package com.lorravel.frame.util;

import android.widget.ImageView;

/**
 * Image loading under the name some screens use; the work is done by {@link ImageLoader2}.
 */
public class ImageUtils {

    /**
     * Loads the image cropped to a circle with a white ring of borderWidth pixels; see
     * {@link ImageLoader2#loadCircle(ImageView, String, int, boolean, int)}.
     */
    public static void loadCircle(ImageView target, String imageUrl, int placeholderId, boolean useCache, int borderWidth) {
        ImageLoader2.loadCircle(target, imageUrl, placeholderId, useCache, borderWidth);
    }
}
