/*
 * Runs the neighbour tab's everyday jobs end to end: the feed with banners and topic tabs, post
 * detail, likes, comments, publishing with photos, sharing, the own timeline, comment lists and
 * event pages. Its static helpers are shared with NeighbourRulesTest: neighbour, post and reply
 * write straight into the server's store under its lock, gallery puts image files on disk and
 * lists them through the Gallery provider, and row and find search a list by the text a row shows.
 * Screens started by the app are opened with AppDriver.follow, and their results are passed back
 * by hand with receiveResult.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.BannerLayout;
import com.lorravel.pull.zoom.ZoomListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The neighbour tab's jobs, from the login on, against the stand-in server.
 */
public class NeighbourTest extends AppTest {

    /** The device's gallery: MediaStore rows for the image files a test put on disk. */
    public static class Gallery extends ContentProvider {

        /**
         * Static so gallery() can fill it and the provider instance Robolectric creates can read
         * it; gallery() clears it on each call.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and order: it always answers one _data column
         * with a row per listed path, in the order they were added.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type, insert, delete or update is needed by the picker, so these do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Unlike MemberTest's logIn, it does not check which screen the login landed on.
     */
    static Activity login(String mobile) {
        return AppDriver.logIn(mobile, Seed.MEMBER_PASSWORD);
    }

    /** Logs the seed member in and opens the neighbour tab. */
    static NeighbourLayout openTab(Activity main) {
        // Opens the tab and waits two seconds for its loads, then walks up from the sticky view
        // pager through its parents until it reaches the NeighbourLayout holding it.
        main.findViewById(R.id.main_tab_neighbour).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        View view = main.findViewById(R.id.neighbour_stick_view_pager);
        while (!(view instanceof NeighbourLayout)) {
            view = (View) view.getParent();
        }
        return (NeighbourLayout) view;
    }

    static ListView feed(NeighbourLayout layout, int tab) {
        // Each topic tab is a fragment of the sticky helper; index 0 is the all-topics feed.
        return (ListView) layout.stickyHelper.getFragment(tab).getView().findViewById(R.id.pull_refresh_list_view);
    }

