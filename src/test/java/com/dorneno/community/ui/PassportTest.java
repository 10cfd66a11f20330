/*
 * Drives the visitor-pass screens end to end against the in-process server reached through
 * AppDriver, then checks both the UI and that server's Store. Every test starts at the
 * received-pass list returned by passports(), which logs in the seed member and taps through the
 * access panel. From there tests open the editor, the sent list or the unlock screen with
 * AppDriver.follow, and call AppDriver.advance so server replies arrive before asserting. Passes
 * are put straight into store.passports before navigating, and the helpers sentBy and member read
 * the store back to check what the app sent or deleted.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Visitor passes: sending one, the sent list, and opening doors through the server with one. */
public class PassportTest extends AppTest {

    @Before
    public void noPasses() {
        // Runs before each test because tests count rows and read row 0; passes left by another
        // test would shift those positions and counts.
        AppDriver.server().store().passports.clear();
    }

    private static Activity passports() {
        Activity main = AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        main.findViewById(R.id.main_button_access).performClick();
        main.findViewById(R.id.main_button_access_close).performClick();
        main.findViewById(R.id.access_layout_passport).performClick();
        // follow returns the activity the last click started. The one-second advance lets the
        // list's first server fetch finish before callers read rows.
        Activity list = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        return list;
    }

    private static String text(View view, int id) {
        // The id must name a TextView, or a subclass of it, inside view; any other view type
        // throws ClassCastException, and an id that is not found gives a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the action sheet that is showing. */
    private static void pick(int position) {
        // Robolectric's latest dialog is used, so this must run right after the click that opens a
        // sheet; if that click opened nothing, an older sheet would be picked from instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sheet.findViewById(R.id.sky_action_dialog_list_view);
        // getChildAt only returns laid-out rows, so position must be a visible row. settle then
        // lets the choice's handlers run before the caller continues.
        items.performItemClick(items.getChildAt(position), position, 0);
        AppDriver.settle();
    }

    private static Store.Passport sentBy(Store.Member member, String name) {
        // Scans every stored pass and returns the first one matching both sender id and name, or
        // null when none does. Tests use the null to prove a pass was never created or was
        // deleted.
        for (Store.Passport passport : AppDriver.server().store().passports.values()) {
            if (passport.memberId == member.id && passport.name.equals(name)) {
                return passport;
            }
        }
        return null;
    }

    private static Store.Member member() {
        return AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE);
    }

    /** A pass another resident sent to the member for their own room, sent the given days ago. */
    private static Store.Passport received(String name, int period, int daysAgo) {
        Store store = AppDriver.server().store();
        // The sender is looked up by mobile and created only when absent, so repeated calls share
        // one sender. A new sender is made owner of each house whose phone list holds that mobile,
        // and defaultHouseId ends as the last such house met in the loop.
        Store.Member sender = store.memberByMobile("13900139102");
        if (sender == null) {
            sender = new Store.Member();
            sender.id = store.nextId();
            sender.mobile = "13900139102";
            sender.name = "Neighbour";
            for (Store.House house : store.houses.values()) {
                if (house.phones.contains(sender.mobile)) {
                    sender.houses.put(house.id, Store.RELATION_OWNER);
                    sender.defaultHouseId = house.id;
                }
            }
            store.members.put(sender.id, sender);
        }
        Store.Passport passport = new Store.Passport();
        passport.id = store.nextId();
        passport.memberId = sender.id;
        passport.houseId = sender.defaultHouseId;
        passport.name = name;
        // Addressing the pass to the seed member's mobile is what places it in that member's
        // received list.
        passport.mobile = Seed.MEMBER_MOBILE;
        passport.reason = "Visiting";
        passport.period = period;
        // Backdates by whole days. For example, daysAgo 2 gives now minus 2 * DAY_MS.
        passport.modifyDate = store.now() - daysAgo * Store.DAY_MS;
        store.passports.put(passport.id, passport);
        return passport;
    }

    @Test
    public void ownerSendsAVisitorPass() {
        Activity list = passports();
        list.findViewById(R.id.passport_button_send).performClick();
        Activity editor = AppDriver.follow(list);
        editor.findViewById(R.id.passport_editor_layout_subdistrict).performClick();
        Activity homes = AppDriver.follow(editor);
        AppDriver.advance(Duration.ofSeconds(1));
        // The home picker must already show row 1 checked. Tapping it and returning the result
        // fills the editor's subdistrict text checked below.
        assertTrue(((CheckBox) AppDriver.row(homes, R.id.pull_refresh_list_view, 1).findViewById(R.id.estate_item_check)).isChecked());
        AppDriver.tapRow(homes, R.id.pull_refresh_list_view, 1);
        AppDriver.returnResult(editor, homes);
        assertEquals("Garden CourtBuilding 1101", text(editor.getWindow().getDecorView(), R.id.passport_editor_text_subdistrict));

        ((EditText) editor.findViewById(R.id.passport_editor_editor_name)).setText("Alice");
        ((EditText) editor.findViewById(R.id.passport_editor_editor_phone)).setText("13912345678");
        editor.findViewById(R.id.passport_editor_layout_reason).performClick();
        // pick(1) takes the second entry of each sheet. The assertions at the end tie these picks
        // to reason "Delivery" and period 3.
        pick(1);
        editor.findViewById(R.id.passport_editor_layout_expire).performClick();
        pick(1);
        editor.findViewById(R.id.passport_editor_switch_drive).performClick();
        AppDriver.advance(Duration.ofMillis(500));
        editor.findViewById(R.id.passport_editor_button_send).performClick();
        // Two seconds cover the send request and its reply, so the success toast is showing.
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Passport sent", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(list, editor);

        Store.Passport sent = sentBy(member(), "Alice");
        assertEquals("13912345678", sent.mobile);
        assertEquals("Delivery", sent.reason);
        assertEquals(3, sent.period);
        assertTrue(sent.driving);
        assertEquals(member().defaultHouseId, sent.houseId);
        // Exactly one SMS to the visitor's number shows the server notified the visitor once.
        assertEquals(1, AppDriver.server().store().smsTo("13912345678").size());
    }

