/*
 * Checks the active network through ConnectivityManager: whether it is available, and whether it
 * is WiFi or mobile. It can also turn mobile data on or off by reflection. The query methods go
 * through getActiveNetworkInfo2 and return false when there is no active network. checkNetwork can
 * also show a toast from a string resource looked up by name when no network is available.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 网络相关操作工具类
 */
public class NetworkUtils {
    
    /**
     * 判断当前网络是否可用
     * @param context 上下文
     * @return true可用 false不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.checkNetwork(context, false);
    }
    
    /**
     * With prompt true and no usable network, a toast with the sky_network_unavailable string is
     * shown before returning false.
     */
    public static boolean checkNetwork(Context context, boolean prompt) {
        boolean result = false;
        NetworkInfo info = getActiveNetworkInfo2(context);
        // A null active network means nothing is connected, and the result stays false.
        if (info != null) {
            result = info.isAvailable();
        }
        // The toast is shown only on failure; a true result shows nothing.
        if (prompt && !result) {
            ToastUtils.show(context,
                    ResUtils.getString(context, "sky_network_unavailable"));
        }
        return result;
    }

    /**
     * 判断当前网络是否为WiFi
     * @param context 上下文
     * @return true是 false不是
     */
    public static boolean isWifi(Context context) {
        // Only the active network counts: a connected WiFi link that is not the active network
        // gives false.
        boolean result = false;
        NetworkInfo info = getActiveNetworkInfo2(context);

        if (info != null) {
            result = (info.getType() == ConnectivityManager.TYPE_WIFI);
        }

        return result;
    }

    /**
     * 判断当前网络是否为移动网络
     * @param context 上下文
     * @return true是 false不是
     */
    public static boolean isMobile(Context context) {
        boolean result = false;

        NetworkInfo info = getActiveNetworkInfo2(context);
        if (info != null) {
            result = (info.getType() == ConnectivityManager.TYPE_MOBILE);
        }

        return result;
    }

    /**
     * 通过反射打开或者关闭移动数据开关
     * @param context 上下文
     * @param open true打开 false关闭
     */
    public static void setMobileData(Context context, boolean open) {
        // Uses hidden members of ConnectivityManager found by name at run time; any failure along
        // the way is printed and ignored, so the call returns with no sign of whether it worked.
        ConnectivityManager cm = getConnectivityManager(context);
        try {
            Field connectivityManagerField = null;
            // Looks up the private mService field that holds the system service object.
            connectivityManagerField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);

            // Reads the service object itself; its runtime class is where setMobileDataEnabled is
            // looked up.
            Object connectivityManager = connectivityManagerField.get(cm);
            Class<?> connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
            Method setMobileDataEnabled = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

            setMobileDataEnabled.setAccessible(true);
            // The boolean is boxed to fit Method.invoke; true turns mobile data on and false turns
            // it off.
            setMobileDataEnabled.invoke(connectivityManager, open);
        } catch (Exception e) {
            // Missing members, access errors and security exceptions all end here without being
            // reported to the caller.
            e.printStackTrace();
        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // May return null when there is no active network; every caller in this class checks for
        // that.
        return getConnectivityManager(context).getActiveNetworkInfo();
    }
}