    /** The list row showing the given text, scrolled into view, or null when no row shows it. */
    static View row(ListView list, String text) {
        // Position -1 first checks the rows already laid out without scrolling; after that each
        // position is selected and settled so the list lays out the rows around it, and the first
        // child holding the text is returned.
        for (int position = -1; position < list.getCount(); position++) {
            if (position >= 0) {
                list.setSelection(position);
                AppDriver.settle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The shown text view holding the given text, or null. */
    static TextView find(View view, String text) {
        // A hidden view and everything under it is skipped, so text in a hidden view never
        // matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with any CharSequence, so styled text matches by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(ListView list, View row) {
        // Passes the row's list position, header rows included, and the adapter's id, as a real
        // tap would reach the item click listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static Store.Member neighbour(String mobile, String name) {
        Store store = AppDriver.server().store();
        synchronized (store) {
            Store.Member member = new Store.Member();
            member.id = store.nextId();
            member.mobile = mobile;
            member.password = Seed.MEMBER_PASSWORD;
            member.name = name;
            // Uses the seed member's area so the post shows in the seed member's feed; no house is
            // set.
            member.defaultAreaId = store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId;
            store.members.put(member.id, member);
            return member;
        }
    }

    static Store.Post post(Store.Member author, int topic, String content, long age, int images) {
        Store store = AppDriver.server().store();
        synchronized (store) {
            Store.Post post = new Store.Post();
            post.id = store.nextId();
            post.topicId = topic;
            post.memberId = author.id;
            post.areaId = author.defaultAreaId;
            post.content = content;
            // age is taken off the store's clock, so 0 is the newest and a larger age places the
            // post further down.
            post.createDate = store.now() - age;
            for (int i = 0; i < images; i++) {
                // Each image is saved in the store as a PNG, and the post keeps what saveImage
                // returns.
                post.images.add(store.saveImage("image/png", png()));
            }
            store.posts.put(post.id, post);
            return post;
        }
    }

    static Store.PostReply reply(Store.Member author, Store.Post post, String content) {
        Store store = AppDriver.server().store();
        synchronized (store) {
            Store.PostReply reply = new Store.PostReply();
            reply.id = store.nextId();
            reply.postId = post.id;
            reply.memberId = author.id;
            reply.content = content;
            reply.createDate = store.now();
            store.postReplies.put(reply.id, reply);
            return reply;
        }
    }

    static int topic(int index) {
        // The index counts in the iteration order of the store's topic map, copied to a list.
        return new ArrayList<>(AppDriver.server().store().topics.keySet()).get(index);
    }

    static Store.Member me() {
        return AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE);
    }

    static byte[] png() {
        // A small 8 by 6 bitmap, enough to be a real PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Puts image files on the device and lists them in its gallery. */
    static void gallery(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // Cleared first so the gallery lists only the files this call writes, not those of an
        // earlier test.
        Gallery.paths.clear();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png());
            }
            Gallery.paths.add(file.getAbsolutePath());
        }
        // The provider is registered under the "media" authority, so MediaStore queries the picker
        // makes reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Runs the gallery pick the given screen started: the gallery option, then the given photos. */
    static void pickFromGallery(Activity from, int... photos) {
        // Opens the picker the screen started, chooses item 1 of its dialog for the gallery, then
        // opens the selector.
        Activity action = AppDriver.follow(from);
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(1);
        Activity selector = AppDriver.follow(action);
        GridView grid = (GridView) selector.findViewById(R.id.gallery_selector_grid);
        for (int photo : photos) {
            // Taps the grid's laid-out children, so only photos already on screen can be picked
            // this way.
            grid.getChildAt(photo).performClick();
        }
        // The select button is only tapped if the picks have not already finished the selector.
        if (!selector.isFinishing()) {
            selector.findViewById(R.id.gallery_selector_button_select).performClick();
        }
        // Carries results back by hand, from the selector to the picker and from the picker to the
        // calling screen, then gives it a second to use them.
        shadowOf(action).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(from).receiveResult(action.getIntent(), shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        AppDriver.advance(Duration.ofSeconds(1));
    }

    static void pull(View frame) {
        // Fakes a downward drag: down at y 300, moves from 340 to 700 in steps of 40, so ten
        // moves, then up at 700 after 800 ms, then two seconds for the refresh.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 360, 300, 0));
        for (int y = 340; y <= 700; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 360, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_UP, 360, 700, 0));
        AppDriver.advance(Duration.ofSeconds(2));
    }

    @Test
    public void feedShowsBannersTopicsPagesAndRefreshes() {
        Store store = AppDriver.server().store();
        Store.Member li = neighbour("13900000024", "Neighbour Li");
        for (int i = 0; i < 11; i++) {
            // Eleven posts in the second topic, each older than a day and one second older than
            // the last, so the topic needs two pages of 10.
            post(li, topic(1), "Old bike " + i, Store.DAY_MS + i * 1000L, 0);
        }
        Store.Ad ad;
        synchronized (store) {
            // Created under the store's lock so the ad's image and record go in together.
            ad = store.addAd("activity", "Summer fair", store.saveImage("image/png", png()), "http://127.0.0.1/fair");
        }
        NeighbourLayout layout = openTab(login(Seed.MEMBER_MOBILE));

        // A topic tab per topic after the all-topics one; the second-hand tab pages by 10.
        View tab = find(layout.findViewById(R.id.ptr_sticky_pager_layout_sticky), "Second-hand");
        tab.performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals(3, layout.stickyHelper.getScrollFragments().size());
        ListView list = feed(layout, 2);
        // Header and footer views are taken off the count, leaving only posts: 10 on the first
        // page, and 11 once scrolling to the last row has loaded the next page.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Back at the top, pulling the header down reloads the shown topic.
        post(li, topic(1), "Free sofa", 0, 0);
        list.setSelection(0);
        AppDriver.settle();
        pull(layout.findViewById(R.id.pull_refresh_frame_layout));
        assertNotNull(row(list, "Free sofa"));

        // A banner opens its page.
        BannerLayout banners = (BannerLayout) layout.findViewById(R.id.neighbour_banner_layout);
        // The banner holds more children than the one on screen; only the child whose position
        // matches the current item is clicked.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (MeasureHelper.getViewPosition(banners.getChildAt(i)) == banners.getCurrentItem()) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf((Activity) layout.getContext()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The event page receives the ad's url in the extra the viewer reads.
        assertEquals(ad.url, detail.getStringExtra("extra.PAGE_URL"));
    }

    @Test
    public void postOpensWithCommentsAndImages() {
        Store.Member wang = neighbour("13900000025", "Neighbour Wang");
        Store.Post post = post(wang, topic(0), "Lost keys", 0, 2);
        reply(wang, post, "Found them by the gate");
        Activity main = login(Seed.MEMBER_MOBILE);
        ListView list = feed(openTab(main), 0);
        click(list, row(list, "Lost keys"));
        Activity detail = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));

        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list_view);
        assertNotNull(row(comments, "Found them by the gate"));
        // The header shows the comment count through the format string, here with 1.
        assertEquals(detail.getString(R.string.neighbour_comment_format, 1),
                ((TextView) detail.findViewById(R.id.neighbour_detail_header_text_comment)).getText().toString());