    @Test
    public void sentPassIsResentThenSwipedAway() {
        // Plants a pass from the member with period 1, dated two days back. The sent list must
        // then show it with the expired mark.
        Store.Passport old = new Store.Passport();
        Store store = AppDriver.server().store();
        old.id = store.nextId();
        old.memberId = member().id;
        old.houseId = member().defaultHouseId;
        old.name = "Bob";
        old.mobile = "13912340000";
        old.period = 1;
        old.modifyDate = store.now() - 2 * Store.DAY_MS;
        store.passports.put(old.id, old);

        Activity received = passports();
        // The right-hand action-bar text on the received list opens the sent list.
        received.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity sent = AppDriver.follow(received);
        AppDriver.advance(Duration.ofSeconds(1));
        View item = AppDriver.row(sent, R.id.pull_refresh_list_view, 0);
        assertEquals("Bob", text(item, R.id.passport_record_item_text_name));
        assertEquals(View.VISIBLE, item.findViewById(R.id.passport_record_item_image_expired).getVisibility());

        item.findViewById(R.id.passport_record_item_button_resend).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Passport sent again", ShadowToast.getTextOfLatestToast());
        // The row is fetched again because the list redraws after the resend, so the earlier view
        // may no longer be the one shown.
        item = AppDriver.row(sent, R.id.pull_refresh_list_view, 0);
        assertEquals(View.GONE, item.findViewById(R.id.passport_record_item_image_expired).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.passport_record_item_button_resend).getVisibility());
        assertEquals(1, store.smsTo("13912340000").size());

        // Swiping row 0 and tapping its menu deletes the pass. It must then be gone from the
        // store, and the list must have no rows.
        AppDriver.swipeAndTapMenu(sent, 0);
        assertEquals("Passport deleted", ShadowToast.getTextOfLatestToast());
        assertNull(sentBy(member(), "Bob"));
        assertEquals(0, AppDriver.rows(sent));
    }

    @Test
    public void receivedPassOpensDoorsThroughTheServer() {
        // Carol has period 3 and was sent one day ago; Dave has period 1 and was sent two days
        // ago. Carol must come first, on row 0.
        Store.Passport pass = received("Carol", 3, 1);
        received("Dave", 1, 2);
        Activity list = passports();
        assertEquals(2, AppDriver.rows(list));
        assertEquals("Carol", text(AppDriver.row(list, R.id.pull_refresh_list_view, 0), R.id.passport_record_item_text_name));

        // Tapping Dave's row starts no activity. Only Carol's row opens the unlock screen.
        AppDriver.tapRow(list, R.id.pull_refresh_list_view, 1);
        assertNull(shadowOf(list).getNextStartedActivity());
        AppDriver.tapRow(list, R.id.pull_refresh_list_view, 0);
        Activity unlock = AppDriver.follow(list);
        AppDriver.advance(Duration.ofSeconds(1));
        GridView doors = (GridView) unlock.findViewById(R.id.unlock_group_grid_content);
        assertEquals("Garden Court", text(unlock.getWindow().getDecorView(), R.id.unlock_group_text_name));
        assertEquals(2, doors.getCount());
        View gate = doors.getChildAt(0);
        assertEquals("Main gate", text(gate, R.id.passport_unlock_item_text_name_extra));

        // The unlock count is read before the click, so the new record sits at that index
        // afterwards. That record must carry the pass id.
        int unlocks = AppDriver.server().store().unlocks.size();
        doors.performItemClick(gate, 0, 0);
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Door opened", ShadowToast.getTextOfLatestToast());
        Store.Unlock opened = AppDriver.server().store().unlocks.get(unlocks);
        assertEquals(pass.id, opened.passportId);
        // After the door opens, the first door's duration text must equal the expire format filled
        // with 2, for a pass of period 3 sent one day ago.
        assertEquals(unlock.getString(R.string.passport_value_expire_format, 2),
                text(doors.getChildAt(0), R.id.passport_unlock_item_text_duration_extra));
    }

    @Test
    public void passFormChecksNamePhoneAndExpiry() {
        Activity list = passports();
        list.findViewById(R.id.passport_button_send).performClick();
        Activity editor = AppDriver.follow(list);
        View send = editor.findViewById(R.id.passport_editor_button_send);
        EditText name = (EditText) editor.findViewById(R.id.passport_editor_editor_name);
        EditText phone = (EditText) editor.findViewById(R.id.passport_editor_editor_phone);
        name.setText("Erin");
        // With a name but no phone, Send is disabled. The ten-digit number enables it, but it is
        // refused on click with the invalid-phone toast.
        assertFalse(send.isEnabled());
        phone.setText("1391234567");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(editor.getString(R.string.generic_invalid_phone), ShadowToast.getTextOfLatestToast());

        // With a valid phone but no expiry chosen, sending is refused with the expiry toast. The
        // editor stays open and no pass is stored.
        phone.setText("13912345670");
        send.performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Please choose how long the passport lasts", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(sentBy(member(), "Erin"));
    }
}
