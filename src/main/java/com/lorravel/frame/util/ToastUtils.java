package com.lorravel.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toast messages. One toast is reused, so a new message replaces the one on screen
 * instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast toast = null;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
