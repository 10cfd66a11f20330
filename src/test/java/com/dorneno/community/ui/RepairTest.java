/*
 * Exercises repairs end to end: filing one from the editor with gallery or camera photos, the
 * form's checks, the list split into open and closed pages, the detail screen, and rating a
 * resolved repair. The helpers log in as the member from Seed and walk from the main screen's
 * first tab to the editor, and from there to the list. They also write repairs straight into the
 * server's store, so the lists hold known rows. After each screen opens, the driven clock is
 * advanced so its data loads before assertions. A rating is checked in the store, then by
 * reopening the rating screen online and again with the server stopped and no network.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.data.RepairData;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.StandInServer;
import com.dorneno.community.server.Store;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.TabBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** Repairs: filing one with photos, the lists by state with a repair's detail, and rating it. */
public class RepairTest extends AppTest {

    private static MainActivity logIn() {
        // The cast holds because logging in as this member lands on the main screen.
        return (MainActivity) AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
    }

    private static RepairEditorActivity openEditor() {
        MainActivity main = logIn();
        ((ViewGroup) main.findViewById(R.id.sky_tab_layout_tab)).getChildAt(0)
                .findViewById(R.id.tenement_layout_repair).performClick();
        RepairEditorActivity editor = (RepairEditorActivity) AppDriver.follow(main);
        // One second of driven time lets the editor load the member's name and phone before
        // callers read them.
        AppDriver.advance(Duration.ofSeconds(1));
        return editor;
    }

    /** Taps the grid's add tile, picks the gallery and returns the gallery screen. */
    private static GallerySelectorActivity openGallery(RepairEditorActivity editor, int addTile) {
        // The grid's slots by index; the add tile sits in the slot after the photos already held.
        editor.findViewById(new int[] {R.id.grid_image_0, R.id.grid_image_1, R.id.grid_image_2}[addTile]).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(1);
        // Item 1 of the photo source dialog opens the gallery; capture uses item 0 for the camera.
        GallerySelectorActivity gallery = (GallerySelectorActivity) AppDriver.follow(editor);
        AppDriver.settle();
        return gallery;
    }

