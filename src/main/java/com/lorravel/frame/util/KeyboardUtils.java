package com.lorravel.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    
    /** 
     * 显示软键盘 
     * @param context 上下文
     * @param view 获得焦点的View
     */  
    public static void showKeyboard(Context context, View view) {
        try {
            // Shown without SHOW_FORCED so that the HIDE_NOT_ALWAYS calls below can hide it.
            getInputMethodManager(context).showSoftInput(view, 0);
        } catch (Exception e) {
            LogUtils.log(LogUtils.ERROR, "Show input method window failed. Exception: " + e);
        }
    }
    
    /** 
     * 隐藏软键盘 
     * @param activity 宿主Activity
     */  
    public static void hideKeyboard(Activity activity) {
        try {
            // With no focused view, getCurrentFocus() is null. The resulting exception is caught
            // and logged, and nothing is hidden.
            getInputMethodManager(activity).hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.log(LogUtils.ERROR, "Hide input method window failed. Exception: " + e);
        }
    }
    
    /**
     * 隐藏软键盘
     * @param context 上下文
     * @param view 获得焦点的View
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.log(LogUtils.ERROR, "Hide input method window failed. Exception: " + e);
        }
    }

    /**
     * 获取InputMethodManager
     * @param context 上下文
     * @return InputMethodManager
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        // The context must be able to supply the input method service.
        return (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
}