        // Tapping the second image hands the viewer the post's whole image list and index 1.
        detail.findViewById(R.id.grid_image_1).performClick();
        Activity viewer = AppDriver.follow(detail);
        assertEquals(GalleryViewerActivity.class, viewer.getClass());
        assertEquals(post.images, viewer.getIntent().getStringArrayListExtra("extra.LIST"));
        assertEquals(1, viewer.getIntent().getIntExtra("extra.ID", -1));

        // Turning the phone builds the viewer and its pages anew from what they saved.
        Activity turned = Robolectric.buildActivity(GalleryViewerActivity.class, viewer.getIntent())
                .setup().recreate().get();
        AppDriver.settle();
        assertNotNull(turned.findViewById(R.id.gallery_fragment_image));
    }

    @Test
    public void postIsLikedFromItsRowAndUnlikedFromItsPage() {
        Store.Post post = post(neighbour("13900000026", "Neighbour Zhou"), topic(0), "Cat seen", 0, 0);
        Activity main = login(Seed.MEMBER_MOBILE);
        ListView list = feed(openTab(main), 0);
        // Liking from the row is saved on the server and the row shows a count of 1.
        row(list, "Cat seen").findViewById(R.id.neighbour_item_layout_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(post.likedBy.contains(me().id));
        assertEquals("1", ((TextView) row(list, "Cat seen").findViewById(R.id.neighbour_item_text_like)).getText().toString());

        click(list, row(list, "Cat seen"));
        Activity detail = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        // Unliking on the detail page removes the like, the header shows 0 likes, and the feed row
        // goes back to the plain like label rather than "0".
        detail.findViewById(R.id.neighbour_detail_layout_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertFalse(post.likedBy.contains(me().id));
        assertEquals(detail.getString(R.string.neighbour_like_format, 0),
                ((TextView) detail.findViewById(R.id.neighbour_detail_header_text_like)).getText().toString());
        // The feed row follows the page.
        assertEquals(detail.getString(R.string.generic_like),
                ((TextView) row(list, "Cat seen").findViewById(R.id.neighbour_item_text_like)).getText().toString());
    }

    @Test
    public void postIsCommentedAndACommentAnswered() {
        Store store = AppDriver.server().store();
        Store.Member chen = neighbour("13900000027", "Neighbour Chen");
        Store.Post post = post(chen, topic(0), "Parcel for 202?", 0, 0);
        Activity main = login(Seed.MEMBER_MOBILE);
        NeighbourLayout layout = openTab(main);
        ListView list = feed(layout, 0);

        // With no comments yet, the row's comment button opens the editor.
        row(list, "Parcel for 202?").findViewById(R.id.neighbour_item_layout_comment).performClick();
        CommentEditorActivity editor = (CommentEditorActivity) AppDriver.follow(main);
        ((EditText) editor.findViewById(R.id.comment_editor_editor_content)).setText("I took it in");
        editor.onAction(7, null);
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        // The editor's result code is passed back to the main screen, which updates the row's
        // comment count to 1.
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        AppDriver.settle();
        assertEquals("1", ((TextView) row(list, "Parcel for 202?").findViewById(R.id.neighbour_item_text_comment)).getText().toString());

        // An answer to a neighbour's comment names the neighbour.
        Store.PostReply asked = reply(chen, post, "Thanks, coming");
        click(list, row(list, "Parcel for 202?"));
        Activity detail = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list_view);
        row(comments, "Thanks, coming").findViewById(R.id.comment_neighbour_item_button_reply).performClick();
        CommentEditorActivity answer = (CommentEditorActivity) AppDriver.follow(detail);
        ((EditText) answer.findViewById(R.id.comment_editor_editor_content)).setText("At the door");
        answer.onAction(7, null);
        AppDriver.advance(Duration.ofSeconds(1));
        shadowOf(detail).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), null);
        AppDriver.advance(Duration.ofSeconds(1));

        // The loop keeps the last reply in the map's iteration order, taken here as the one just
        // sent.
        Store.PostReply last = null;
        for (Store.PostReply reply : store.postReplies.values()) {
            last = reply;
        }
        assertEquals("At the door", last.content);
        // An answer to a comment stores the id of that comment's author as the member it replies
        // to.
        assertEquals(asked.memberId, last.replyToMemberId);
        assertNotNull(row(comments, "At the door"));
    }

    @Test
    public void ownCommentIsWithdrawnAfterTheConfirm() {
        Store store = AppDriver.server().store();
        Store.Post post = post(neighbour("13900000028", "Neighbour Sun"), topic(0), "Noise last night", 0, 0);
        Store.PostReply mine = reply(me(), post, "Sorry, a party");
        Activity main = login(Seed.MEMBER_MOBILE);
        ListView list = feed(openTab(main), 0);
        click(list, row(list, "Noise last night"));
        Activity detail = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list_view);

        row(comments, "Sorry, a party").findViewById(R.id.comment_neighbour_item_button_withdraw).performClick();
        // The withdraw button opens a confirm dialog; its message is looked for in the dialog's
        // whole view tree.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), detail.getString(R.string.dialog_message_comment_withdraw)));
        confirm.findViewById(R.id.sky_dialog_button_positive).performClick();
        AppDriver.advance(Duration.ofSeconds(1));

        // After the confirm the reply is gone from the store and the list, and the header count
        // drops to 0.
        assertFalse(store.postReplies.containsKey(mine.id));
        assertEquals(null, row(comments, "Sorry, a party"));
        assertEquals(detail.getString(R.string.neighbour_comment_format, 0),
                ((TextView) detail.findViewById(R.id.neighbour_detail_header_text_comment)).getText().toString());
    }

    @Test
    public void postIsPublishedWithPhotosAndHeadsTheFeed() throws Exception {
        Store store = AppDriver.server().store();
        gallery(3);
        Activity main = login(Seed.MEMBER_MOBILE);
        NeighbourLayout layout = openTab(main);
        layout.findViewById(R.id.neighbour_button_publish).performClick();
        NeighbourEditorActivity editor = (NeighbourEditorActivity) AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        ((GridView) editor.findViewById(R.id.neighbour_editor_grid_tag)).performItemClick(null, 1, 1);
        ((EditText) editor.findViewById(R.id.neighbour_editor_editor_content)).setText("Selling a pram");
        editor.findViewById(R.id.grid_image_0).performClick();
        // Photos 0 and 2 are picked, so the editor holds two image uris.
        pickFromGallery(editor, 0, 2);
        assertEquals(2, editor.imageUris.size());

        int posts = store.posts.size();
        editor.onAction(7, null);
        // Three seconds cover the image uploads and the post request before the editor finishes.
        AppDriver.advance(Duration.ofSeconds(3));
        assertTrue(editor.isFinishing());
        assertEquals(posts + 1, store.posts.size());
        Store.Post post = null;
        // The last post in the map's iteration order is taken as the new one, with the chosen
        // topic, two images and the seed member as author.
        for (Store.Post each : store.posts.values()) {
            post = each;
        }
        assertEquals("Selling a pram", post.content);
        assertEquals(topic(1), post.topicId);
        assertEquals(2, post.images.size());
        assertEquals(me().id, post.memberId);

        ListView list = feed(layout, 0);
        // The first row after the header views is the new post.
        assertEquals("Selling a pram", ((TextView) list.getChildAt(list.getHeaderViewsCount())
                .findViewById(R.id.neighbour_item_text_content)).getText().toString());
    }

    @Test
    public void postIsSharedToWeChat() {
        Store.Post post = post(neighbour("13900000030", "Neighbour Ma"), topic(0), "Spring clean on Sunday", 0, 0);
        Activity main = login(Seed.MEMBER_MOBILE);
        ListView list = feed(openTab(main), 0);
        row(list, "Spring clean on Sunday").findViewById(R.id.neighbour_item_layout_share).performClick();
        Activity share = AppDriver.follow(main);
        // sentRequests is static and keeps growing across tests, so the count before the tap is
        // the baseline.
        int sent = WXAPIFactory.sentRequests.size();
        share.findViewById(R.id.share_button_wechat_timeline).performClick();

        assertTrue(share.isFinishing());
        assertEquals(sent + 1, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("Spring clean on Sunday", req.message.title);
        // The shared page url is the server's base url, then share/posts/ and the post id.
        assertEquals(AppDriver.server().baseUrl() + "share/posts/" + post.id,
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void timelineListsOnlyMyPosts() {
        post(neighbour("13900000031", "Neighbour He"), topic(0), "Not mine", 0, 0);
        Store.Post mine = post(me(), topic(1), "My old lamp", 0, 0);
        Activity main = login(Seed.MEMBER_MOBILE);
        openTab(main).findViewById(R.id.sky_action_bar_text_action_right).performClick();
        Activity timeline = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));

        // The timeline's list sits inside a ZoomListView and is reached through getPullRootView.
        ListView list = (ListView) ((ZoomListView) timeline.findViewById(R.id.neighbour_timeline_scroll_content)).getPullRootView();
        assertNotNull(row(list, "My old lamp"));
        assertEquals(null, row(list, "Not mine"));
        row(list, "My old lamp").findViewById(R.id.neighbour_item_layout_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(mine.likedBy.contains(me().id));

        // With a second page loaded, a pull to refresh starts again from the first page.
        for (int i = 0; i < 10; i++) {
            // Ten more posts are added so the member's posts fill more than one page.
            post(me(), topic(0), "Note " + i, 0, 0);
        }
        NeighbourTimelineActivity activity = (NeighbourTimelineActivity) timeline;
        ZoomListView zoom = (ZoomListView) timeline.findViewById(R.id.neighbour_timeline_scroll_content);
        // Refresh, load more, then refresh again: the count grows on load more and returns to the
        // first page's count after the refresh.
        activity.onRefresh(zoom);
        AppDriver.advance(Duration.ofSeconds(1));
        int firstPage = list.getCount();
        activity.onLoadMore(zoom);
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(list.getCount() > firstPage);
        activity.onRefresh(zoom);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(firstPage, list.getCount());
    }

    @Test
    public void commentsReceivedAndMadeHaveTheirPages() {
        Store.Member gao = neighbour("13900000032", "Neighbour Gao");
        reply(gao, post(me(), topic(0), "Who has a ladder?", 0, 0), "I do, flat 102");
        reply(me(), post(gao, topic(0), "Choir practice", 0, 0), "Count me in");
        Activity main = login(Seed.MEMBER_MOBILE);
        openTab(main).findViewById(R.id.sky_action_bar_text_action_left).performClick();
        Activity comments = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));

        // Page type 1 lists comments received on the member's posts, so only the neighbour's
        // comment shows there.
        ListView received = (ListView) pager(comments.getWindow().getDecorView(), 1).findViewById(R.id.pull_refresh_list_view);
        assertNotNull(row(received, "I do, flat 102"));
        assertEquals(null, row(received, "Count me in"));
        // Switching to the mine tab loads page type 0, which lists only the member's own comments.
        comments.findViewById(R.id.comment_list_tab_mine).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        ListView made = (ListView) pager(comments.getWindow().getDecorView(), 0).findViewById(R.id.pull_refresh_list_view);
        assertNotNull(row(made, "Count me in"));
        assertEquals(null, row(made, "I do, flat 102"));
    }

    /** The comment page of the given type: 1 received, 0 made. */
    static View pager(View view, int type) {
        // Searches the tree depth first and returns the first CommentListPager whose neighbourId
        // equals the type.
        if (view instanceof CommentListPager && ((CommentListPager) view).neighbourId == type) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = pager(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void activityOpensItsPageSignedIn() throws Exception {
        Store store = AppDriver.server().store();
        synchronized (store) {
            // The event is added under the store's lock in the seed member's area, so it shows in
            // the seed member's event list.
            store.addEvent(me().defaultAreaId, 1, "Dumpling night", "Fri 18:00", "Club room", null, null);
        }
        Activity main = login(Seed.MEMBER_MOBILE);
        openTab(main).findViewById(R.id.neighbour_layout_event).performClick();
        Activity events = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        ListView list = (ListView) events.findViewById(R.id.pull_refresh_list_view);
        click(list, row(list, "Dumpling night"));
        Activity page = AppDriver.follow(events);
        AppDriver.advance(Duration.ofSeconds(1));

        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webpage_web_view)).getLastLoadedUrl();
        // The page's cookie holds the ticket grant the local account record keeps, under the name
        // TGC.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertEquals("TGC=" + new AccountDao(page).getBean().getTicketGrant(), cookie);
        // Fetching the page with that cookie shows the server renders it for the signed-in member.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        try (InputStream in = connection.getInputStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("Dumpling night"));
            assertTrue(html.contains("Signed in as Resident"));
        }
    }
}
