/*
 * Checks the rules the neighbour tab keeps: what a member with no house may do, how a like the
 * server refuses leaves a row, the publish form's limits, and who may withdraw or answer a
 * comment. It reuses NeighbourTest's static helpers to write members, posts and replies straight
 * into the server's store, then logs in and drives the feed, detail and editor screens. Each rule
 * is checked both on the screen, by view visibility and toasts, and in the store, which must be
 * left unchanged when a step is refused.
 */
package com.dorneno.community.ui;

import static com.dorneno.community.ui.NeighbourTest.click;
import static com.dorneno.community.ui.NeighbourTest.feed;
import static com.dorneno.community.ui.NeighbourTest.login;
import static com.dorneno.community.ui.NeighbourTest.me;
import static com.dorneno.community.ui.NeighbourTest.neighbour;
import static com.dorneno.community.ui.NeighbourTest.openTab;
import static com.dorneno.community.ui.NeighbourTest.post;
import static com.dorneno.community.ui.NeighbourTest.reply;
import static com.dorneno.community.ui.NeighbourTest.row;
import static com.dorneno.community.ui.NeighbourTest.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Store;
import com.lorravel.frame.widget.ActionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The rules the neighbour jobs rest on: who may like, comment and withdraw, how a failed like
 * leaves a post, and the publish form's limits.
 */
public class NeighbourRulesTest extends AppTest {

    /**
     * Taps the feed row showing the text, follows the detail screen it starts and gives it a
     * second to load its comments.
     */
    private static Activity detail(Activity main, ListView list, String content) {
        click(list, row(list, content));
        Activity detail = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        return detail;
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE count as hidden.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void visitorReadsButMayNotPostCommentOrLike() {
        // neighbour() gives the member no house, so after logging in this member only reads: the
        // publish button and both action bar actions are gone.
        Store.Member visitor = neighbour("13900000050", "Visitor Qian");
        Store.Post post = post(neighbour("13900000051", "Neighbour Lu"), topic(0), "Garage sale", 0, 0);
        reply(visitor, post, "What time?");
        Activity main = login(visitor.mobile);
        NeighbourLayout layout = openTab(main);

        assertEquals(View.GONE, layout.findViewById(R.id.neighbour_button_publish).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.sky_action_bar_text_action_left).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.sky_action_bar_text_action_right).getVisibility());
        ListView list = feed(layout, 0);
        // A like from this member is refused with the identity toast and nothing is added to the
        // post's likes.
        row(list, "Garage sale").findViewById(R.id.neighbour_item_layout_like).performClick();
        AppDriver.settle();
        assertEquals(main.getString(R.string.generic_invalid_identity), ShadowToast.getTextOfLatestToast());
        assertTrue(post.likedBy.isEmpty());

