/*
 * Sends messages to android.util.Log at a chosen level, behind a global on/off switch and a global
 * default tag. Overloads take an explicit tag, or an object whose short class name is put in front
 * of the message as "[Name] ". All paths end in log(String, int, String), which checks the switch
 * and picks the Log method. The tag and switch are static, so setting them affects every caller in
 * the process.
 */
package com.lorravel.frame.util;

import android.util.Log;

/**
 * 打印Log工具类
 */
public class LogUtils {
    /**
     * The levels reuse the android.util.Log constants, so the switch below maps them one to one.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    
    // 日志输出默认开关
    private static final boolean FLAG_ON = true;
    
    private static final String DEFAULT_TAG = "FrameLog";
    /**
     * Mutable static state shared by every caller; setEnabled(false) silences all overloads.
     */
    private static boolean enabled = FLAG_ON;
    private static String tag = DEFAULT_TAG;
    
    public static void setTag(String tag) {
        LogUtils.tag = tag;
    }
    
    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }
    
    /**
     * Uses the current global tag.
     */
    public static void log(int level, String msg) {
        log(tag, level, msg);
    }
    
    public static void log(String tag, int level, String msg) {
        if (!enabled) {
            return;
        }
        
        // Only the five constants above produce output.
        switch (level) {
        case LogUtils.VERBOSE:
            Log.v(tag, msg);
            break;
            
        case LogUtils.DEBUG:
            Log.d(tag, msg);
            break;
            
        case LogUtils.INFO:
            Log.i(tag, msg);
            break;
            
        case LogUtils.WARN:
            Log.w(tag, msg);
            break;
            
        case LogUtils.ERROR:
            Log.e(tag, msg);
            break;
            
        // Any other level number is dropped without output.
        default:
            break;
        }
    }
    
    /**
     * A String passed as the first argument selects the tag overload instead, since overload
     * choice is made at compile time.
     */
    public static void log(Object object, int level, String msg) {
        log(object, tag, level, msg);
    }
    
    public static void verbose(Object object, String msg) {
        log(object, tag, VERBOSE, msg);
    }
    
    public static void debug(Object object, String msg) {
        log(object, tag, DEBUG, msg);
    }
    
    public static void info(Object object, String msg){
        log(object, tag, INFO, msg);
    }
    
    public static void warn(Object object, String msg) {
        log(object, tag, WARN, msg);
    }
    
    public static void error(Object object, String msg) {
        log(object, tag, ERROR, msg);
    }
    
    /**
     * Throws if object is null, because its class name is read before any check.
     */
    public static void log(Object object, String tag, int level, String msg) {
        String objectName = object.getClass().getName();
        // Keeps only the part after the last dot: "com.example.MainActivity" becomes
        // "[MainActivity] ".
        String finalMsg = "["
            + objectName.substring(objectName.lastIndexOf('.') + 1) + "] "
            + msg;
        log(tag, level, finalMsg);
    }
    
}
