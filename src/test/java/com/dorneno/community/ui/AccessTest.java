/*
 * Tests opening doors over Bluetooth by driving the app in Robolectric. Each test sets the
 * simulated Bluetooth state, registers doors with BleService and logs in a seeded member. It then
 * moves the clock with AppDriver.advance and counts broadcast intents to see whether a door was
 * connected to or written to. The @Before hook records every MediaPlayer the app creates and
 * installs a shadow accelerometer, so shake() can feed samples and the sound assertions can read
 * the newest player. Counts are compared against a baseline taken after login, because the
 * hands-free open after login may already have broadcast.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.frame.util.UriUtils;
import com.lorravel.frame.widget.RichDialog;
import com.xtremeprog.sdk.ble.BleService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Doors opened over Bluetooth: on the access page by a shake or a tap, and hands-free after login. */
public class AccessTest extends AppTest {

    /**
     * Addresses passed to BleService.registerDoor. One test registers the same id and address
     * twice to change the third argument, a signal level, during the test.
     */
    private static final String GATE = "00:11:22:33:44:55";
    private static final String ENTRANCE = "00:11:22:33:44:66";
    /**
     * Actions counted by broadcasts(): a characteristic write marks a door opened, and a GATT
     * connect marks an attempt.
     */
    private static final String WRITTEN = "com.xtremeprog.sdk.ble.characteristic_write";
    private static final String CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";

    /**
     * Holds each MediaPlayer the app creates during a test, in creation order, so the last entry
     * plays the latest sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Sensor accelerometer;

    @Before
    public void phone() {
        // The listener is set before any test logs in, so it sees players created at app start as
        // well.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow SensorManager must hold the sensor before the app registers its listener;
        // otherwise sendSensorEventToListeners reaches nobody.
        shadowOf(sensors()).addSensor(accelerometer);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static Activity login(String mobile) {
        return AppDriver.logIn(mobile, Seed.MEMBER_PASSWORD);
    }

    /** Opens the access page with the centre button and closes its intro. */
    private static void openAccessPage(Activity main) {
        main.findViewById(R.id.main_button_access).performClick();
        main.findViewById(R.id.main_button_access_close).performClick();
    }

    private static int broadcasts(String action) {
        int count = 0;
        // Robolectric keeps every broadcast sent since the test began, so the result only grows.
        // Callers subtract a baseline when earlier steps may already have broadcast.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Two accelerometer samples, a hard jolt apart. The detector times them by the wall clock,
     * which the four steps of advance move by well over its 100 ms sampling gap.
     */
    private void shake() {
        // The first sample is near rest, with gravity on z. The second adds 199 to both x and y
        // while z stays the same, which is the jolt.
        for (float[] values : new float[][] {{1, 1, 9.8f}, {200, 200, 9.8f}}) {
            shadowOf(sensors()).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
            AppDriver.advance(Duration.ofMillis(400));
        }
    }

    private static String dialogMessage() {
        // Returns null both when no dialog was ever shown, because the instanceof check fails on
        // null, and when the latest dialog has been dismissed. A single assertNull therefore
        // covers both cases.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof RichDialog && dialog.isShowing()
                ? ((RichDialog) dialog).getMessageView().getText().toString() : null;
    }

    private static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Settling after the click lets the button's handler and anything it posts run before the
        // caller asserts.
        AppDriver.settle();
    }

