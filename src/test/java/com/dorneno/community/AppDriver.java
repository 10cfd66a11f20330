package com.dorneno.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorneno.community.server.StandInServer;
import com.dorneno.community.ui.LoginActivity;
import com.xtremeprog.sdk.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Plays the host's part for runs and tests: brings up the stand-in server, points the app at it,
 * starts the activities Android would start and lets the main looper and the network run.
 */
public final class AppDriver {

    private static StandInServer server;

    private AppDriver() {
    }

    /**
     * Starts the stand-in server once and points the app's hosts at it. The VM name is the one
     * Android reports, so that Retrofit hands its answers to the main thread as on a phone. Each
     * Robolectric sandbox (one per configuration, such as a graphics mode) has its own server,
     * so the setting is made again whenever a class of tests begins.
     */
    public static StandInServer server() {
        if (server == null) {
            server = new StandInServer().start();
        }
        System.setProperty("community.server", server.baseUrl());
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** Replaces the stand-in server with a new one holding only the seed, for a new test class. */
    public static StandInServer freshServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /**
     * Forgets the app's process-wide singletons after a test, as a new process would: Robolectric
     * gives each test a new Application, but the app's static fields would keep the last one.
     */
    public static void reset() throws Exception {
        String[][] fields = {
                {"com.lorravel.frame.app.BroadcastMonitor", "instance"},
                {"com.lorravel.frame.app.AppManager", "instance"},
                {"com.dorneno.community.db.DatabaseHelper", "mInstance"},
                {"com.dorneno.community.helper.BleAccessManager", "instance"},
                {"com.dorneno.community.helper.CountdownTimer", "instance"},
                {"com.lorravel.pedometer.StepCounter", "instance"},
                {"com.lorravel.frame.util.ToastUtils", "toast"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.dorneno.community.app.AppFlags", "ready"},
                {"com.xtremeprog.sdk.ble.BleService", "doors"},
                {"android.support.v4.content.FileProvider", "sCache"},
        };
        for (String[] field : fields) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            if (f.get(null) instanceof java.util.Collection) {
                ((java.util.Collection<?>) f.get(null)).clear();
            } else if (f.get(null) instanceof java.util.Map) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, f.getType() == boolean.class ? (Object) false : null);
            }
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
    }

    /** Starts an activity as the launcher or another screen's intent would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        host();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /**
     * Binds BleService as Android would (Robolectric creates no bound service by itself), and
     * plays the app's sounds, a second long. Each drawn frame moves Robolectric's clock on by the
     * frame delay; at its default 15 ms that passes the 10 ms frame of nineoldandroids' animators,
     * whose next frame is then due at once, so an endless animation never lets idling end. A
     * phone's clock does not wait on frames; 5 ms keeps the two apart.
     */
    private static void host() {
        // The app is made for phones in the estate's zone, whose server times it reads as its own.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(5));
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleService.class),
                new ComponentName(app, BleService.class), service.onBind(null));
    }

    /** Makes the phone one with Bluetooth LE, its Bluetooth switched on or off. */
    public static void bluetooth(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Follows the intent the given activity started last, if any, and returns the new screen. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a member in on a new login screen, as a person types, and starts the screen it leads to. */
    public static Activity logIn(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(password);
        login.findViewById(R.id.login_button_login).performClick();
        advance(Duration.ofSeconds(3));
        return follow(login);
    }

    /** Hands the result a finished screen set back to the one that opened it. */
    public static void returnResult(Activity parent, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        advance(Duration.ofSeconds(1));
    }

    /** The view of a list's row, counted after its headers. */
    public static View row(Activity screen, int listId, int row) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps a list's row, counted after its headers. */
    public static void tapRow(Activity screen, int listId, int row) {
        ListView list = (ListView) screen.findViewById(listId);
        list.performItemClick(row(screen, listId, row), row + list.getHeaderViewsCount(), 0);
        settle();
    }

    /** The count of the rows of the screen's pull list, without its headers and footers. */
    public static int rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_view);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags a row of the screen's pull list to the left and taps the menu button it uncovers. */
    public static void swipeAndTapMenu(Activity screen, int row) {
        ViewGroup item = (ViewGroup) row(screen, R.id.pull_refresh_list_view, row);
        swipeLeft(screen.findViewById(R.id.pull_refresh_list_view), item.getTop() + item.getHeight() / 2f);
        ((ViewGroup) item.getChildAt(1)).getChildAt(0).performClick();
        advance(Duration.ofSeconds(2));
    }

    /** Drags a finger across the view from its right to its left at the given height, as a person swipes. */
    public static void swipeLeft(View view, float y) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 8; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, action, view.getWidth() * (0.9f - step * 0.1f), y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Lets posted work, timers and network answers run: a little time at a time. */
    public static void settle() {
        advance(Duration.ofMillis(100));
    }

    /** Moves the app's clock on by the given time, letting the network answer on the way. */
    public static void advance(Duration time) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            looper.idleFor(Duration.ofMillis(100));
            waitForNetwork(looper);
        }
        looper.idle();
    }

    private static void waitForNetwork(ShadowLooper looper) {
        // Answers arrive on OkHttp's threads and are posted to the main looper.
        long start = System.currentTimeMillis(), end = start + 5000;
        do {
            looper.idle();
            if (server == null || System.currentTimeMillis() - start >= 30 && server.idle(30)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Draws the activity's window into a PNG under target/screens and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
