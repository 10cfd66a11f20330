package com.lorravel.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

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
     * Opens the camera to take a picture into the given file; its folder is created first.
     */
    public static void startCamera(Activity activity, File output, int requestCode) {
        FileUtils.ensureFileDir(output, false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCapture(Activity activity, File output, int requestCode) {
        startCamera(activity, output, requestCode);
    }
}
