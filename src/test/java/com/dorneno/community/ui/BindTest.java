/*
 * Tests the home-binding screens by driving them in Robolectric against the in-process server
 * Store. Each test adds members, houses or invitations straight into the store while holding its
 * monitor, logs in, and walks the bind entry, residence, captcha and invitation screens. Screens
 * started for a result are handled by Child, which follows the started activity, acts in it,
 * checks it is finishing and hands its result back to the parent. Child runs nest: the residence
 * screen runs its level lists and the captcha screen inside its own run. Because Robolectric draws
 * nothing, display() draws the cover flow by hand so that choose() can read which role is centred.
 * Most tests end by reading the store to check the bind the server recorded.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.coverflow.CoverFlowView;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.RichDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Binding a home: the identity cover flow, the owner, guest and invitation binds, a visitor's choices. */
public class BindTest extends AppTest {

    /** A registered member without a home: the login leads to the bind entry. */
    private static Store.Member addMember(String mobile) {
        Store store = AppDriver.server().store();
        // The store is edited while holding its monitor, as every store edit in this class is.
        synchronized (store) {
            Store.Member member = new Store.Member();
            member.id = store.nextId();
            member.mobile = mobile;
            // Every member added here shares this password, which logIn relies on.
            member.password = "secret1";
            member.name = "Newcomer";
            store.members.put(member.id, member);
            return member;
        }
    }

    private static Activity logIn(String mobile) {
        return AppDriver.logIn(mobile, "secret1");
    }

    /** Logs a new member in and shows the bind entry as the phone draws it. */
    private static BindEntryActivity openEntry(String mobile) {
        addMember(mobile);
        // The cast throws ClassCastException if login lands anywhere other than the bind entry,
        // for example when the member already has an area (see logInVisitor).
        BindEntryActivity entry = (BindEntryActivity) logIn(mobile);
        display(entry.coverFlow);
        AppDriver.advance(Duration.ofSeconds(1));
        return entry;
    }