    @Test
    public void nearDoorOpensByShakeOrTap() {
        AppDriver.bluetooth(true);
        BleService.registerDoor("000101", GATE, -60, Seed.MEMBER_MOBILE);
        Activity main = login(Seed.MEMBER_MOBILE);
        // Four seconds is enough for the hands-free open after login at -60. The write and unlock
        // counts are taken only after it, so the later asserts count only the shake and the tap.
        AppDriver.advance(Duration.ofSeconds(4));
        int opened = broadcasts(WRITTEN);
        List<Store.Unlock> unlocks = AppDriver.server().store().unlocks;
        int unlocked = unlocks.size();

        openAccessPage(main);
        // Two seconds lets the page find the door. It is then expected to show its name, enable
        // unlock, vibrate for 100 ms and play the access_near sound on the newest player.
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Main gate", ((TextView) main.findViewById(R.id.access_text_name)).getText().toString());
        assertTrue(main.findViewById(R.id.access_text_unlock).isEnabled());
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(DataSource.toDataSource(main, UriUtils.getRawUri(main, R.raw.access_near)),
                shadowOf(players.get(players.size() - 1)).getDataSource());

        shake();
        // One shake gives exactly one more write to the door and one more unlock record on the
        // server.
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(opened + 1, broadcasts(WRITTEN));
        assertEquals(unlocked + 1, unlocks.size());

        // Two more seconds pass before the tap so that it is not merged into the shake's opening.
        // The second new unlock record resolves through the store's doors to "Main gate".
        AppDriver.advance(Duration.ofSeconds(2));
        main.findViewById(R.id.access_image_mesh).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(opened + 2, broadcasts(WRITTEN));
        assertEquals(unlocked + 2, unlocks.size());
        assertEquals("Main gate", AppDriver.server().store().doors.get(unlocks.get(unlocked + 1).doorId).name);
    }

    @Test
    public void doorOpensHandsFreeAfterLogin() {
        AppDriver.bluetooth(true);
        // At -85 the door opens hands-free exactly once within four seconds, and no dialog is
        // shown. Compare the -86 door, which is skipped.
        BleService.registerDoor("000102", ENTRANCE, -85, Seed.MEMBER_MOBILE);
        login(Seed.MEMBER_MOBILE);
        AppDriver.advance(Duration.ofSeconds(4));
        assertEquals(1, broadcasts(WRITTEN));
        assertNull(dialogMessage());
    }

