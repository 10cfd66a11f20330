/*
 * Tests the steps side of the app: the sport screen's today and total counts, its area ranking,
 * changing its cover photo, and the background pedometer service whose steps show offline and
 * later reach the server. StepPhone registers a step counter sensor before the app starts, so
 * tests configured with it find the pedometer service already started. walk feeds steadily rising
 * counter readings through the shadow sensor manager. zoneAt moves the default time zone so the
 * phone's clock crosses midnight while the instant stays the same. Logging in, creating neighbours
 * and opening the neighbour tab come from NeighbourTest's helpers.
 */
package com.dorneno.community.ui;

import static com.dorneno.community.ui.NeighbourTest.login;
import static com.dorneno.community.ui.NeighbourTest.me;
import static com.dorneno.community.ui.NeighbourTest.neighbour;
import static com.dorneno.community.ui.NeighbourTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.app.BaseApplication;
import com.dorneno.community.db.PedometerDao;
import com.dorneno.community.db.SportDao;
import com.dorneno.community.db.bean.PedometerBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.server.Store;
import com.dorneno.community.service.PedometerService;
import com.lorravel.pedometer.StepCounter;
import com.lorravel.pull.zoom.ZoomListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Steps: the sport screen with its area ranking and cover, and the background step counting that
 * feeds them.
 */
public class SportTest extends AppTest {

