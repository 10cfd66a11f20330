/*
 * Drives the family-card and arrival screens with Robolectric against the fake server reached
 * through AppDriver, then checks both the rows on screen and the records in the server's Store.
 * Each test logs in as the seeded member and opens the access page with its intro closed. It then
 * follows activities one at a time, and returnResult hands each child's result back to the screen
 * that opened it. Cards and arrivals are cleared before every test, so row positions and counts
 * start from empty. AppDriver.advance moves simulated time forward so that delayed work, such as
 * the server replies and the tag scan, runs before the asserts.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.data.DeviceData;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.xtremeprog.sdk.ble.BleService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Family access cards and the visitors' arrivals, reached from the access page. */
public class DeviceTest extends AppTest {

    /**
     * The Bluetooth address the fake tag is registered with; the editor shows it with the colons
     * removed, as "AABBCCDDEE01".
     */
    private static final String TAG = "AA:BB:CC:DD:EE:01";

    /**
     * Runs before every test so each list screen starts with no rows, which the row-index and
     * row-count asserts below rely on.
     */
    @Before
    public void noCardsOrArrivals() {
        AppDriver.server().store().cards.clear();
        AppDriver.server().store().arrivals.clear();
    }

    /**
     * Leaves the main screen on the access page with its intro closed, so the family and arrival
     * entries can be clicked next.
     */
    private static Activity login() {
        Activity main = AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        main.findViewById(R.id.main_button_access).performClick();
        main.findViewById(R.id.main_button_access_close).performClick();
        return main;
    }

    /**
     * Finds the row through AppDriver.row at the given position in the pull-refresh list and
     * returns the text of one of its TextViews.
     */
    private static String rowText(Activity screen, int row, int textId) {
        return ((TextView) AppDriver.row(screen, R.id.pull_refresh_list_view, row).findViewById(textId)).getText().toString();
    }