        Activity detail = detail(main, list, "Garage sale");
        View comment = row((ListView) detail.findViewById(R.id.pull_refresh_list_view), "What time?");
        assertFalse(shown(comment, R.id.comment_neighbour_item_button_withdraw));
        assertFalse(shown(comment, R.id.comment_neighbour_item_button_reply));
        // The detail footer is hidden and the member's own comment offers neither withdraw nor
        // reply.
        assertEquals(View.GONE, detail.findViewById(R.id.neighbour_detail_layout_footer).getVisibility());
    }

    @Test
    public void failedLikeLeavesThePostAsItWas() {
        Store store = AppDriver.server().store();
        Store.Post post = post(neighbour("13900000052", "Neighbour Kong"), topic(0), "Gone soon", 0, 0);
        Activity main = login(me().mobile);
        ListView list = feed(openTab(main), 0);
        // The post is removed under the store's lock after the feed has loaded, so the row is
        // still shown but the server can no longer find it.
        synchronized (store) {
            store.posts.remove(post.id);
        }
        row(list, "Gone soon").findViewById(R.id.neighbour_item_layout_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));

        // After the failure the row keeps the plain like label rather than showing a count.
        assertEquals("No such post", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.generic_like),
                ((TextView) row(list, "Gone soon").findViewById(R.id.neighbour_item_text_like)).getText().toString());
        // The next tap tries to like again rather than to unlike.
        store.posts.put(post.id, post);
        // Once the post is back, the same tap likes it, which shows the row was not left in a
        // liked state.
        row(list, "Gone soon").findViewById(R.id.neighbour_item_layout_like).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(post.likedBy.contains(me().id));
    }

    @Test
    public void publishFormKeepsItsLimits() throws Exception {
        Store store = AppDriver.server().store();
        // Ten photos go in the gallery so the picker can be pushed past the nine-photo limit.
        NeighbourTest.gallery(10);
        Activity main = login(me().mobile);
        openTab(main).findViewById(R.id.neighbour_button_publish).performClick();
        NeighbourEditorActivity editor = (NeighbourEditorActivity) AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        // The post count before the refused send; it must not change.
        int posts = store.posts.size();

        // No text: nothing is sent.
        editor.onAction(7, null);
        AppDriver.settle();
        assertEquals(editor.getString(R.string.neighbour_invalid_content), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, store.posts.size());

        // The text stops at max_content_length and the counter shows what is left.
        EditText content = (EditText) editor.findViewById(R.id.neighbour_editor_editor_content);
        int max = editor.getResources().getInteger(R.integer.max_content_length);
        // new char[n] holds n '\0' characters, so the replace gives max + 20 letters; the field
        // keeps only max of them and the counter reaches 0.
        content.setText(new String(new char[max + 20]).replace('\0', 'a'));
        assertEquals(max, content.length());
        assertEquals("0", ((TextView) editor.findViewById(R.id.neighbour_editor_text_count)).getText().toString());

        // Nine photos at most: the tenth is refused, and then no tile is left to add one.
        editor.findViewById(R.id.grid_image_0).performClick();
        Activity action = AppDriver.follow(editor);
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(1);
        Activity selector = AppDriver.follow(action);
        GridView grid = (GridView) selector.findViewById(R.id.gallery_selector_grid);
        // Views are taken from the adapter rather than the grid's children, so all ten photos can
        // be tapped whether laid out or not; the tenth gives the limit prompt.
        for (int i = 0; i < 10; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertEquals(selector.getString(R.string.gallery_max_amount_prompt), ShadowToast.getTextOfLatestToast());
        selector.findViewById(R.id.gallery_selector_button_select).performClick();
        // Results are carried back by hand, from the selector to the picker screen and from there
        // to the editor.
        shadowOf(action).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(editor).receiveResult(action.getIntent(), shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        // Nine photos are kept, and tile 8 now opens the viewer because no add tile is left.
        assertEquals(9, editor.imageUris.size());
        editor.findViewById(R.id.grid_image_8).performClick();
        assertEquals(GalleryViewerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCommentIsRefusedAndOnlyOwnCommentsWithdraw() {
        Store store = AppDriver.server().store();
        Store.Member wu = neighbour("13900000053", "Neighbour Wu");
        Store.Post post = post(wu, topic(0), "Lift is broken", 0, 0);
        reply(wu, post, "Since Monday");
        reply(me(), post, "Called the desk");
        Activity main = login(me().mobile);
        Activity detail = detail(main, feed(openTab(main), 0), "Lift is broken");
        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list_view);

        View mine = row(comments, "Called the desk");
        View theirs = row(comments, "Since Monday");
        // The member's own comment offers withdraw but not reply, and a neighbour's comment offers
        // reply but not withdraw.
        assertTrue(shown(mine, R.id.comment_neighbour_item_button_withdraw));
        assertFalse(shown(mine, R.id.comment_neighbour_item_button_reply));
        assertFalse(shown(theirs, R.id.comment_neighbour_item_button_withdraw));
        assertTrue(shown(theirs, R.id.comment_neighbour_item_button_reply));

        int replies = store.postReplies.size();
        detail.findViewById(R.id.neighbour_detail_layout_comment).performClick();
        CommentEditorActivity editor = (CommentEditorActivity) AppDriver.follow(detail);
        // Sending with no text shows the comment toast, keeps the editor open and adds no reply to
        // the store.
        editor.onAction(7, null);
        AppDriver.settle();
        assertEquals(editor.getString(R.string.comment_invalid_content), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(replies, store.postReplies.size());
    }
}
