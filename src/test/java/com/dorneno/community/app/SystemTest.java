/*
 * Robolectric tests that drive what the app does on its own, through the server's store and the
 * app's main looper. publish and the release fields set what the server answers; logIn reaches
 * MainActivity, AppDriver.advance moves the clock on so timed checks, requests and answers run,
 * and started() picks up the screens the app opened from its Application context, which the test
 * then launches by hand. The store lives as long as the test class, so each test that changes the
 * release puts it back in a finally block before the next test reads it.
 */
package com.dorneno.community.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.UpgradeDao;
import com.dorneno.community.db.bean.UpgradeBean;
import com.dorneno.community.helper.UpgradeChecker;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.dorneno.community.ui.FatalErrorActivity;
import com.dorneno.community.ui.LoginActivity;
import com.dorneno.community.ui.MainActivity;
import com.dorneno.community.ui.UpgradeActivity;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.RichDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

/**
 * What the app does by itself: the upgrade check 8 s after the start, the remote shut-off, pushes
 * and crash reports. Tests that reach the app's restart (an installed upgrade, a reported crash)
 * stop the clock there: the restart ends the process half a second later.
 */
public class SystemTest extends AppTest {

    /**
     * Screens the app starts from its Application rather than from an Activity are recorded on
     * this object's shadow, which is where started() looks.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * AppDriver.server() starts a server only when none exists, so every call here reaches the
     * same Release object of the class's server.
     */
    private static Store.Release release() {
        return AppDriver.server().store().release;
    }

    /** Publishes a release on the server; the app is 2.2.0, version code 10. */
    private static void publish(int versionCode, String versionName, boolean forced) {
        // All five fields must be set before the app runs its check, since the check reads them
        // from the server when it runs.
        release().versionCode = versionCode;
        release().versionName = versionName;
        release().forceUpdate = forced;
        release().upgradeIntro = "What is new in " + versionName;
        release().downloadUrl = AppDriver.server().baseUrl() + "version/android/lkt.apk";
    }

    /**
     * Unlike AppDriver.logIn, this fails at once unless the login leads to MainActivity; the 3 s
     * of clock let the login request and its answer run.
     */
    private static Activity logIn() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(Seed.MEMBER_MOBILE);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(Seed.MEMBER_PASSWORD);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        Activity main = AppDriver.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The screen the app started from its own context, or null. */
    private static Intent started() {
        // Robolectric's getNextStartedActivity takes the intent off its queue, so an intent seen
        // once is not seen again and a call with nothing new started returns null.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Runs an upgrade check at once instead of waiting 8 s from the start, then gives it a second
     * of clock; the result is the upgrade screen's intent, or null when the check started nothing.
     */
    private static Intent check() {
        new UpgradeChecker().check(app(), false, false, null);
        AppDriver.advance(Duration.ofSeconds(1));
        return started();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        try {
            // Version code 11 is one above the app's 10, so this release counts as newer.
            publish(11, "2.3.0", false);
            logIn();
            AppDriver.advance(Duration.ofSeconds(8));
            Intent offer = started();
            assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());

            Activity upgrade = AppDriver.launch(UpgradeActivity.class, offer);
            // The prompt's message is the upgradeIntro that publish wrote, here for 2.3.0.
            RichDialog prompt = (RichDialog) ShadowDialog.getLatestDialog();
            assertEquals("What is new in 2.3.0", prompt.getMessageView().getText().toString());
            prompt.findViewById(R.id.sky_dialog_button_positive).performClick();
            Intent install = null;
            // The download needs an unknown number of looper turns: up to 50 settles of 100 ms
            // each, 5 s of app clock, before install stays null and the next assertion fails.
            for (int i = 0; i < 50 && install == null; i++) {
                AppDriver.settle();
                install = shadowOf(upgrade).getNextStartedActivity();
            }

            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is handed a content uri to read the package from, as a file uri
            // would stop the app on Android 7 and later.
            Uri apk = install.getData();
            assertEquals(ContentResolver.SCHEME_CONTENT, apk.getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The package the installer reads must be the file the upgrade download was saved to.
            assertEquals(ApiEndpoints.getFileEntry(ApiEndpoints.ApiAction.UPGRADE_APP).getFile().getName(), apk.getLastPathSegment());
            // With \A as the delimiter, next() returns the whole stream as one token.
            try (Scanner in = new Scanner(app().getContentResolver().openInputStream(apk), "UTF-8")) {
                assertEquals("Stand-in package of version 2.3.0", in.useDelimiter("\\A").next().trim());
            }
        } finally {
            // Code 0 is below the app's 10, so later tests in this class meet no newer release.
            publish(0, "2.2.0", false);
        }
    }

    @Test
    public void laterIsRememberedUntilANewerVersionOrThreeDaysAndAForcedUpdateOnlyExits() {
        try {
            publish(11, "2.3.0", false);
            logIn();
            AppDriver.advance(Duration.ofSeconds(8));
            AppDriver.launch(UpgradeActivity.class, started());
            RichDialog prompt = (RichDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(prompt).isCancelable());
            // The negative button puts the offer off; the dialog must close.
            prompt.findViewById(R.id.sky_dialog_button_negative).performClick();
            assertFalse(prompt.isShowing());

            // Having put off code 11, a second check starts nothing; code 12 is newer than the one
            // put off, so it is offered again.
            assertNull(check());
            publish(12, "2.4.0", false);
            assertNotNull(check());

            // As if 2.4.0 was put off too, three days and a minute ago, then just now.
            UpgradeDao dao = new UpgradeDao(app());
            UpgradeBean bean = dao.getBean();
            bean.setLastAlertVersion(12);
            // 3 × 24 × 3600 × 1000 ms is 259,200,000 ms, three days; taking off 60,000 ms more
            // dates the put-off a minute beyond them, so the offer returns.
            bean.setLastAlertTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000L);
            dao.updateBean(bean);
            assertNotNull(check());
            bean.setLastAlertTime(System.currentTimeMillis());
            dao.updateBean(bean);
            // A put-off of code 12 made just now keeps the check quiet.
            assertNull(check());

            // The same code 12, now forced, is offered even though it was just put off, and the
            // intent carries extra.FORCE as true.
            publish(12, "2.4.0", true);
            Intent forced = check();
            assertTrue(forced.getBooleanExtra("extra.FORCE", false));
            AppDriver.launch(UpgradeActivity.class, forced);
            prompt = (RichDialog) ShadowDialog.getLatestDialog();
            // A forced prompt cannot be cancelled, and its negative button reads as the exit
            // string rather than a put-off.
            assertFalse(shadowOf(prompt).isCancelable());
            TextView exit = (TextView) prompt.findViewById(R.id.sky_dialog_button_negative);
            assertEquals(app().getString(R.string.upgrade_exit), exit.getText().toString());
        } finally {
            publish(0, "2.2.0", false);
        }
    }

