/*
 * Drives the Me tab of the running app through its screens and checks both what each screen shows
 * and what the server's store then holds. addOwner writes a fresh owner of room 102 straight into
 * the store before the test logs in, so every test starts with its own member, messages and
 * invitations. logIn, open, type, text, toast and row are the steps each test chains: log in, open
 * a Me row, follow the screen it starts, fill fields, then read views and toasts. Results of
 * screens a test opens are passed back by hand with receiveResult, so the order of follow, peek
 * and receiveResult matters.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.BadgeView;
import com.lorravel.frame.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The Me tab: the member card, avatar, family invitations, messages, help, version and feedback. */
public class MemberTest extends AppTest {

    /** A member owning room 102 of the seed, so that each test has its own messages and invitations. */
    private static Store.Member addOwner(String mobile) {
        // The store is shared with the server's request threads, so the new member is built and
        // put in while holding the store's lock.
        Store store = AppDriver.server().store();
        synchronized (store) {
            Store.Member seed = store.memberByMobile(Seed.MEMBER_MOBILE);
            Store.House room = null;
            // Looks for the seed house named "102" and keeps the last match; the seed must hold
            // such a house, or room stays null and the put below throws.
            for (Store.House house : store.houses.values()) {
                if (house.name.equals("102")) {
                    room = house;
                }
            }
            Store.Member member = new Store.Member();
            member.id = store.nextId();
            member.mobile = mobile;
            member.password = Seed.MEMBER_PASSWORD;
            // substring(7) keeps the digits after the seventh, so "13600000919" gives "Owner
            // 0919", the name the card test expects.
            member.name = "Owner " + mobile.substring(7);
            // These values come back on the card as "12.50" and "7", which shows the balance is
            // shown with two decimals.
            member.balance = 12.5;
            member.points = 7;
            // The owner relation on the default house is what lets this member open the invitation
            // screen; the permission test overwrites it with "spouse" to lose that right.
            member.houses.put(room.id, Store.RELATION_OWNER);
            member.defaultHouseId = room.id;
            // The seed member's area is copied so the new member sees the same community data.
            member.defaultAreaId = seed.defaultAreaId;
            store.members.put(member.id, member);
            return member;
        }
    }