    /**
     * Looks the seeded member up in the store on every call instead of holding a reference.
     */
    private static Store.Member member() {
        return AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE);
    }

    /**
     * Scans every stored card for one owned by the seeded member with exactly this name. It
     * returns null when none matches, which is how the removal is proven.
     */
    private static Store.Card card(String name) {
        for (Store.Card card : AppDriver.server().store().cards.values()) {
            if (card.memberId == member().id && card.name.equals(name)) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void familyCardIsAddedEditedAndSwipedAway() {
        // Bluetooth is switched on and the tag registered before any screen opens, so the later
        // scan can find it.
        AppDriver.bluetooth(true);
        BleService.registerDevice("Key tag", TAG, -60);
        Activity main = login();
        main.findViewById(R.id.access_layout_family).performClick();
        Activity list = AppDriver.follow(main);
        AppDriver.settle();

        // The right action in the action bar opens an empty card editor.
        list.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity editor = AppDriver.follow(list);
        editor.findViewById(R.id.device_editor_layout_name).performClick();
        Activity name = AppDriver.follow(editor);
        ((EditText) name.findViewById(R.id.device_name_editor_nickname)).setText("Grandma");
        name.findViewById(R.id.device_name_button_done).performClick();
        // The editor only receives the new nickname through this returned result.
        AppDriver.returnResult(editor, name);
        editor.findViewById(R.id.device_editor_button_bluetooth).performClick();
        Activity tags = AppDriver.follow(editor);
        // Four simulated seconds let the scan list the registered tag among the unpaired devices
        // at row 0.
        AppDriver.advance(Duration.ofSeconds(4));
        AppDriver.tapRow(tags, R.id.bluetooth_list_unpaired, 0);
        AppDriver.returnResult(editor, tags);
        assertEquals("AABBCCDDEE01", ((TextView) editor.findViewById(R.id.device_add_text_bluetooth)).getText().toString());
        // Saving sends the card to the server; the toast is only shown once the two seconds have
        // passed.
        editor.findViewById(R.id.device_button_done).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Card added", ShadowToast.getTextOfLatestToast());
        // Fingerprints are written straight onto the stored card, so the later edit can show that
        // a save which never touched them keeps them.
        card("Grandma").fingerprints = "3,12";
        // Returning the editor's result to the list makes it reload, and the advance lets that
        // reply arrive before the row is read.
        AppDriver.returnResult(list, editor);
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Grandma", rowText(list, 0, R.id.device_item_text_name));
        assertEquals("AABBCCDDEE01", card("Grandma").mac);

        // Tapping an existing row opens the editor filled with that card rather than an empty one.
        AppDriver.tapRow(list, R.id.pull_refresh_list_view, 0);
        editor = AppDriver.follow(list);
        editor.findViewById(R.id.device_editor_layout_name).performClick();
        name = AppDriver.follow(editor);
        ((EditText) name.findViewById(R.id.device_name_editor_nickname)).setText("Grandpa");
        name.findViewById(R.id.device_name_button_done).performClick();
        AppDriver.returnResult(editor, name);
        editor.findViewById(R.id.device_button_done).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        AppDriver.returnResult(list, editor);
        assertEquals("Grandpa", rowText(list, 0, R.id.device_item_text_name));
        // Renaming keeps both the tag's mac and the fingerprints that were set directly in the
        // store.
        assertEquals("AABBCCDDEE01", card("Grandpa").mac);
        assertEquals("3,12", card("Grandpa").fingerprints);

        // The swipe menu removes the card; the toast, the store and the empty list are all checked
        // without advancing time.
        AppDriver.swipeAndTapMenu(list, 0);
        assertEquals("Card removed", ShadowToast.getTextOfLatestToast());
        assertNull(card("Grandpa"));
        assertEquals(0, AppDriver.rows(list));
    }

    @Test
    public void familyCardsArePagedInWithoutGapsOrRepeats() {
        // Twenty-five cards for the seeded member go straight into the store, so the list has to
        // page them in as it is scrolled.
        Store store = AppDriver.server().store();
        for (int i = 1; i <= 25; i++) {
            Store.Card card = new Store.Card();
            card.id = store.nextId();
            card.memberId = member().id;
            card.name = "Card " + i;
            // Each mac is distinct: i = 1 gives "AABBCCDDEE11" and i = 25 gives "AABBCCDDEE35".
            card.mac = "AABBCCDDEE" + (10 + i);
            card.fingerprints = "";
            store.cards.put(card.id, card);
        }
        Activity main = login();
        main.findViewById(R.id.access_layout_family).performClick();
        Activity list = AppDriver.follow(main);
        ListView view = (ListView) list.findViewById(R.id.pull_refresh_list_view);
        // Three rounds of waiting one second and jumping to the last row let the list fetch its
        // further pages; the extra advance after the loop lets the last reply land.
        for (int scroll = 0; scroll < 3; scroll++) {
            AppDriver.advance(Duration.ofSeconds(1));
            view.setSelection(view.getCount() - 1);
        }
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(25, AppDriver.rows(list));
        for (int i = 0; i < 25; i++) {
            // getItemAtPosition counts header views, so the offset skips them. The names must come
            // back in insertion order, with none missing or repeated.
            assertEquals("Card " + (i + 1), ((DeviceData.DeviceItem) view.getItemAtPosition(i + view.getHeaderViewsCount())).name);
        }
    }

    @Test
    public void arrivalsShowTheirPhotos() {
        Store store = AppDriver.server().store();
        // One arrival has a saved image; the other is given no captures, so its list stays empty.
        Store.Arrival seen = arrival(store, "Alice", store.saveImage("image/jpeg", new byte[] {1, 2, 3}));
        Store.Arrival unseen = arrival(store, "Bob");
        // Bob's date is set 60000 below Alice's, and the row-0 assert expects Alice, so the later
        // arrival must be listed first.
        unseen.createDate = seen.createDate - 60000;
        Activity main = login();
        main.findViewById(R.id.access_layout_arrive).performClick();
        Activity list = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(2, AppDriver.rows(list));
        // The title joins the location and the name with " · ".
        assertEquals("Main gate · Alice", rowText(list, 0, R.id.arrive_item_text_title));

        AppDriver.tapRow(list, R.id.pull_refresh_list_view, 0);
        Activity gallery = AppDriver.follow(list);
        assertEquals(GalleryViewerActivity.class, gallery.getClass());
        // The gallery receives the arrival's whole capture list under "extra.LIST".
        assertEquals(seen.captures, gallery.getIntent().getStringArrayListExtra("extra.LIST"));

        // Tapping an arrival with no captures only shows a toast and starts no activity.
        AppDriver.tapRow(list, R.id.pull_refresh_list_view, 1);
        assertEquals(list.getString(R.string.arrive_no_images), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Stores an arrival for the seeded member with type 1, the store's current time and the
     * location "Main gate". The varargs become its capture list, so a call with none gives an
     * empty list.
     */
    private static Store.Arrival arrival(Store store, String name, String... captures) {
        Store.Arrival arrival = new Store.Arrival();
        arrival.id = store.nextId();
        arrival.memberId = member().id;
        arrival.type = 1;
        arrival.createDate = store.now();
        arrival.name = name;
        arrival.location = "Main gate";
        arrival.captures.addAll(java.util.Arrays.asList(captures));
        store.arrivals.put(arrival.id, arrival);
        return arrival;
    }

    @Test
    public void cardFormAsksForANameAndATagOrValidFingerprints() {
        Activity main = login();
        main.findViewById(R.id.access_layout_family).performClick();
        Activity list = AppDriver.follow(main);
        list.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity editor = AppDriver.follow(list);

        // Saving the empty form fails on the name first, before any device check.
        editor.findViewById(R.id.device_button_done).performClick();
        assertEquals(editor.getString(R.string.device_invalid_name), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.device_editor_layout_name).performClick();
        Activity name = AppDriver.follow(editor);
        // The done button stays disabled while the nickname is empty.
        assertFalse(name.findViewById(R.id.device_name_button_done).isEnabled());
        ((EditText) name.findViewById(R.id.device_name_editor_nickname)).setText("Nanny");
        name.findViewById(R.id.device_name_button_done).performClick();
        AppDriver.returnResult(editor, name);
        // With a name but neither a tag nor fingerprints, the save fails on the device check.
        editor.findViewById(R.id.device_button_done).performClick();
        assertEquals(editor.getString(R.string.device_invalid_device), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.device_editor_layout_fingerprint).performClick();
        Activity fingerprints = AppDriver.follow(editor);
        EditText number = (EditText) fingerprints.findViewById(R.id.fingerprint_editor_number);
        // Each of these entries is rejected: a zero, a leading zero, an empty item between commas
        // and a trailing comma. Each must show the fingerprint toast and keep the screen open.
        for (String wrong : new String[] {"0", "1,02", "1,,2", "1,2,"}) {
            // Clearing the toast first makes sure the assert sees this attempt's toast, not the
            // one left by the previous entry.
            ShadowToast.reset();
            number.setText(wrong);
            fingerprints.findViewById(R.id.fingerprint_button_done).performClick();
            assertEquals(wrong, editor.getString(R.string.device_invalid_fingerprint), ShadowToast.getTextOfLatestToast());
            assertFalse(fingerprints.isFinishing());
        }
        number.setText("3,12");
        fingerprints.findViewById(R.id.fingerprint_button_done).performClick();
        AppDriver.returnResult(editor, fingerprints);
        editor.findViewById(R.id.device_button_done).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("3,12", card("Nanny").fingerprints);
        // A card saved with fingerprints only is stored with an empty mac.
        assertEquals("", card("Nanny").mac);
    }

    @Test
    public void tagListSwitchesBluetoothOnAndShowsNoDoors() {
        // Bluetooth starts off, and the tag list is expected to switch it on itself.
        AppDriver.bluetooth(false);
        BleService.registerDevice("Key tag", TAG, -60);
        // A door is registered next to the tag; only the tag may appear in the unpaired list.
        BleService.registerDoor("000101", "00:11:22:33:44:55", -50, Seed.MEMBER_MOBILE);
        Activity main = login();
        main.findViewById(R.id.access_layout_family).performClick();
        Activity list = AppDriver.follow(main);
        list.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity editor = AppDriver.follow(list);
        editor.findViewById(R.id.device_editor_button_bluetooth).performClick();
        Activity tags = AppDriver.follow(editor);
        AppDriver.advance(Duration.ofSeconds(4));
        assertTrue(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
        ListView found = (ListView) tags.findViewById(R.id.bluetooth_list_unpaired);
        // Exactly one unpaired entry is listed, so the door is left out.
        assertEquals(1, found.getCount());
        assertEquals("Key tag", ((TextView) found.getChildAt(0).findViewById(R.id.bluetooth_item_text_name)).getText().toString());
    }
}
