package com.lorravel.frame.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Stores cookies for the app's web views.
 */
public class CookieHelper {

    /**
     * Sets a cookie, e.g. "name=value", for the url and writes it to storage at once.
     */
    @SuppressWarnings("deprecation")
    public static void setCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }
}
