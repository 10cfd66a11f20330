package com.lorravel.frame.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Builds and inspects URIs.
 */
public class UriUtils {

    /**
     * Returns the android.resource URI of one of the app's resources, e.g.
     * android.resource://com.example/2130837504.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath(String.valueOf(resId))
                .build();
    }

    public static Uri fromResource(Context context, int resId) {
        return getResourceUri(context, resId);
    }

    /**
     * Returns the URI of a raw resource, e.g. a sound to play.
     */
    public static Uri getRawUri(Context context, int rawId) {
        return getResourceUri(context, rawId);
    }

    /**
     * Whether the URI names something on this device (a file, a content provider's item or a
     * resource) rather than something on the network.
     */
    public static boolean isLocalUri(Uri uri) {
        String scheme = uri != null ? uri.getScheme() : null;
        return scheme == null
                || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }
}
