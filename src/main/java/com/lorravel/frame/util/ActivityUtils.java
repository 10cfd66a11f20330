package com.lorravel.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts activities.
 */
public class ActivityUtils {

    /**
     * Starts the activity of the given class. A context that is not an activity starts it in a
     * new task. A null class does nothing.
     */
    public static void startActivity(Context context, Class<?> clazz) {
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, Class<?> clazz) {
        startActivity(context, clazz);
    }

    public static void open(Context context, Class<?> clazz) {
        startActivity(context, clazz);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    /**
     * Opens the camera to take a picture into the given file; its folder is created first. From
     * Android 7 the file is handed over through the app's FileProvider.
     */
    public static void startCamera(Activity activity, File output, int requestCode) {
        FileUtils.ensureFileDir(output, false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + AppUtils.FILE_PROVIDER_SUFFIX, output)
                : Uri.fromFile(output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCapture(Activity activity, File output, int requestCode) {
        startCamera(activity, output, requestCode);
    }
}