    /** The app on a phone with a step counter sensor. */
    public static class StepPhone extends BaseApplication {
        @Override
        public void onCreate() {
            // The sensor is added before super.onCreate so it is present when the application's
            // own startup runs.
            shadowOf((SensorManager) getSystemService(SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
            super.onCreate();
        }
    }

    /**
     * The running total the sensor reports; it only rises, and it is static, so it carries across
     * tests in one JVM.
     */
    private static float counter = 1000;

    /** Walks the given number of steps: the step counter sensor reports each one. */
    private static void walk(int steps) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        for (int i = 0; i < steps; i++) {
            counter += 1;
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[] {counter}).setTimestamp(System.nanoTime()).build(), sensor);
        }
    }

    /**
     * A step record spanning one minute from start.
     */
    private static Store.Step step(int count, long start) {
        Store.Step step = new Store.Step();
        step.step = count;
        step.start = start;
        step.end = start + Store.MINUTE_MS;
        return step;
    }

    private static Activity openSport(Activity main) {
        openTab(main).findViewById(R.id.neighbour_layout_sport).performClick();
        Activity sport = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        return sport;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView ranking(Activity sport) {
        return (ListView) ((ZoomListView) sport.findViewById(R.id.neighbour_sport_scroll_content)).getPullRootView();
    }

    private static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A time zone in which the given instant shows the given time of day. */
    private static TimeZone zoneAt(long instant, long timeOfDay) {
        // Brings the needed offset into the range from zero up to one day. For example, if the
        // instant is 10:00 UTC and 23:59 is wanted, the offset is 13:59.
        long offset = ((timeOfDay - instant) % Store.DAY_MS + Store.DAY_MS) % Store.DAY_MS;
        // Offsets above half a day become negative, so 13:59 becomes minus 10:01, which still
        // shows 23:59.
        return new SimpleTimeZone((int) (offset > Store.DAY_MS / 2 ? offset - Store.DAY_MS : offset), "Phone");
    }

    private static int serverSteps(Store.Member member) {
        // Sums the member's step records while holding the store's lock.
        synchronized (AppDriver.server().store()) {
            int steps = 0;
            for (Store.Step step : member.steps) {
                steps += step.step;
            }
            return steps;
        }
    }

    @Test
    public void stepsAndAreaRankingShow() {
        Store store = AppDriver.server().store();
        Store.Member walker = neighbour("13900000034", "Walker Lin");
        Store.Member runner = neighbour("13900000035", "Runner Zhao");
        Store.Member away = neighbour("13900000036", "Far Away");
        synchronized (store) {
            // Today's 1200 plus 800 from two days ago give today 1200 and total 2000.
            walker.steps.add(step(1200, store.now() - Store.MINUTE_MS * 5));
            walker.steps.add(step(800, store.now() - Store.DAY_MS * 2));
            runner.steps.add(step(999999, store.now() - Store.MINUTE_MS * 5));
            // Outside the area, so this member is left out of the ranking.
            away.defaultAreaId = -1;
            away.steps.add(step(5000, store.now() - Store.MINUTE_MS * 5));
        }
        Activity sport = openSport(login(walker.mobile));

        assertEquals("1200", text(sport, R.id.sport_header_text_step_today));
        assertEquals("2000", text(sport, R.id.sport_header_text_step_total));
        ListView ranking = ranking(sport);
        // Rows start after the list's headers; the first is the viewer's own row.
        int first = ranking.getHeaderViewsCount();
        View self = ranking.getChildAt(first);
        View top = ranking.getChildAt(first + 1);
        // My own row leads, with my place in the area; the leader wears the first badge.
        assertEquals("Walker Lin", ((TextView) self.findViewById(R.id.sport_item_text_username)).getText().toString());
        assertEquals(View.VISIBLE, self.findViewById(R.id.sport_item_text_rank).getVisibility());
        assertEquals("Runner Zhao", ((TextView) top.findViewById(R.id.sport_item_text_username)).getText().toString());
        // The format is given 99 and 9999 for 999999, which is 99 × 10000 + 9999.
        assertEquals(sport.getString(R.string.sport_step_format, 99, 9999),
                ((TextView) top.findViewById(R.id.sport_item_text_step)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.sport_item_image_badge).getVisibility());
        assertEquals(null, NeighbourTest.row(ranking, "Far Away"));
    }

    @Test
    public void coverIsChangedWithAPhoto() throws Exception {
        NeighbourTest.gallery(1);
        Store.Member member = neighbour("13900000037", "Cover Fan");
        Activity sport = openSport(login(member.mobile));
        // The right action opens the photo chooser for the cover.
        sport.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        NeighbourTest.pickFromGallery(sport, 0);
        AppDriver.advance(Duration.ofSeconds(1));

        assertNotNull(member.sportCover);
        // The cover address the server stored is also kept locally in SportDao.
        assertEquals(member.sportCover, new SportDao(sport).getBean().getImageUrl());
    }

    @Test
    @Config(application = StepPhone.class)
    public void stepsCountedInTheBackgroundShowOfflineAndReachTheRanking() {
        // StepPhone's startup started PedometerService; its intent is reused to build and run the
        // service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PedometerService.class.getName(), started.getComponent().getClassName());
        ServiceController<PedometerService> service = Robolectric.buildService(PedometerService.class, started).create().startCommand(0, 1);
        // The connected network is kept so it can be restored afterwards.
        NetworkInfo connected = network().getActiveNetworkInfo();
        try {
            int before = serverSteps(me());
            Activity main = login(me().mobile);
            // Twenty-six readings arrive, but only 25 are counted today, so the first reading only
            // sets where counting begins.
            walk(1);
            walk(25);

            // Offline, the sport screen shows the counted steps.
            shadowOf(network()).setActiveNetworkInfo(null);
            Activity offline = openSport(main);
            assertEquals("25", text(offline, R.id.sport_header_text_step_today));
            offline.finish();
            // Lets the closing screen's work run before the network comes back.
            AppDriver.settle();

            // Online, the steps are sent and the area ranking counts them.
            shadowOf(network()).setActiveNetworkInfo(connected);
            Activity sport = openSport(main);
            AppDriver.advance(Duration.ofSeconds(1));
            // The server received exactly the 25 counted steps.
            assertEquals(before + 25, serverSteps(me()));
            for (PedometerBean row : new PedometerDao(sport).getBeanList()) {
                // Every local row is marked as sent once the upload succeeds.
                assertTrue(row.isSync());
            }
            ListView ranking = ranking(sport);
            View self = ranking.getChildAt(ranking.getHeaderViewsCount());
            // The viewer's ranking row shows the same count as the header's today.
            assertEquals(text(sport, R.id.sport_header_text_step_today),
                    ((TextView) self.findViewById(R.id.sport_item_text_step)).getText().toString());
        } finally {
            // Restores the network and stops the service even if an assertion failed.
            shadowOf(network()).setActiveNetworkInfo(connected);
            service.destroy();
        }
    }

    @Test
    @Config(application = StepPhone.class)
    public void stepsAfterMidnightStartANewDay() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The phone shows 23:59 and, after the first walk, 00:01 of the next day.
        TimeZone.setDefault(zoneAt(now, Store.DAY_MS - Store.MINUTE_MS));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only created, with no start command, so no upload runs during this test.
        ServiceController<PedometerService> service = Robolectric.buildService(PedometerService.class, started).create();
        try {
            StepCounter counter = StepCounter.getInstance(RuntimeEnvironment.getApplication());
            // After the first reading, ten steps are counted before midnight.
            walk(1);
            walk(10);
            // The same moment now reads 00:01 the next day.
            TimeZone.setDefault(zoneAt(now, Store.MINUTE_MS));
            walk(4);
            // Today holds only the 4 steps after midnight. The step limit is expected at 14: the
            // 10 before midnight plus the 4 after.
            assertEquals(4, counter.getTotalSteps());
            assertEquals(14, counter.getStepLimit());

            // The save event makes the service write its counts to the database.
            EventBus.getDefault().post(EventMessages.EventType.PEDOMETER_SAVE);
            List<PedometerBean> rows = new PedometerDao(RuntimeEnvironment.getApplication()).getBeanList();
            // One row per day, in order: 10 for the old day, then 4 for the new one.
            assertEquals(2, rows.size());
            assertEquals(10, rows.get(0).getStep());
            assertEquals(4, rows.get(1).getStep());
        } finally {
            service.destroy();
            // The default zone is restored even if an assertion failed.
            TimeZone.setDefault(zone);
        }
    }
}