    @Test
    public void bluetoothOffIsAskedForThenSwitchedOn() {
        // With Bluetooth off, login shows the require dialog and nothing is written. After the
        // positive button, the adapter is on and the door opens once.
        AppDriver.bluetooth(false);
        BleService.registerDoor("000102", ENTRANCE, -70, Seed.MEMBER_MOBILE);
        Activity main = login(Seed.MEMBER_MOBILE);
        assertEquals(main.getString(R.string.dialog_message_ble_require), dialogMessage());
        AppDriver.advance(Duration.ofSeconds(4));
        assertEquals(0, broadcasts(WRITTEN));

        tapDialog(R.id.sky_dialog_button_positive);
        AppDriver.advance(Duration.ofSeconds(4));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, broadcasts(WRITTEN));
    }

    @Test
    public void phoneWithoutBluetoothLeIsToldUntilIgnored() {
        // No AppDriver.bluetooth call is made here. The test expects the not-supported message;
        // the negative button stores the ignore flag through ComplexDao and leaves no dialog
        // showing.
        Activity main = login(Seed.MEMBER_MOBILE);
        AppDriver.advance(Duration.ofSeconds(4));
        assertEquals(main.getString(R.string.dialog_message_access_not_support), dialogMessage());
        tapDialog(R.id.sky_dialog_button_negative);
        assertTrue(ComplexDao.isIgnoreBle(main));
        assertNull(dialogMessage());
    }

    @Test
    public void tappedDoorGoneOutOfRangeIsRetriedFiveTimesThenShownClosed() {
        AppDriver.bluetooth(true);
        BleService.registerDoor("000101", GATE, -90, Seed.MEMBER_MOBILE);
        Activity main = login(Seed.MEMBER_MOBILE);
        openAccessPage(main);
        AppDriver.advance(Duration.ofSeconds(2));
        // The baseline is taken after the page's first scan at -90, so only connects caused by the
        // tap are counted.
        int connects = broadcasts(CONNECTED);

        // Re-registering the same door at -101 keeps it on the page but makes the tapped open
        // fail.
        BleService.registerDoor("000101", GATE, -101, Seed.MEMBER_MOBILE);
        main.findViewById(R.id.access_image_mesh).performClick();
        AppDriver.advance(Duration.ofSeconds(4));
        // One connect for the tap plus five retries, all within four seconds, and no write.
        assertEquals(1 + 5, broadcasts(CONNECTED) - connects);
        assertEquals(0, broadcasts(WRITTEN));

        // Eight more seconds add no connect. The page still names the gate with unlock disabled,
        // and a shake then starts no new attempt.
        AppDriver.advance(Duration.ofSeconds(8));
        assertEquals(1 + 5, broadcasts(CONNECTED) - connects);
        assertEquals("Main gate", ((TextView) main.findViewById(R.id.access_text_name)).getText().toString());
        assertFalse(main.findViewById(R.id.access_text_unlock).isEnabled());
        shake();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(1 + 5, broadcasts(CONNECTED) - connects);
    }

    @Test
    public void refusedPacketLeavesTheDoorShutWithoutRetries() {
        AppDriver.bluetooth(true);
        // The door is registered to a different mobile than the one that logs in.
        BleService.registerDoor("000101", GATE, -60, "13900139000");
        Activity main = login(Seed.MEMBER_MOBILE);
        AppDriver.advance(Duration.ofSeconds(4));
        // The hands-free attempt connects once but writes nothing.
        assertEquals(1, broadcasts(CONNECTED));
        openAccessPage(main);
        AppDriver.advance(Duration.ofSeconds(2));

        main.findViewById(R.id.access_image_mesh).performClick();
        AppDriver.advance(Duration.ofSeconds(4));
        // The tap makes a single further connect with no retries and no write, and unlock stays
        // enabled.
        assertEquals(2, broadcasts(CONNECTED));
        assertEquals(0, broadcasts(WRITTEN));
        assertTrue(main.findViewById(R.id.access_text_unlock).isEnabled());
    }

    @Test
    public void handsFreeSkipsWeakDoorsAndDoorsNotInTheMembersKeys() {
        AppDriver.bluetooth(true);
        // Entrance at -86 is one below the -85 that opens hands-free elsewhere. Door 000199 is
        // strong, yet neither door gets even a connect.
        BleService.registerDoor("000102", ENTRANCE, -86, Seed.MEMBER_MOBILE);
        BleService.registerDoor("000199", GATE, -50, Seed.MEMBER_MOBILE);
        login(Seed.MEMBER_MOBILE);
        AppDriver.advance(Duration.ofSeconds(4));
        assertEquals(0, broadcasts(CONNECTED));
    }

    @Test
    public void soundChoiceIsKept() {
        AppDriver.bluetooth(true);
        Activity main = login(Seed.MEMBER_MOBILE);
        openAccessPage(main);
        // With no door registered, the page's sound is already playing after 500 ms.
        AppDriver.advance(Duration.ofMillis(500));
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());

        ((CheckBox) main.findViewById(R.id.access_check_sound)).setChecked(false);
        assertFalse(player.isPlaying());
        assertFalse(new ComplexDao(main).getBean().isAccessSoundEnabled());
        Activity again = AppDriver.launch(MainActivity.class, null);
        assertFalse(((CheckBox) again.findViewById(R.id.access_check_sound)).isChecked());
    }

    @Test
    public void visitorIsKeptFromDoorsAndFamilyScreens() {
        AppDriver.bluetooth(true);
        // The door lists the visitor's mobile as well as the member's. The visitor shares the
        // member's area but has no house, and is still expected never to connect.
        BleService.registerDoor("000101", GATE, -60, Seed.MEMBER_MOBILE, "13800138111");
        Store store = AppDriver.server().store();
        Store.Member visitor = new Store.Member();
        visitor.id = store.nextId();
        visitor.mobile = "13800138111";
        visitor.password = Seed.MEMBER_PASSWORD;
        visitor.defaultAreaId = store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId;
        store.members.put(visitor.id, visitor);

        Activity main = login(visitor.mobile);
        openAccessPage(main);
        AppDriver.advance(Duration.ofSeconds(7));
        assertFalse(main.findViewById(R.id.access_text_unlock).isEnabled());
        for (int id : new int[] {R.id.access_image_mesh, R.id.access_layout_family, R.id.access_layout_arrive}) {
            // The toast is reset before each click, so the assertion sees only the toast this
            // click raised.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            AppDriver.advance(Duration.ofSeconds(1));
            assertEquals(main.getString(R.string.generic_invalid_identity), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(0, broadcasts(CONNECTED));

        // The passport screen still opens, with its footer hidden, and the estate button leads the
        // visitor to BindActionActivity.
        main.findViewById(R.id.access_layout_passport).performClick();
        Activity passports = AppDriver.follow(main);
        assertEquals(android.view.View.GONE, passports.findViewById(R.id.passport_layout_footer).getVisibility());
        main.findViewById(R.id.access_button_estate).performClick();
        assertEquals(BindActionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
