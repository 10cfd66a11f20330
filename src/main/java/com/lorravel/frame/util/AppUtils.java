/*
 * Reads the app's own version, label and package info from the PackageManager, and launches the
 * system installer for an APK file. The version getters share getPackageInfo2, which yields null
 * on any failure, so they fall back to fixed defaults instead of throwing.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUtils {

    /**
     * Returned by getVersionName when the package info can't be read.
     */
    private static final String DEFAULT_VERSION_NAME = "1.0";
    /**
     * Returned by getVersionCode when the package info can't be read.
     */
    private static final int DEFAULT_VERSION_CODE = 1;

    /**
     * Prefix for the URI used below Android 7, where the APK is passed as a plain file path.
     */
    private static final String FILE_URI_PREFIX = "file://";
    /** The authority of the app's FileProvider is its package name with this suffix. */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    /**
     * MIME type that makes ACTION_VIEW resolve to the package installer.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 获取app的versionCode
     */
    public static int getVersionCode(Context context) {
        PackageInfo packInfo = getPackageInfo2(context);
        return packInfo != null ? packInfo.versionCode : DEFAULT_VERSION_CODE;
    }

    /**
     * 获取app的versionName
     */
    public static String getVersionName(Context context) {
        PackageInfo packInfo = getPackageInfo2(context);
        return packInfo != null ? packInfo.versionName : DEFAULT_VERSION_NAME;
    }

    /**
     * 获取应用的名称
     */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 获取应用程序的PackageInfo，失败时返回null
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            String packName = context.getPackageName();
            // Flags 0 asks only for the basic package info, which already carries versionCode and
            // versionName.
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (Exception e) {
            // The exception is only printed; callers learn of the failure from the null result.
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 安装apk文件
     */
    public static void installApk(Context context, String path) {
        File apkFile = new File(path);

        // A missing file makes the whole call a silent no-op.
        if (apkFile.exists()) {
            // From Android 7 a file is handed to another app through the app's FileProvider.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, apkFile)
                    : Uri.parse(FILE_URI_PREFIX + apkFile.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME_TYPE);
            // Lets the installer read the content URI; without it another app can't open the
            // FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
}
