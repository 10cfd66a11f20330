/*
 * Null-tolerant helpers for testing, comparing, case-converting, formatting and URL-encoding
 * strings, plus reading and writing whole text files and assets. For null input, the emptiness
 * checks return true, safeLength returns 0, the comparisons return false and the case converters
 * return null. The file and asset methods report failure by returning false or null after logging
 * through LogUtils.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 字符串的测试、转化等通用管理工具，统一编码方式
 *
 */
public class StringUtils {

    /**
     * A fixed locale keeps case conversion and formatting independent of the device language.
     * Under a Turkish locale, for example, "TITLE".toLowerCase() would give a dotless ı.
     */
    private static final Locale LOCALE = Locale.US;

    /**
     * 保证不返回null来避免后继相关问题。
     */
    public static int safeLength(String str) {
        return str != null ? str.length() : 0;
    }

    /**
     * 字符串是否为空，null也视为空
     */
    public static boolean isEmpty(String str) {
        // null and "" both count as empty, but "  " does not.
        return (str != null) ? TextUtils.isEmpty(str) : true;
    }

    /**
     * 使用trim方法判断字符串是否只有空格组成
     */
    public static boolean isEmptyOrBlank(String str, boolean ignoreBlank) {
        boolean result = true;
        if (str != null) {
            if (ignoreBlank) {
                // With ignoreBlank set, whitespace-only text counts as empty: "  " gives true
                // here, while the other branch gives false for it.
                result = (TextUtils.getTrimmedLength(str) == 0);
            } else {
                result = isEmpty(str);
            }
        }
        return result;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmptyOrBlank(String str, boolean ignoreBlank) {
        return !isEmptyOrBlank(str, ignoreBlank);
    }

    public static String toLowerCase(String str) {
        // The same fixed locale is used in both directions, so upper- and lower-casing stay
        // consistent.
        return (str != null) ? str.toLowerCase(LOCALE) : null;
    }

    public static String toUpperCase(String str) {
        return (str != null) ? str.toUpperCase(LOCALE) : null;
    }

    /**
     * Two nulls are not equal here: isEqual(null, null) returns false.
     */
    public static boolean isEqual(String str1, String str2) {
        boolean result = false;
        if (str1 != null && str2 != null) {
            result = str1.equals(str2);
        }
        return result;
    }

    public static boolean startsWith(String str, String prefix) {
        boolean result = false;
        // A null string or prefix gives false instead of throwing.
        if (str != null && prefix != null) {
            result = str.startsWith(prefix);
        }
        return result;
    }

    public static boolean endsWith(String str, String suffix) {
        boolean result = false;
        // A null string or suffix gives false instead of throwing.
        if (str != null && suffix != null) {
            result = str.endsWith(suffix);
        }
        return result;
    }

    public static String format(String pattern, Object... args) {
        return String.format(LOCALE, pattern, args);
    }

    /**
     * 获取URL编码
     */
    public static String urlEncode(String text) {
        String result = null;
        try {
            // Uses form encoding, so a space becomes '+'; for example, "a b&c" gives "a+b%26c".
            result = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.log(Log.ERROR, "Get url encode text failed. Exception: " + e);
        }
        return result;
    }

    public static boolean writeTextToFile(String str, String filePath) {
        boolean result = true;
        FileOutputStream fos = null;
        try {
            // Creates the file, or truncates an existing one, so any old content is replaced.
            fos = new FileOutputStream(filePath);
            fos.write(str.getBytes());
            fos.flush();
        } catch (Exception e) {
            // Any failure to open or write makes the method return false.
            result = false;
            LogUtils.log(Log.ERROR, "Write string to file failed. Exception: "+e);
        } finally {
            // A close failure is only printed and leaves the result true.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String readFileText(File file) {
        // A null File gives null without touching the disk.
        return (file != null) ? readFileText(file.getPath()) : null;
    }

    public static String readFileText(String filePath) {
        String result = null;
        try {
            InputStream is = new FileInputStream(filePath);
            byte[] buffer;
            try {
                buffer = new byte[is.available()];
                is.read(buffer);
            } finally {
                // Closed in finally, so the stream is released even when reading throws.
                is.close();
            }
            // Decodes the bytes as UTF-8; a failure anywhere above leaves the result null.
            result = cz.msebera.android.httpclient.util.EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            LogUtils.log(Log.ERROR, "Get file text failed. Exception: " + e);
        }
        return result;
    }

    public static String readAssetText(Context context, String fileName) {
        String result = null;
        try {
            // fileName is a path relative to the app's assets folder.
            InputStream is = context.getResources().getAssets().open(fileName);
            byte[] buffer;
            try {
                buffer = new byte[is.available()];
                is.read(buffer);
            } finally {
                is.close();
            }
            result = cz.msebera.android.httpclient.util.EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            // Uses the LogUtils overload that takes the Context, unlike readFileText.
            LogUtils.log(context, Log.ERROR, "Get assets text failed. Exception: " + e);
            e.printStackTrace();
        }
        return result;
    }

}
