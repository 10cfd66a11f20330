/*
 * Drives the home tab's notice screens end to end under Robolectric, with simulated time moved on
 * by AppDriver.advance. Each test first shapes the server's in-memory store directly by adding
 * notices and comments, clearing and restoring notices, or stopping and restarting the server. It
 * then works the app through clicks, touch events and results. The helpers chain together: logIn
 * or logInOnly reach the main screen, home and list find the first tab's fragment and its list,
 * open taps a notice by title and follows into its detail screen, and commentRow renders one
 * comment's row from the detail's adapter.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.data.NoticeData;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.StandInServer;
import com.dorneno.community.server.Store;
import com.lorravel.frame.widget.RichDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The notices of the home tab: the list, a notice with its comments, commenting and likes. */
public class NoticeTest extends AppTest {

    /**
     * Title of a notice from the server's seed data; the empty-comment test opens it instead of
     * adding its own, and open throws if no such row is listed.
     */
    private static final String SEED_NOTICE = "Water supply maintenance";

    /**
     * Fills and submits the login form but does not follow into the main activity it starts, so a
     * test can stop the server or cut the network before the main screen loads; three seconds of
     * simulated time are given to the login request.
     */
    private static LoginActivity logInOnly() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(Seed.MEMBER_MOBILE);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(Seed.MEMBER_PASSWORD);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        return login;
    }

    /**
     * Unlike logInOnly, returns the main activity that AppDriver.logIn reaches, then advances one
     * second so the home tab's first notice page can load.
     */
    private static Activity logIn() {
        Activity main = AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        AppDriver.advance(Duration.ofSeconds(1));
        return main;
    }

    /**
     * Child 0 of the tab layout is taken as the home fragment; the cast throws ClassCastException
     * if another fragment sits first.
     */
    private static TenementFragment home(Activity main) {
        return (TenementFragment) ((ViewGroup) main.findViewById(R.id.sky_tab_layout_tab)).getChildAt(0);
    }

    private static ListView list(View root) {
        return (ListView) root.findViewById(R.id.pull_refresh_list_view);
    }

    /**
     * Writes a notice straight into the store in the seeded member's default area, so that
     * member's list includes it once fetched; the refresh test relies on a current publishDate
     * putting a notice first.
     */
    private static Store.Notice addNotice(String title, long publishDate) {
        Store store = AppDriver.server().store();
        Store.Notice notice = new Store.Notice();
        notice.id = store.nextId();
        notice.areaId = store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId;
        notice.channel = "notice";
        notice.title = title;
        notice.content = title + ", in detail.";
        notice.publishDate = publishDate;
        store.notices.put(notice.id, notice);
        return notice;
    }

    /**
     * The comment is by the seeded member and stamped with the store's clock; fields such as reply
     * stay unset unless the caller sets them on the returned object.
     */
    private static Store.NoticeComment addComment(Store.Notice notice, String content) {
        Store store = AppDriver.server().store();
        Store.NoticeComment comment = new Store.NoticeComment();
        comment.id = store.nextId();
        comment.noticeId = notice.id;
        comment.memberId = store.memberByMobile(Seed.MEMBER_MOBILE).id;
        comment.content = content;
        comment.createDate = store.now();
        store.noticeComments.put(comment.id, comment);
        return comment;
    }

    /** Taps the notice of that title in the home list and returns its detail screen. */
    private static NoticeDetailActivity open(Activity main, String title) {
        TenementFragment home = home(main);
        ListView list = list(home);
        // Data index i maps to adapter position i plus the header count, so with one header the
        // first notice is clicked at position 1.
        for (int i = 0; i < home.getItemList().size(); i++) {
            if (title.equals(home.getItemList().get(i).title)) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                // The click starts NoticeDetailActivity; follow builds it from the started intent,
                // and the advance lets its notice and comments load.
                NoticeDetailActivity detail = (NoticeDetailActivity) AppDriver.follow(main);
                AppDriver.advance(Duration.ofSeconds(1));
                return detail;
            }
        }
        throw new AssertionError("No notice " + title);
    }

    /** The row of a comment as the detail's list draws it. */
    private static View commentRow(NoticeDetailActivity detail, int commentId) {
        ListView list = list(detail.getWindow().getDecorView());
        for (int i = 0; i < detail.getDataList().size(); i++) {
            if (detail.getDataList().get(i).id == commentId) {
                // getView builds a fresh row from the current data rather than reading a visible
                // child, so after a change callers must call this again to see new values.
                return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            }
        }
        throw new AssertionError("No comment " + commentId);
    }

    /** Drags the list down from its top and lets go, as a finger pulls to refresh. */
    private static void pull(View frame) {
        // Every event shares one down time while event times grow with y, so each move comes later
        // than the one before.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Fifteen moves, from y 40 to 600 in steps of 40, all below the down at y 10, give a long
        // downward drag.
        for (int y = 40; y <= 600; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Two seconds cover the refresh request and the header settling back.
        AppDriver.advance(Duration.ofSeconds(2));
    }

    /**
     * Null active network info models no connection; a connected Wi-Fi info models one.
     */
    private static void network(Context context, boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    @Test
    public void noticeListPagesOnAndPullsToRefresh() {
        // Eleven old notices, each a second older than the last, ensure the area holds more than
        // one page of ten.
        long old = System.currentTimeMillis() - 40 * Store.DAY_MS;
        for (int i = 0; i < 11; i++) {
            addNotice("Older notice " + i, old - i * 1000L);
        }
        Store store = AppDriver.server().store();
        // total counts every notice in the member's default area, seeded and added, which is what
        // paging to the end must reach.
        int total = 0;
        for (Store.Notice notice : store.notices.values()) {
            total += notice.areaId == store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId ? 1 : 0;
        }

        TenementFragment home = home(logIn());
        ListView list = list(home);
        TextView footer = (TextView) home.findViewById(R.id.sky_footer_text_load);
        // The first page holds ten rows; selecting the last row loads further pages, after which
        // the footer shows the full-data text.
        assertEquals(10, home.getItemList().size());
        list.setSelection(list.getCount() - 1);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(total, home.getItemList().size());
        assertEquals(home.getContext().getString(R.string.sky_load_full_data), footer.getText().toString());

        // Added after the list loaded, so only a refresh can fetch it; the refresh loads the first
        // page again, giving ten rows with this newest notice first.
        addNotice("Lift inspection", System.currentTimeMillis());
        list.setSelection(0);
        AppDriver.advance(Duration.ofSeconds(1));
        pull(home.findViewById(R.id.pull_refresh_frame_layout));
        assertEquals("Lift inspection", home.getItemList().get(0).title);
        assertEquals(10, home.getItemList().size());
    }

    @Test
    public void noticeListShowsTheNetworkErrorThenRetriesIntoTheEmptyState() {
        StandInServer server = AppDriver.server();
        int port = server.port();
        // Copied before the notices are cleared so the finally block can put them back.
        Map<Integer, Store.Notice> notices = new LinkedHashMap<>(server.store().notices);
        LoginActivity login = logInOnly();
        // The server is stopped and the network cut before the main screen loads, so the first
        // load fails into the network-unavailable empty layout with a retry button.
        server.stop();
        try {
            network(login, false);
            Activity main = AppDriver.follow(login);
            AppDriver.advance(Duration.ofSeconds(1));
            View empty = home(main).findViewById(R.id.pull_refresh_empty_layout);
            View retry = empty.findViewById(R.id.sky_empty_layout_button);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(main.getString(R.string.sky_network_unavailable),
                    ((TextView) empty.findViewById(R.id.sky_empty_layout_text)).getText().toString());
            assertEquals(View.VISIBLE, retry.getVisibility());

            // Cleared before the restart so the retried load finds no notices.
            server.store().notices.clear();
            server.start(port);
            network(main, true);
            retry.performClick();
            AppDriver.advance(Duration.ofSeconds(1));
            assertEquals(View.GONE, empty.getVisibility());
            // Even with no notices the item list holds one entry, and clicking position 1, just
            // after the header, starts no activity.
            assertEquals(1, home(main).getItemList().size());
            list(home(main)).performItemClick(null, 1, 0);
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // start throws IllegalStateException when the try block already restarted the server,
            // which is expected here.
            server.store().notices.putAll(notices);
            try {
                server.start(port);
            } catch (IllegalStateException started) {
                // started again above
            }
        }
    }

    @Test
    public void noticeOpensWithItsComments() {
        Store.Notice notice = addNotice("Parking rules", System.currentTimeMillis() - 60000L);
        Store.NoticeComment comment = addComment(notice, "Where do visitors park?");
        // Set on the stored comment before the app loads it, so the detail screen receives the
        // reply.
        comment.reply = "By the north gate.";

        NoticeDetailActivity detail = open(logIn(), "Parking rules");
        assertEquals("Parking rules", ((TextView) detail.findViewById(R.id.notice_header_text_title)).getText().toString());
        assertEquals(notice.content, ((TextView) detail.findViewById(R.id.notice_header_text_content)).getText().toString());
        // The header count is the format string filled with 1, the single comment added.
        assertEquals(detail.getString(R.string.notice_comment_format, 1),
                ((TextView) detail.findViewById(R.id.notice_detail_header_text_comment)).getText().toString());
        View row = commentRow(detail, comment.id);
        assertEquals("Where do visitors park?",
                ((TextView) row.findViewById(R.id.comment_notice_item_text_content)).getText().toString());
        // endsWith allows the reply view to show other text before the reply itself.
        assertTrue(((TextView) row.findViewById(R.id.comment_notice_item_text_reply)).getText().toString()
                .endsWith("By the north gate."));
    }

    @Test
    public void commentOnANoticeRefusesAnEmptyOne() {
        Store store = AppDriver.server().store();
        Activity main = logIn();
        NoticeDetailActivity detail = open(main, SEED_NOTICE);
        detail.findViewById(R.id.notice_detail_layout_comment).performClick();
        // Peeked before follow consumes it, because receiveResult later needs this same request to
        // hand the editor's result back.
        Intent request = shadowOf(detail).peekNextStartedActivity();
        Activity editor = AppDriver.follow(detail);
        View publish = editor.findViewById(R.id.sky_action_bar_text_action_right);
        int comments = store.noticeComments.size();

        // Publish starts disabled, yet performClick still reaches its handler, which shows the
        // invalid-content toast and stores no comment.
        assertFalse(publish.isEnabled());
        publish.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(editor.getString(R.string.comment_invalid_content), ShadowToast.getTextOfLatestToast());
        assertEquals(comments, store.noticeComments.size());

        ((EditText) editor.findViewById(R.id.comment_editor_editor_content)).setText("Thanks for the warning");
        assertTrue(publish.isEnabled());
        // Back with text in the editor opens the discard dialog; its negative button keeps the
        // editor open so publishing can go on.
        editor.onBackPressed();
        RichDialog discard = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.dialog_message_discard), discard.getMessageView().getText().toString());
        discard.findViewById(R.id.sky_dialog_button_negative).performClick();
        assertFalse(editor.isFinishing());
        publish.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's RESULT_OK is handed to the detail screen by hand; the advance lets it
        // reload so the new comment shows in its list.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null);
        AppDriver.advance(Duration.ofSeconds(1));
        boolean shown = false;
        for (NoticeData.CommentItem item : detail.getDataList()) {
            shown |= "Thanks for the warning".equals(item.content);
        }
        assertTrue(shown);
        // row ends as the last home item titled SEED_NOTICE; its commentCount must match the
        // store's comments on that notice, new one included.
        NoticeData.NoticeItem row = null;
        for (NoticeData.NoticeItem item : home(main).getItemList()) {
            row = SEED_NOTICE.equals(item.title) ? item : row;
        }
        int onNotice = 0;
        for (Store.NoticeComment comment : store.noticeComments.values()) {
            onNotice += comment.noticeId == row.id ? 1 : 0;
        }
        assertEquals(onNotice, row.commentCount);
    }

    @Test
    public void likeAndUnlikeANoticeComment() {
        Store store = AppDriver.server().store();
        Store.Notice notice = addNotice("Garden party", System.currentTimeMillis() - 120000L);
        Store.NoticeComment comment = addComment(notice, "Count me in");
        int member = store.memberByMobile(Seed.MEMBER_MOBILE).id;
        NoticeDetailActivity detail = open(logIn(), "Garden party");

        // The row is rebuilt after each click and advance, since the earlier row object still
        // shows the old count.
        commentRow(detail, comment.id).findViewById(R.id.comment_notice_item_button_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        TextView like = (TextView) commentRow(detail, comment.id).findViewById(R.id.comment_notice_item_button_like);
        assertEquals("1", like.getText().toString());
        assertTrue(comment.likedBy.contains(member));

        like.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        like = (TextView) commentRow(detail, comment.id).findViewById(R.id.comment_notice_item_button_like);
        assertEquals("0", like.getText().toString());
        assertFalse(comment.likedBy.contains(member));
    }

    @Test
    public void pageCountRoundsUpAndIsAtLeastOne() {
        NoticeData.NoticeInfo info = new NoticeData.NoticeInfo();
        // Pairs of total count and expected pages, ten per page rounded up with zero still one
        // page: 11 gives 2, 25 gives 3.
        int[][] totalsAndPages = {{0, 1}, {1, 1}, {10, 1}, {11, 2}, {25, 3}};
        for (int[] pair : totalsAndPages) {
            info.totalCount = pair[0];
            assertEquals("total " + pair[0], pair[1], info.getPageCount());
        }
    }
}