    /**
     * Fails at once if the login does not land on MainActivity, so later steps never run on the
     * wrong screen.
     */
    private static Activity logIn(String mobile) {
        Activity main = AppDriver.logIn(mobile, Seed.MEMBER_PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Taps a row of the Me tab and answers the screen it opens. */
    private static Activity open(Activity main, int rowId) {
        // Selects the Me tab before tapping its row; follow then opens the activity the row
        // started, and the one-second advance lets that screen's first load finish.
        main.findViewById(R.id.main_tab_member).performClick();
        main.findViewById(rowId).performClick();
        Activity next = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Row positions count within the screen's pull-to-refresh list, as AppDriver.row resolves
     * them.
     */
    private static View row(Activity activity, int row) {
        return AppDriver.row(activity, R.id.pull_refresh_list_view, row);
    }

    /**
     * Flips the shadow of the active NetworkInfo, so the app's connectivity check sees the device
     * as online or offline; a test that goes offline sets it back.
     */
    private static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(info).setAvailableStatus(online);
    }

    @Test
    public void cardShowsAvatarRoleRoomBalanceAndPoints() {
        addOwner("13600000919");
        Activity main = logIn("13600000919");
        main.findViewById(R.id.main_tab_member).performClick();

        assertEquals("Owner 0919", text(main, R.id.member_text_name));
        // Area, building and room are joined with no spaces on the card, unlike the spaced group
        // header of the invitation list.
        assertEquals("Garden CourtBuilding 1102", text(main, R.id.member_text_room));
        assertEquals("12.50", text(main, R.id.member_text_balance));
        assertEquals("7", text(main, R.id.member_text_point));
        ImageView tag = (ImageView) main.findViewById(R.id.member_image_tag);
        // getCreatedFromResId tells which drawable resource the tag image was built from, so an
        // owner must get the owner tag.
        assertEquals(R.drawable.ic_tag_owner, shadowOf(tag.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.member_image_avatar).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // With no avatar uploaded yet, the viewer is handed a uri ending in the default avatar's
        // resource id.
        assertTrue(viewer.getData().toString().endsWith("/" + R.drawable.ic_avatar_default));
    }

    @Test
    public void photoTakenForTheAvatarIsCroppedUploadedAndShown() throws Exception {
        // uCrop loads and crops on background threads: a failure there fails this test rather
        // than reaching the app's crash reporter, which would end the process to restart it.
        final List<Throwable> failures = new ArrayList<>();
        // The current default handler is kept so the finally block can put it back for later
        // tests.
        Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
        // Records the cause when there is one, since a failure on a worker thread often arrives
        // wrapped.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure.getCause() != null ? failure.getCause() : failure));
        try {
            takeAvatarPhoto();
        } catch (AssertionError error) {
            assertEquals("[]", failures.toString());
            throw error;
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        }
        // A background failure can also happen while every assertion passes, so the list is
        // checked again.
        assertEquals("[]", failures.toString());
    }

    private static void takeAvatarPhoto() throws Exception {
        addOwner("13600000920");
        Activity main = logIn("13600000920");
        Activity profile = open(main, R.id.member_layout_profile);
        profile.findViewById(R.id.profile_entry_layout_avatar).performClick();
        // The avatar row starts a picker screen; item 0 of its dialog is the one that starts the
        // camera intent checked below.
        Activity action = AppDriver.follow(profile);
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(0);

        // The camera writes its photo to the content uri the intent hands it, and answers OK.
        Intent camera = shadowOf(action).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app supplies a content uri for the photo, which the test then writes through the
        // picker's content resolver.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, photo.getScheme());
        // A 400 by 300 blue JPEG is written to that uri, doing the camera's part.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.BLUE);
        try (OutputStream out = action.getContentResolver().openOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is returned because the photo already sits at the uri passed as
        // EXTRA_OUTPUT.
        shadowOf(action).receiveResult(camera, Activity.RESULT_OK, null);

        Activity update = AppDriver.follow(action);
        // peek leaves the crop request queued so follow can still open it, and keeps the intent
        // needed to send the crop result back later.
        Intent cropRequest = shadowOf(update).peekNextStartedActivity();
        Activity crop = AppDriver.follow(update);
        AppDriver.advance(Duration.ofSeconds(1));
        crop.findViewById(R.id.avatar_crop_button_done).performClick();
        // Cropping finishes off the main thread, so the loop settles until the crop screen
        // finishes, giving up after 30 rounds so a stuck crop fails rather than hangs.
        for (int i = 0; i < 30 && !crop.isFinishing(); i++) {
            AppDriver.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen's result is handed to the update screen by hand, which then uploads it;
        // two seconds cover the upload and the update screen finishing.
        shadowOf(update).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppDriver.advance(Duration.ofSeconds(2));

        assertTrue(update.isFinishing());
        String avatar = AppDriver.server().store().memberByMobile("13600000920").avatar;
        assertNotNull(avatar);
        // The local account record must hold the same avatar url the server stored, which is what
        // the card's avatar tap then opens.
        assertEquals(avatar, new AccountDao(main).getBean().getAvatarUrl());
        main.findViewById(R.id.member_image_avatar).performClick();
        assertEquals(avatar, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownerInvitesFamilyResendsAndSwipesTheInvitationAway() {
        addOwner("13600000911");
        Activity invites = open(logIn("13600000911"), R.id.member_layout_invite);
        // A freshly created owner has no invitations, so the list starts empty.
        assertEquals(0, ((InviteListActivity) invites).getDataList().size());

        invites.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        // The editor request is peeked so it stays queued for follow and can be answered with the
        // editor's result code afterwards.
        Intent request = shadowOf(invites).peekNextStartedActivity();
        Activity editor = AppDriver.follow(invites);
        AppDriver.advance(Duration.ofSeconds(1));
        // The estate comes from the owner's default house and the relation defaults to Spouse
        // before any choice is made.
        assertEquals("Garden CourtBuilding 1102", text(editor, R.id.invite_editor_text_estate));
        assertEquals("Spouse", text(editor, R.id.invite_editor_text_relation));
        editor.findViewById(R.id.invite_editor_layout_relation).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(1);
        editor.findViewById(R.id.invite_editor_layout_expire).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(0);
        assertEquals("Child", text(editor, R.id.invite_editor_text_relation));
        assertEquals("One month", text(editor, R.id.invite_editor_text_expire));
        type(editor, R.id.invite_editor_editor_nickname, "Junior");
        type(editor, R.id.invite_editor_editor_phone, "13600000912");
        editor.findViewById(R.id.invite_editor_button_send).performClick();
        AppDriver.advance(Duration.ofSeconds(1));

        assertTrue(editor.isFinishing());
        Store store = AppDriver.server().store();
        // The SMS sent to the invitee ends with the invitation code the store issued for that
        // mobile.
        String code = store.invitationCodeFor("13600000912");
        assertTrue(store.smsTo("13600000912").get(0).endsWith(code));
        Store.Invitation sent = null;
        // Keeps the last invitation for the invitee's mobile in the map's iteration order.
        for (Store.Invitation invitation : store.invitations.values()) {
            sent = invitation.mobile.equals("13600000912") ? invitation : sent;
        }
        assertEquals("child", sent.relation);
        assertEquals(30, sent.period);

        // Passing the editor's result code back makes the list reload and show the new invitation.
        shadowOf(invites).receiveResult(request, shadowOf(editor).getResultCode(), null);
        AppDriver.advance(Duration.ofSeconds(1));
        // Row 0 is the group header, with spaces between area, building and room; the invitation
        // itself is row 1.
        assertEquals("Garden Court Building 1 102", ((TextView) row(invites, 0).findViewById(R.id.invite_item_text_group)).getText().toString());
        assertEquals("Junior", ((TextView) row(invites, 1).findViewById(R.id.invite_item_text_name)).getText().toString());
        row(invites, 1).findViewById(R.id.invite_item_button_resend).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals("Invitation sent again", toast());
        assertEquals(2, store.smsTo("13600000912").size());
        // Resending sends a second SMS and replaces the code, so the old code no longer matches.
        assertNotEquals(code, store.invitationCodeFor("13600000912"));

        // Swiping row 1 and tapping its menu deletes the invitation on the server, which then has
        // no code for that mobile, and empties the list.
        AppDriver.swipeAndTapMenu(invites, 1);
        assertEquals("Invitation deleted", toast());
        assertNull(store.invitationCodeFor("13600000912"));
        assertEquals(0, ((InviteListActivity) invites).getDataList().size());
    }

    @Test
    public void messagesByCategoryWithUnreadBadgesAreReadDeletedAndCleared() {
        Store.Member member = addOwner("13600000913");
        Store store = AppDriver.server().store();
        // Three messages go to category 1 and one to category 2, so the first entry row shows a
        // badge of 3 and the third row, with none, hides its badge.
        store.addMessage(member.id, 1, "Lift maintenance on Monday");
        store.addMessage(member.id, 1, "Fire drill on Friday");
        store.addMessage(member.id, 1, "Garden party on Sunday");
        store.addMessage(member.id, 2, "A neighbour liked your post");
        Activity entry = open(logIn("13600000913"), R.id.member_layout_message);

        BadgeView notices = (BadgeView) row(entry, 0).findViewById(R.id.message_entry_item_badge);
        assertEquals("Notices", ((TextView) row(entry, 0).findViewById(R.id.message_entry_item_text_name)).getText().toString());
        assertEquals("3", notices.getText().toString());
        assertEquals(View.GONE, row(entry, 2).findViewById(R.id.message_entry_item_badge).getVisibility());

        AppDriver.tapRow(entry, R.id.pull_refresh_list_view, 0);
        Intent request = shadowOf(entry).peekNextStartedActivity();
        Activity entity = AppDriver.follow(entry);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(3, ((MessageEntityActivity) entity).getDataList().size());
        // Deleting one notice by swipe leaves 2 in the list and 3 of the member's 4 messages in
        // the store.
        AppDriver.swipeAndTapMenu(entity, 0);
        assertEquals(2, ((MessageEntityActivity) entity).getDataList().size());
        assertEquals(3, countMessages(member.id));

        // The action bar's right action clears the category: the list empties and only the
        // category 2 message is left in the store.
        entity.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(0, ((MessageEntityActivity) entity).getDataList().size());
        assertEquals(1, countMessages(member.id));

        // Returning OK to the entry screen makes it reload its counts: the notices badge is gone
        // and category 2 still shows 1.
        shadowOf(entry).receiveResult(request, Activity.RESULT_OK, null);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(View.GONE, row(entry, 0).findViewById(R.id.message_entry_item_badge).getVisibility());
        assertEquals("1", ((TextView) row(entry, 1).findViewById(R.id.message_entry_item_badge)).getText().toString());
    }

    /**
     * Counts every stored message addressed to the member, across all categories.
     */
    private static int countMessages(int memberId) {
        int count = 0;
        for (Store.Message message : AppDriver.server().store().messages.values()) {
            count += message.memberId == memberId ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pushSwitchPerCategoryIsSavedAndRevertsOffline() {
        Store.Member member = addOwner("13600000914");
        Activity entry = open(logIn("13600000914"), R.id.member_layout_message);
        entry.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity settings = AppDriver.follow(entry);
        AppDriver.advance(Duration.ofSeconds(1));

        // Row 0 is category 1; switching it off is saved on the server as 1 in the member's
        // pushOff set.
        SwitchButton notices = (SwitchButton) row(settings, 0).findViewById(R.id.message_setting_item_switch);
        assertTrue(notices.isChecked());
        notices.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(member.pushOff.contains(1));

        // Row 2 is category 3; with the device offline the tap shows the network toast, the switch
        // stays on and the server never records 3.
        SwitchButton visitors = (SwitchButton) row(settings, 2).findViewById(R.id.message_setting_item_switch);
        setOnline(settings, false);
        visitors.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(settings.getString(R.string.sky_network_unavailable), toast());
        assertTrue(visitors.isChecked());
        assertFalse(member.pushOff.contains(3));
        // Turns the network back on so the shadow state does not stay offline.
        setOnline(settings, true);
    }

    @Test
    public void helpPageIsServedFromTheServerSetting() throws Exception {
        Activity help = open(logIn(Seed.MEMBER_MOBILE), R.id.member_layout_help);
        assertEquals(HelpActivity.class, help.getClass());
        // The help page's url is built from the server's base url, and the test fetches it over
        // HTTP to check the server really serves it.
        String url = shadowOf((WebView) help.findViewById(R.id.webpage_web_view)).getLastLoadedUrl();
        assertEquals(AppDriver.server().baseUrl() + "assets/help/index.html", url);
        try (InputStream page = new URL(url).openStream()) {
            // The \A delimiter makes the scanner's next() return the whole stream as one string.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h3>Help</h3>"));
        }
    }

    @Test
    public void aboutShowsTheVersionAndFeedbackReachesTheServer() {
        Activity about = open(logIn(Seed.MEMBER_MOBILE), R.id.member_layout_about);
        assertEquals("Version 2.2.0", text(about, R.id.about_text_version));
        about.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity feedback = AppDriver.follow(about);

        type(feedback, R.id.feedback_editor_editor_nickname, "Resident");
        type(feedback, R.id.feedback_editor_editor_phone, Seed.MEMBER_MOBILE);
        type(feedback, R.id.feedback_editor_editor_content, "Please light the north gate at night.");
        feedback.findViewById(R.id.feedback_editor_button_commit).performClick();
        AppDriver.advance(Duration.ofSeconds(1));

        assertTrue(feedback.isFinishing());
        assertEquals("Thank you for your feedback", toast());
        List<Store.Feedback> feedbacks = AppDriver.server().store().feedbacks;
        // Feedback is appended to the store's list, so the last entry is the one just committed.
        Store.Feedback sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals("Resident", sent.name);
        assertEquals(Seed.MEMBER_MOBILE, sent.mobile);
        assertEquals("Please light the north gate at night.", sent.content);
    }

    @Test
    public void onlyTheOwnerInvitesAndTheInvitationNeedsANameAValidPhoneAndAnExpiry() {
        Store store = AppDriver.server().store();
        Store.Member family = addOwner("13600000915");
        // Overwriting the relation with "spouse" takes away ownership, so the invite row only
        // toasts and starts no screen.
        family.houses.put(family.defaultHouseId, "spouse");
        Activity main = logIn("13600000915");
        main.findViewById(R.id.main_tab_member).performClick();
        main.findViewById(R.id.member_layout_invite).performClick();
        assertEquals(main.getString(R.string.generic_invalid_identity_owner), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        addOwner("13600000916");
        logIn("13600000916");
        // The editor is launched directly for a second owner, skipping the Me tab, to test its own
        // checks.
        Activity editor = AppDriver.launch(InviteEditorActivity.class, null);
        AppDriver.advance(Duration.ofSeconds(1));
        View send = editor.findViewById(R.id.invite_editor_button_send);
        // Send stays disabled while the nickname is empty, even with a phone number typed.
        type(editor, R.id.invite_editor_editor_phone, "13600000917");
        assertFalse(send.isEnabled());
        type(editor, R.id.invite_editor_editor_nickname, "Grandpa");
        // With both fields filled, send is enabled, but the click still rejects this phone number
        // with a toast.
        type(editor, R.id.invite_editor_editor_phone, "2360000091");
        send.performClick();
        assertEquals(editor.getString(R.string.generic_invalid_phone), toast());
        type(editor, R.id.invite_editor_editor_phone, "13600000917");
        send.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        // A valid phone with no expiry chosen is refused with a toast, the editor stays open and
        // no invitation is stored.
        assertEquals("Please choose how long the invitation lasts", toast());
        assertFalse(editor.isFinishing());
        assertNull(store.invitationCodeFor("13600000917"));
    }

    @Test
    public void feedbackNeedsANameAValidPhoneAndContent() {
        logIn(Seed.MEMBER_MOBILE);
        Activity feedback = AppDriver.launch(FeedbackEditorActivity.class, null);
        View commit = feedback.findViewById(R.id.feedback_editor_button_commit);
        type(feedback, R.id.feedback_editor_editor_phone, Seed.MEMBER_MOBILE);
        type(feedback, R.id.feedback_editor_editor_content, "The lift is slow.");
        // Commit is only enabled when nickname and content are both filled; the phone's validity
        // is checked on the click, not by the button state.
        assertFalse(commit.isEnabled());
        type(feedback, R.id.feedback_editor_editor_nickname, "Resident");
        type(feedback, R.id.feedback_editor_editor_content, "");
        assertFalse(commit.isEnabled());
        type(feedback, R.id.feedback_editor_editor_content, "The lift is slow.");
        type(feedback, R.id.feedback_editor_editor_phone, "2380013800");
        assertTrue(commit.isEnabled());
        commit.performClick();
        AppDriver.advance(Duration.ofSeconds(1));

        assertEquals(feedback.getString(R.string.generic_invalid_phone), toast());
        assertFalse(feedback.isFinishing());
        // No stored feedback may carry the refused content.
        for (Store.Feedback sent : AppDriver.server().store().feedbacks) {
            assertNotEquals("The lift is slow.", sent.content);
        }
    }

    @Test
    public void unreadCountAbove99ShowsAs99Plus() {
        Store.Member member = addOwner("13600000918");
        // 120 unread messages go to category 3, and its badge on the third row caps the count at
        // "99+".
        for (int i = 0; i < 120; i++) {
            AppDriver.server().store().addMessage(member.id, 3, "Visitor " + i + " arrived");
        }
        Activity entry = open(logIn("13600000918"), R.id.member_layout_message);
        assertEquals("99+", ((TextView) row(entry, 2).findViewById(R.id.message_entry_item_badge)).getText().toString());
    }
}
