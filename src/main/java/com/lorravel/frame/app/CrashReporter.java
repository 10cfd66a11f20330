package com.lorravel.frame.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorravel.frame.util.AppUtils;
import com.lorravel.frame.util.FileUtils;
import com.lorravel.frame.util.StringUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no thread handled. The crash is written to the log file and handed to the
 * listener, which may send it somewhere; {@link #complete()} then restarts the application,
 * opening the launch activity again.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Delay before the launch activity is opened again, in milliseconds.
     */
    private static final int RELAUNCH_DELAY_MS = 1000;

    /**
     * Told of each crash once its log is written.
     */
    public interface Listener {
        void onCrashDetected(CrashReporter manager, File crashLog);
    }

    final Context context;

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile = null;
    private Class<?> launchActivity = null;
    private Listener listener = null;
    private boolean handled = false;

    /**
     * Becomes the handler of uncaught exceptions of every thread; the one set before is kept for
     * crashes that cannot be logged.
     */
    public CrashReporter(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    public void setLaunchActivity(Class<?> launchActivity) {
        this.launchActivity = launchActivity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Whether the current crash log has been dealt with, e.g. sent.
     */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Subject line for a crash report, naming the application and its version.
     */
    public String getSubject() {
        return "Crash report: " + context.getPackageName() + " " + AppUtils.getVersionName(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (logFile == null || !writeLog(thread, ex)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
            return;
        }

        handled = false;
        if (listener != null) {
            listener.onCrashDetected(this, logFile);
        } else {
            complete();
        }
    }

    /**
     * Ends the crash: opens the launch activity again shortly and restarts the application.
     */
    public void complete() {
        if (launchActivity != null) {
            Intent intent = new Intent(context, launchActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int flags = PendingIntent.FLAG_ONE_SHOT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.set(AlarmManager.RTC, System.currentTimeMillis() + RELAUNCH_DELAY_MS, pending);
            }
        }
        new Thread(new AppRestartWorker(this)).start();
    }

    /**
     * Writes the time, the application and device, and the stack trace to the log file. Returns
     * false when it cannot be written.
     */
    private boolean writeLog(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        PrintWriter writer = new PrintWriter(trace);
        writer.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        writer.println("Package: " + context.getPackageName() + " " + AppUtils.getVersionName(context));
        writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
        writer.println("Thread: " + thread.getName());
        writer.println();
        ex.printStackTrace(writer);
        writer.flush();

        FileUtils.ensureFileDir(logFile, false);
        return StringUtils.writeTextToFile(trace.toString(), logFile.getPath());
    }
}