    /**
     * Draws the cover flow now and on each scroll step, as the phone's display would: Robolectric
     * draws nothing, and the cover flow finds its centre item while it draws.
     */
    private static void display(final CoverFlowView flow) {
        // The canvas matches the flow's current size. Bitmap.createBitmap throws on a zero width
        // or height, so the flow must already be laid out, which the login guarantees.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(flow.getWidth(), flow.getHeight(), Bitmap.Config.ARGB_8888));
        flow.draw(canvas);
        // The listener reuses the same canvas, so every scroll step redraws the flow and updates
        // its centre item.
        flow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                flow.draw(canvas);
            }
        });
    }

    /** Taps the cover nearest to the named role until the named role sits in the centre. */
    private static void choose(BindEntryActivity entry, String role) {
        CoverFlowView flow = entry.coverFlow;
        // Gets the role's index in entry.roles, keeping the last match. If the role is absent, it
        // stays -1, the taps aim at the lowest visible position, and the final assert fails.
        int wanted = -1;
        for (int i = 0; i < entry.roles.size(); i++) {
            if (role.equals(entry.roles.get(i).name)) {
                wanted = i;
            }
        }
        // Taps at most three times and stops as soon as the cover text shows the role. For
        // example, with position 0 centred and the role at 2, the visible child whose position is
        // closest to 2 is tapped, and the loop repeats if the flow did not reach it.
        for (int taps = 0; taps < 3 && !role.contentEquals(text(entry, R.id.bind_entry_text_cover)); taps++) {
            View nearest = null;
            for (int i = 0; i < flow.getChildCount(); i++) {
                View child = flow.getChildAt(i);
                // The comparison is strict, so on a tie the child met first is kept.
                if (nearest == null || Math.abs(flow.getChildAdapterPosition(child) - wanted)
                        < Math.abs(flow.getChildAdapterPosition(nearest) - wanted)) {
                    nearest = child;
                }
            }
            // The x position is clamped into [1, width-1] so that a cover partly off screen is
            // still touched inside the flow. For example, with width 720, left 680 and child width
            // 200, the centre 780 becomes 719.
            float x = Math.max(1, Math.min(flow.getWidth() - 1, nearest.getLeft() + nearest.getWidth() / 2f));
            float y = nearest.getTop() + nearest.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            flow.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Up follows down 50 ms later at the same point, so the gesture is a tap rather than a
            // drag.
            flow.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppDriver.advance(Duration.ofSeconds(1));
        }
        assertEquals(role, text(entry, R.id.bind_entry_text_cover));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen the parent started for a result, lets it act, and hands its result back. */
    private abstract static class Child {
        /**
         * Runs in the started screen and must leave it finishing, or run() fails its assert.
         */
        abstract void act(Activity child);

        Activity run(Activity parent) {
            // The request is peeked before follow() consumes it, because receiveResult needs that
            // exact intent to route the result.
            Intent request = shadowOf(parent).peekNextStartedActivity();
            Activity child = AppDriver.follow(parent);
            act(child);
            // The failure message carries the latest toast, which usually tells why the screen
            // stayed open.
            assertTrue(child + " " + ShadowToast.getTextOfLatestToast(), child.isFinishing());
            shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            // Advancing the clock lets the parent act on the result before run() returns.
            AppDriver.advance(Duration.ofSeconds(1));
            return child;
        }
    }

    /** Taps a level's row and picks the named item in the list it opens. */
    private static void pickLevel(Activity residence, int rowId, final String name) {
        residence.findViewById(rowId).performClick();
        new Child() {
            @Override
            void act(Activity list) {
                ListView view = (ListView) list.findViewById(R.id.pull_refresh_list_view);
                int position = 0;
                // Linear search by the reflected name. If no item matches, getItem eventually goes
                // past the adapter's end and throws.
                while (!name.equals(nameOf(view.getAdapter().getItem(position)))) {
                    position++;
                }
                // Clicks with a null view and id 0; only the position is used to pick the item.
                view.performItemClick(null, position, 0);
            }
        }.run(residence);
    }

    private static String nameOf(Object item) {
        try {
            // Reads a public field called name by reflection, because the lists hold items of
            // different classes. A missing field becomes an IllegalStateException.
            return (String) item.getClass().getField("name").get(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the hidden middle digits of the reserved phone as a person taps them in. */
    private static void typeMiddle(Activity captcha, String digits) {
        EditText number = (EditText) captcha.findViewById(R.id.bind_captcha_editor_number);
        number.performClick();
        number.requestFocus();
        number.setText(digits);
    }

    @Test
    public void ownerBindsARoomWithTheCaptchaSentToItsReservedPhone() {
        BindEntryActivity entry = openEntry("13600000901");
        // Owner is the role centred when the entry first shows, so no choose() call is needed.
        assertEquals("Owner", text(entry, R.id.bind_entry_text_cover));
        entry.findViewById(R.id.bind_entry_button_next).performClick();

        Activity residence = new Child() {
            @Override
            void act(Activity residence) {
                pickLevel(residence, R.id.bind_residence_layout_city, "Example City");
                pickLevel(residence, R.id.bind_residence_layout_subdistrict, "Garden Court");
                pickLevel(residence, R.id.bind_residence_layout_building, "Building 2");
                pickLevel(residence, R.id.bind_residence_layout_room, "202");
                assertEquals("202", text(residence, R.id.bind_residence_text_room));
                residence.findViewById(R.id.bind_residence_button_next).performClick();
                new Child() {
                    @Override
                    void act(Activity captcha) {
                        AppDriver.advance(Duration.ofSeconds(1));
                        // The screen shows the reserved phone with its middle hidden. Prefix 1390,
                        // typed middle 0139 and suffix 202 make 13900139202, the number whose
                        // captcha is fetched below.
                        assertEquals("1390", text(captcha, R.id.bind_captcha_text_number_prefix));
                        assertEquals("202", text(captcha, R.id.bind_captcha_text_number_suffix));
                        typeMiddle(captcha, "0139");
                        captcha.findViewById(R.id.bind_captcha_button_captcha).performClick();
                        AppDriver.advance(Duration.ofSeconds(1));
                        ((EditText) captcha.findViewById(R.id.bind_captcha_editor_captcha))
                                .setText(AppDriver.server().captchaFor("13900139202"));
                        captcha.findViewById(R.id.bind_captcha_button_next).performClick();
                        AppDriver.advance(Duration.ofSeconds(1));
                    }
                }.run(residence);
            }
        }.run(entry);

        // The residence screen returns RESULT_OK, and the entry then moves on to MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(residence).getResultCode());
        assertEquals(MainActivity.class, AppDriver.follow(entry).getClass());
        Store store = AppDriver.server().store();
        Store.Member member = store.memberByMobile("13600000901");
        assertEquals(Store.RELATION_OWNER, member.houses.get(member.defaultHouseId));
        // The full house name joins the subdistrict, building and room picked above.
        assertEquals("Garden Court Building 2 202", store.fullHouseName(store.houses.get(member.defaultHouseId)));
    }

    @Test
    public void guestPickedInTheCoverFlowJoinsACommunity() {
        BindEntryActivity entry = openEntry("13600000902");
        choose(entry, "Guest");
        entry.findViewById(R.id.bind_entry_button_next).performClick();

        new Child() {
            @Override
            void act(Activity residence) {
                // For a guest the building and room rows are hidden, so only city and subdistrict
                // are picked.
                assertEquals(View.GONE, residence.findViewById(R.id.bind_residence_layout_building).getVisibility());
                assertEquals(View.GONE, residence.findViewById(R.id.bind_residence_layout_room).getVisibility());
                pickLevel(residence, R.id.bind_residence_layout_city, "Example City");
                pickLevel(residence, R.id.bind_residence_layout_subdistrict, "Garden Court");
                residence.findViewById(R.id.bind_residence_button_next).performClick();
                AppDriver.advance(Duration.ofSeconds(1));
            }
        }.run(entry);

        assertEquals(MainActivity.class, AppDriver.follow(entry).getClass());
        Store store = AppDriver.server().store();
        Store.Member member = store.memberByMobile("13600000902");
        assertEquals(store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId, member.defaultAreaId);
        // The test expects identity 2 for a guest, against 1 for the family-member bind below.
        assertEquals(2, store.identityOf(member));
    }

    @Test
    public void familyMemberPickedInTheCoverFlowBindsWithTheInvitationCode() {
        Store store = AppDriver.server().store();
        Store.Member owner = store.memberByMobile(Seed.MEMBER_MOBILE);
        // The invitation must be in the store before the invitee logs in. Its deadline is 30 days
        // after the store's own clock.
        synchronized (store) {
            Store.Invitation invitation = new Store.Invitation();
            invitation.id = store.nextId();
            invitation.memberId = owner.id;
            invitation.houseId = owner.defaultHouseId;
            invitation.name = "Sister";
            invitation.mobile = "13600000903";
            invitation.relation = "spouse";
            invitation.period = 30;
            invitation.deadline = store.now() + 30 * Store.DAY_MS;
            invitation.code = "20261217";
            store.invitations.put(invitation.id, invitation);
        }
        BindEntryActivity entry = openEntry("13600000903");
        choose(entry, "Family member");
        entry.findViewById(R.id.bind_entry_button_next).performClick();

        new Child() {
            @Override
            void act(Activity invitation) {
                assertEquals(BindInvitationActivity.class, invitation.getClass());
                EditText code = (EditText) invitation.findViewById(R.id.bind_invitation_editor_code);
                // A wrong code first: the screen should toast and stay open, and only then is the
                // stored code entered.
                code.setText("11111111");
                invitation.findViewById(R.id.bind_invitation_button_next).performClick();
                AppDriver.advance(Duration.ofSeconds(1));
                assertEquals("Wrong or expired invitation code", ShadowToast.getTextOfLatestToast());
                assertFalse(invitation.isFinishing());
                code.setText(AppDriver.server().store().invitationCodeFor("13600000903"));
                invitation.findViewById(R.id.bind_invitation_button_next).performClick();
                AppDriver.advance(Duration.ofSeconds(1));
            }
        }.run(entry);

        assertEquals(MainActivity.class, AppDriver.follow(entry).getClass());
        Store.Member member = store.memberByMobile("13600000903");
        assertEquals(owner.defaultHouseId, member.defaultHouseId);
        assertEquals(1, store.identityOf(member));
        // After the bind, invitationCodeFor returns null for this mobile, so the code cannot be
        // reused.
        assertNull(store.invitationCodeFor("13600000903"));
    }

    @Test
    public void visitorChoosesHowToBindFromTheMeTab() {
        Activity main = logInVisitor("13600000904");

        // Action items in order: 0 opens the residence screen with type 2, 1 opens the invitation
        // screen, and 2 opens the residence screen with type 0. Each pass opens a fresh action
        // screen, which finishes after the pick.
        Class<?>[] screens = {BindResidenceActivity.class, BindInvitationActivity.class, BindResidenceActivity.class};
        int[] types = {2, 0, 0};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(R.id.member_button_estate).performClick();
            Activity action = AppDriver.follow(main);
            ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
            dialog.performItemClick(i);
            assertTrue(action.isFinishing());
            Intent next = shadowOf(action).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("extra.TYPE", 0));
        }
    }

    /** A room of the seed's first building with the given reserved phones. */
    private static String addRoom(String name, String... phones) {
        Store store = AppDriver.server().store();
        synchronized (store) {
            Store.House house = new Store.House();
            house.id = store.nextId();
            // The room goes in the building of the seeded member's default house.
            house.buildingId = store.houses.get(store.memberByMobile(Seed.MEMBER_MOBILE).defaultHouseId).buildingId;
            house.name = name;
            house.phones.addAll(java.util.Arrays.asList(phones));
            store.houses.put(house.id, house);
            // Returned as a string because BindCaptchaActivity reads extra.ID as one.
            return String.valueOf(house.id);
        }
    }

    /** Logs in a visitor of the seed's community: a member with a community and no room. */
    private static Activity logInVisitor(String mobile) {
        addMember(mobile).defaultAreaId = AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId;
        Activity main = logIn(mobile);
        // With an area set, login lands on MainActivity instead of the bind entry.
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    @Test
    public void levelsAreChosenInOrderAndANewPickDropsTheLevelsBelow() {
        logInVisitor("13600000905");
        // Type 0 shows all four level rows.
        Activity residence = AppDriver.launch(BindResidenceActivity.class, new Intent().putExtra("extra.TYPE", 0));
        View next = residence.findViewById(R.id.bind_residence_button_next);
        int[] rows = {R.id.bind_residence_layout_subdistrict, R.id.bind_residence_layout_building, R.id.bind_residence_layout_room};
        // Tapping a row before its parent level is chosen toasts the missing parent, and no list
        // opens.
        int[] missing = {R.string.bind_invalid_city, R.string.bind_invalid_subdistrict, R.string.bind_invalid_building};
        for (int i = 0; i < rows.length; i++) {
            residence.findViewById(rows[i]).performClick();
            assertEquals(residence.getString(missing[i]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(residence).getNextStartedActivity());

        pickLevel(residence, R.id.bind_residence_layout_city, "Example City");
        pickLevel(residence, R.id.bind_residence_layout_subdistrict, "Garden Court");
        pickLevel(residence, R.id.bind_residence_layout_building, "Building 1");
        // Next stays disabled until a room is picked.
        assertFalse(next.isEnabled());
        pickLevel(residence, R.id.bind_residence_layout_room, "102");
        assertTrue(next.isEnabled());

        // Picking the same city again keeps the room. Picking a different building clears the room
        // and disables next.
        pickLevel(residence, R.id.bind_residence_layout_city, "Example City");
        assertEquals("102", text(residence, R.id.bind_residence_text_room));
        pickLevel(residence, R.id.bind_residence_layout_building, "Building 2");
        assertEquals("", text(residence, R.id.bind_residence_text_room));
        assertFalse(next.isEnabled());
    }

    @Test
    public void reservedPhoneDigitsAndCaptchaAreCheckedBeforeTheBind() {
        logInVisitor("13600000906");
        // The screen starts on the first reserved phone, shown as prefix 1371 and suffix 678, so
        // its middle would be 2345.
        String room = addRoom("103", "13712345678", "15887654321");
        Activity captcha = AppDriver.launch(BindCaptchaActivity.class, new Intent().putExtra("extra.ID", room));
        AppDriver.advance(Duration.ofSeconds(1));
        View getCode = captcha.findViewById(R.id.bind_captcha_button_captcha);

        // Three digits are rejected as an invalid phone. The digits 8765 give 13718765678, which
        // is not a reserved phone, so a different toast appears and no SMS goes out.
        typeMiddle(captcha, "123");
        getCode.performClick();
        assertEquals(captcha.getString(R.string.generic_invalid_phone), ShadowToast.getTextOfLatestToast());
        typeMiddle(captcha, "8765");
        getCode.performClick();
        assertEquals(captcha.getString(R.string.bind_invalid_reserve_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server().store().smsTo("13712345678").isEmpty());

        // The action-bar button switches to the second reserved phone. Prefix 1588 and suffix 321
        // with middle 7654 make 15887654321.
        captcha.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        assertEquals("1588", text(captcha, R.id.bind_captcha_text_number_prefix));
        assertEquals("321", text(captcha, R.id.bind_captcha_text_number_suffix));
        typeMiddle(captcha, "7654");
        EditText code = (EditText) captcha.findViewById(R.id.bind_captcha_editor_captcha);
        // Pressing next before any code was requested only toasts that a captcha must be fetched
        // first.
        code.setText("000000");
        captcha.findViewById(R.id.bind_captcha_button_next).performClick();
        assertEquals(captcha.getString(R.string.account_invalid_captcha_get), ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        String sent = AppDriver.server().captchaFor("15887654321");
        // Picks a code that surely differs from the one sent. The server rejects it, the screen
        // stays open, and no house is bound.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        captcha.findViewById(R.id.bind_captcha_button_next).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals("Wrong or expired captcha", ShadowToast.getTextOfLatestToast());
        assertFalse(captcha.isFinishing());
        assertTrue(AppDriver.server().store().memberByMobile("13600000906").houses.isEmpty());

        // With no reserved phones, the room gets a dialog, and its positive button finishes the
        // screen with RESULT_CANCELED.
        Activity lonely = AppDriver.launch(BindCaptchaActivity.class, new Intent().putExtra("extra.ID", addRoom("104")));
        AppDriver.advance(Duration.ofSeconds(1));
        RichDialog dialog = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(lonely.getString(R.string.dialog_message_reserved_phones), dialog.getMessageView().getText().toString());
        dialog.findViewById(R.id.sky_dialog_button_positive).performClick();
        assertTrue(lonely.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lonely).getResultCode());
    }
}