    @Test
    public void shutOffFlagClosesEveryScreenAndShowsItsPage() {
        try {
            // The shut-off page comes from the server; finally clears only the flag, so later
            // tests need the flag off, not the URL.
            release().fatalError = true;
            release().fatalPageUrl = AppDriver.server().baseUrl() + "version/android/lkt.html";
            Activity main = logIn();
            AppDriver.advance(Duration.ofSeconds(8));

            // Within the 8 s the app finishes MainActivity and starts the shut-off screen from its
            // Application.
            assertTrue(main.isFinishing());
            Intent shutOff = started();
            assertEquals(FatalErrorActivity.class.getName(), shutOff.getComponent().getClassName());
            Activity page = AppDriver.launch(FatalErrorActivity.class, shutOff);
            assertEquals(release().fatalPageUrl,
                    shadowOf((WebView) page.findViewById(R.id.webpage_web_view)).getLastLoadedUrl());
        } finally {
            release().fatalError = false;
        }
    }

    @Test
    public void pushOfTypeTwoShowsItsMessageThenLogsOut() {
        Activity main = logIn();
        // The broadcast carries the app's package as its category and type 2 in its JSON extra,
        // the push kind this test expects to log the member out.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.addCategory(app().getPackageName());
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3);
        push.putExtra(JPushInterface.EXTRA_ALERT, "Your account was used on another phone");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}");
        app().sendBroadcast(push);
        AppDriver.settle();

        RichDialog dialog = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account was used on another phone", dialog.getMessageView().getText().toString());
        dialog.findViewById(R.id.sky_dialog_button_positive).performClick();
        AppDriver.advance(Duration.ofSeconds(2));

        assertTrue(main.isFinishing());
        // The stored account is kept but no longer marked as logged in, and the app sends the
        // member back to the login screen.
        assertFalse(new AccountDao(main).getBean().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crashIsLoggedAndPostedToTheServer() throws Exception {
        logIn();
        // The exception is not caught on this thread, so it goes to the app's uncaught-exception
        // handling; the thread's name must then appear in the log.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("Stand-in crash");
            }
        }, "worker");
        worker.start();
        worker.join();

        Store store = AppDriver.server().store();
        int logs = store.crashLogs.size();
        // The crash report is posted without blocking, so up to 20 settles, 2 s of clock, wait for
        // the store's list to grow past its count before the crash; the last entry is then this
        // crash's.
        for (int i = 0; i < 20 && store.crashLogs.size() == logs; i++) {
            AppDriver.settle();
        }
        Store.CrashLog log = store.crashLogs.get(store.crashLogs.size() - 1);
        assertEquals("android", log.source);
        assertEquals("2.2.0", log.version);
        assertTrue(log.log.contains("Thread: worker"));
        assertTrue(log.log.contains("java.lang.IllegalStateException: Stand-in crash"));
        File file = ApiEndpoints.pathOf(ApiEndpoints.ApiAction.CRASH_LOG);
        // The file saved on the phone holds exactly the text posted to the server.
        assertEquals(log.log, StringUtils.readFileText(file));

        // The next start mails the log; a mail that is not sent (here it has no mail server)
        // leaves the log to be sent again.
        new CrashUploadTask(AppLifecycleManager.getInstance2(app()), file).run();
        assertTrue(file.exists());
    }
}