    /** Taps the first photos of the gallery, then Select, and hands the choice back to the editor. */
    private static void pick(RepairEditorActivity editor, GallerySelectorActivity gallery, int count) {
        // Takes the request the editor started, so the result below is matched to it.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_selector_grid);
        for (int i = 0; i < count; i++) {
            // Each call builds a fresh cell for the index and clicks it, selecting that photo.
            // With count 0 only Select is pressed.
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        gallery.findViewById(R.id.gallery_selector_button_select).performClick();
        // The gallery's result code and intent go back to the editor as if the system delivered
        // them.
        shadowOf(editor).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** Takes a photo from the grid's add tile and returns the file the camera was given. */
    /** Takes a photo as a camera app does: it is handed a content uri, writes there and answers OK. */
    private static void capture(RepairEditorActivity editor, String photo) throws IOException {
        // The add tile is the slot at the number of photos held, so this needs fewer than three
        // held photos.
        editor.findViewById(new int[] {R.id.grid_image_0, R.id.grid_image_1, R.id.grid_image_2}[editor.imageUris.size()]).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).performItemClick(0);
        // Item 0 opened the camera; its intent carries the output location in EXTRA_OUTPUT.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The editor must hand out a content uri, not a file path.
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        // The text is written as the photo's bytes, so tests can read the saved file back as text.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            out.write(photo.getBytes(StandardCharsets.UTF_8));
        }
        // RESULT_OK with no data, since the photo was written to the uri the editor supplied.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Adds a repair for the Seed member's default house straight into the store.
     */
    private static Store.Repair addRepair(String description, String state) {
        Store store = AppDriver.server().store();
        Store.Member member = store.memberByMobile(Seed.MEMBER_MOBILE);
        Store.Repair repair = new Store.Repair();
        repair.id = store.nextId();
        repair.memberId = member.id;
        repair.houseId = member.defaultHouseId;
        repair.areaName = "Garden Court";
        repair.houseName = "101";
        repair.reporter = member.name;
        repair.linkPhone = member.mobile;
        repair.description = description;
        // Creation time comes from the store's clock.
        repair.created = store.now();
        store.repairs.put(repair.id, repair);
        // The state is set through the store only after the repair is in the repairs map under its
        // id.
        store.setRepairState(repair.id, state);
        return repair;
    }

    /** Opens the editor's repair list; its pages are the open repairs, then the closed ones. */
    private static RepairListActivity openList() {
        RepairEditorActivity editor = openEditor();
        // The editor's right action bar button opens the repair list.
        editor.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        RepairListActivity list = (RepairListActivity) AppDriver.follow(editor);
        AppDriver.advance(Duration.ofSeconds(1));
        return list;
    }

    private static RepairListFragment page(RepairListActivity list, int index) {
        // Page 0 holds the open repairs and page 1 the closed ones.
        return (RepairListFragment) ((ViewPager) list.findViewById(R.id.sky_pager_view_pager)).getChildAt(index);
    }

    /**
     * Returns the repair's position in the page's loaded items, or -1 when absent. Item ids are
     * strings, so the numeric id is converted before comparing.
     */
    private static int indexOf(RepairListFragment page, Store.Repair repair) {
        for (int i = 0; i < page.getItemList().size(); i++) {
            if (page.getItemList().get(i).id.equals(String.valueOf(repair.id))) {
                return i;
            }
        }
        return -1;
    }

    private static RepairDetailActivity openDetail(RepairListActivity list, RepairListFragment page, Store.Repair repair) {
        ((ListView) page.findViewById(R.id.pull_refresh_list_view)).performItemClick(null, indexOf(page, repair), 0);
        RepairDetailActivity detail = (RepairDetailActivity) AppDriver.follow(list);
        AppDriver.advance(Duration.ofSeconds(1));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the checked index of the four answer bars, in question order.
     */
    private static int[] answers(Activity evaluate) {
        int[] ids = {R.id.repair_evaluate_tab_bar_question_1, R.id.repair_evaluate_tab_bar_question_2,
                R.id.repair_evaluate_tab_bar_question_3, R.id.repair_evaluate_tab_bar_question_4};
        int[] answers = new int[4];
        for (int i = 0; i < 4; i++) {
            answers[i] = ((TabBar) evaluate.findViewById(ids[i])).getCheckedIndex();
        }
        return answers;
    }

    @Test
    public void fileARepairWithPhotosFromTheGallery() throws Exception {
        // Prepares gallery photos; the grid count of 2 below confirms two are offered.
        NeighbourTest.gallery(2);
        RepairEditorActivity editor = openEditor();
        // The editor fills in the reporter's name and phone from the logged-in member.
        assertEquals("Resident", text(editor, R.id.repair_editor_text_name));
        assertEquals(Seed.MEMBER_MOBILE, text(editor, R.id.repair_editor_editor_phone));

        GallerySelectorActivity gallery = openGallery(editor, 0);
        assertEquals(2, ((GridView) gallery.findViewById(R.id.gallery_selector_grid)).getCount());
        pick(editor, gallery, 2);
        ((EditText) editor.findViewById(R.id.repair_editor_editor_content)).setText("The kitchen tap drips");
        editor.findViewById(R.id.repair_editor_button_commit).performClick();
        // Two seconds let the upload and the filing request complete.
        AppDriver.advance(Duration.ofSeconds(2));

        assertEquals("Repair filed", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        Store.Repair filed = null;
        // Finds the new repair by its description; if several matched, the last one seen is kept.
        for (Store.Repair repair : AppDriver.server().store().repairs.values()) {
            filed = "The kitchen tap drips".equals(repair.description) ? repair : filed;
        }
        assertEquals(Seed.MEMBER_MOBILE, filed.linkPhone);
        assertEquals("Resident", filed.reporter);
        assertEquals(2, filed.beforeImages.size());
    }

    @Test
    public void repairFormChecksThePhoneTheTextAndAtMostThreePhotos() throws Exception {
        NeighbourTest.gallery(4);
        RepairEditorActivity editor = openEditor();
        View commit = editor.findViewById(R.id.repair_editor_button_commit);
        EditText content = (EditText) editor.findViewById(R.id.repair_editor_editor_content);
        EditText phone = (EditText) editor.findViewById(R.id.repair_editor_editor_phone);
        // Commit stays disabled while the content is empty or only whitespace.
        assertFalse(commit.isEnabled());
        content.setText("   ");
        assertFalse(commit.isEnabled());

        content.setText("The hall light flickers");
        // A ten-digit phone is enough to enable commit, but the click fails the phone check, so no
        // repair is added.
        phone.setText("1380013800");
        assertTrue(commit.isEnabled());
        int repairs = AppDriver.server().store().repairs.size();
        commit.performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(editor.getString(R.string.generic_invalid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(repairs, AppDriver.server().store().repairs.size());

        GallerySelectorActivity gallery = openGallery(editor, 0);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_selector_grid);
        // Four taps against a maximum of three; the fourth raises the max amount prompt.
        for (int i = 0; i < 4; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertEquals(editor.getString(R.string.gallery_max_amount_prompt), ShadowToast.getTextOfLatestToast());
        // Only Select is pressed here, since the cells were already tapped above.
        pick(editor, gallery, 0);
        assertEquals(3, editor.imageUris.size());
        // With three photos the third slot shows its remove button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.grid_button_remove_2).getVisibility());
        // Removing the middle photo leaves two, and the third slot's remove button is hidden
        // again.
        editor.findViewById(R.id.grid_button_remove_1).performClick();
        assertEquals(2, editor.imageUris.size());
        assertEquals(View.GONE, editor.findViewById(R.id.grid_button_remove_2).getVisibility());

        // Leaving with unsaved content asks to discard, and confirming finishes the editor.
        editor.onBackPressed();
        RichDialog discard = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.dialog_message_discard), discard.getMessageView().getText().toString());
        discard.findViewById(R.id.sky_dialog_button_positive).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewCameraPhotoLeavesTheHeldOnesAlone() throws IOException {
        RepairEditorActivity editor = openEditor();
        capture(editor, "first");
        capture(editor, "second");
        // Drops the first photo, so the next capture goes into the second slot.
        editor.findViewById(R.id.grid_button_remove_0).performClick();
        capture(editor, "third");
        assertEquals(2, editor.imageUris.size());
        // The held second photo keeps its own content after a later capture, so a new photo does
        // not overwrite a held file. trim drops any trailing line break in the text read back.
        assertEquals("second", StringUtils.readFileText(new File(editor.imageUris.get(0).getPath())).trim());
        assertEquals("third", StringUtils.readFileText(new File(editor.imageUris.get(1).getPath())).trim());
    }

    @Test
    public void repairsListByStateAndOpenWithTheirPhotos() {
        Store.Repair pending = addRepair("The lift door sticks", Store.REPAIR_PENDING);
        // Gives the pending repair a filed photo for the detail screen to show.
        pending.beforeImages.add(AppDriver.server().store().saveImage("image/jpeg", new byte[] {1}));
        Store.Repair cancelled = addRepair("A window was cracked", Store.REPAIR_CANCELED);

        RepairListActivity list = openList();
        assertTrue(indexOf(page(list, 0), pending) >= 0);
        assertEquals(-1, indexOf(page(list, 0), cancelled));
        // The closed tab moves the pager to page 1.
        list.findViewById(R.id.repair_list_tab_closed).performClick();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.sky_pager_view_pager)).getCurrentItem());
        assertTrue(indexOf(page(list, 1), cancelled) >= 0);
        assertEquals(-1, indexOf(page(list, 1), pending));

        RepairDetailActivity detail = openDetail(list, page(list, 0), pending);
        assertEquals("The lift door sticks", text(detail, R.id.repair_detail_text_content));
        // The room line joins area name and house name with nothing between them: Garden Court
        // plus 101.
        assertEquals("Garden Court101", text(detail, R.id.repair_detail_text_room));
        // A pending repair shows the raw layout and hides the footer.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.repair_detail_layout_raw).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.repair_detail_layout_footer).getVisibility());
    }

    @Test
    public void rateAResolvedRepairOnceThenViewTheRating() {
        StandInServer server = AppDriver.server();
        Store.Repair repair = addRepair("The boiler is noisy", Store.REPAIR_RESOLVED);
        RepairListActivity list = openList();
        RepairDetailActivity detail = openDetail(list, page(list, 1), repair);
        // A resolved repair without a rating offers to rate it.
        assertEquals(detail.getString(R.string.repair_evaluate), text(detail, R.id.repair_detail_button_evaluate));
        detail.findViewById(R.id.repair_detail_button_evaluate).performClick();
        // Peeked so follow can start it and the result can still be delivered back later.
        Intent request = shadowOf(detail).peekNextStartedActivity();
        Activity rate = AppDriver.follow(detail);

        rate.findViewById(R.id.repair_evaluate_q1_good).performClick();
        rate.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        // With one of four questions answered the screen refuses, and no rating is saved:
        // evaluationId stays 0.
        assertEquals(rate.getString(R.string.repair_evaluate_invalid_check), ShadowToast.getTextOfLatestToast());
        assertEquals(0, repair.evaluationId);
        rate.findViewById(R.id.repair_evaluate_q2_fair).performClick();
        rate.findViewById(R.id.repair_evaluate_q3_good).performClick();
        rate.findViewById(R.id.repair_evaluate_q4_poor).performClick();
        rate.findViewById(R.id.sky_action_bar_text_action_right).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(rate.isFinishing());
        // Saving the rating moves the repair to the evaluated state.
        assertEquals(Store.REPAIR_EVALUATED, repair.state);
        Store.Evaluation evaluation = server.store().evaluations.get(repair.evaluationId);
        // Answers are stored by index: fair is 1 and poor is 2.
        assertEquals(1, evaluation.a2);
        assertEquals(2, evaluation.a4);

        // The result makes the detail reload, so its button now offers to view the rating.
        shadowOf(detail).receiveResult(request, shadowOf(rate).getResultCode(), null);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(detail.getString(R.string.repair_evaluate_view), text(detail, R.id.repair_detail_button_evaluate));
        // After the detail closes, the list item holds the new rating's id.
        detail.finish();
        RepairData.RepairItem item = page(list, 1).getItemList().get(indexOf(page(list, 1), repair));
        assertEquals(String.valueOf(repair.evaluationId), item.evaluateId);

        detail = openDetail(list, page(list, 1), repair);
        detail.findViewById(R.id.repair_detail_button_evaluate).performClick();
        Activity rating = AppDriver.follow(detail);
        AppDriver.advance(Duration.ofSeconds(1));
        // Clicked good, fair, good, poor read back as 0, 1, 0, 2, and the answers can no longer be
        // changed.
        assertEquals("[0, 1, 0, 2]", Arrays.toString(answers(rating)));
        assertFalse(rating.findViewById(R.id.repair_evaluate_q1_fair).isClickable());

        // Offline, the rating seen before shows again from the answer the app kept.
        int port = server.port();
        server.stop();
        try {
            // No active network, so the app treats itself as offline.
            shadowOf((ConnectivityManager) rating.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            rating.finish();
            detail.findViewById(R.id.repair_detail_button_evaluate).performClick();
            Activity offline = AppDriver.follow(detail);
            assertEquals("[0, 1, 0, 2]", Arrays.toString(answers(offline)));
        } finally {
            // Restarts the server even when an assertion fails.
            server.start(port);
        }
    }
}
