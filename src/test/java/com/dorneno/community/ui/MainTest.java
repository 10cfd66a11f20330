/*
 * Exercises the splash advert and the main screen's tabs, access intro, push dialog, back key and
 * steward header against the fake server. logIn waits one simulated second after login so the
 * first page has loaded. page reads tab pages by child index, and assertShown expects exactly one
 * of four to be visible. The splash test relies on the first launch keeping the advert image for
 * the second. The steward test adds a centre to the store and removes it in finally, so the store
 * is left as seeded even when an assert fails.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.frame.widget.RichDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start's advert and the main screen: its tabs, the access intro, pushes, back and the steward header. */
public class MainTest extends AppTest {

    private static MainActivity logIn() {
        MainActivity main = (MainActivity) AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        AppDriver.advance(Duration.ofSeconds(1));
        return main;
    }

    /** The page of the given tab, in the order MainActivity adds them. */
    private static View page(MainActivity main, int index) {
        // Pages are read as children of the tab layout by index, so index 0 is the home page that
        // holds the steward header.
        return ((ViewGroup) main.findViewById(R.id.sky_tab_layout_tab)).getChildAt(index);
    }

    /**
     * Exactly the page at index is visible and the other three are gone; the index is named in any
     * failure message.
     */
    private static void assertShown(MainActivity main, int index) {
        for (int i = 0; i < 4; i++) {
            assertEquals("page " + i, i == index ? View.VISIBLE : View.GONE, page(main, i).getVisibility());
        }
    }

    @Test
    public void splashShowsTheCachedAdvertWithACountingSkipOnTheNextStart() {
        Store store = AppDriver.server().store();
        // The first launch finds an advert image on the server and must finish within nine
        // simulated seconds.
        store.splashImage = store.saveImage("image/png", new byte[] {1});
        Activity first = AppDriver.launch(SplashActivity.class, null);
        AppDriver.advance(Duration.ofSeconds(9));
        assertTrue(first.isFinishing());

        // With the image cleared on the server, the second launch can only show the advert the
        // first launch kept.
        store.splashImage = null;
        Activity next = AppDriver.launch(SplashActivity.class, null);
        AppDriver.advance(Duration.ofSeconds(3));
        TextView skip = (TextView) next.findViewById(R.id.splash_button_skip);
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_layout_advertise).getVisibility());
        // Three seconds in, skip reads 4 and one second later 3, so it counts down once a second.
        assertEquals(next.getString(R.string.splash_skip_format, 4), skip.getText().toString());
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals(next.getString(R.string.splash_skip_format, 3), skip.getText().toString());
        assertFalse(next.isFinishing());

        // Skip finishes the splash at once and opens the wizard.
        skip.performClick();
        assertTrue(next.isFinishing());
        assertEquals(WizardActivity.class, AppDriver.follow(next).getClass());
    }

    @Test
    public void tabsSwitchAndTheAccessIntroClosesForGood() {
        MainActivity main = logIn();
        View intro = main.findViewById(R.id.main_layout_access_intro);
        assertShown(main, 0);
        main.findViewById(R.id.main_tab_neighbour).performClick();
        assertShown(main, 1);
        main.findViewById(R.id.main_tab_member).performClick();
        assertShown(main, 2);
        // The access intro stays hidden until the access tab itself is opened.
        assertEquals(View.GONE, intro.getVisibility());

        main.findViewById(R.id.main_button_access).performClick();
        assertShown(main, 3);
        assertTrue(main.findViewById(R.id.main_button_access).isSelected());
        assertEquals(View.VISIBLE, intro.getVisibility());
        // Closing the intro is remembered: opening the access tab again leaves it hidden, and
        // ComplexDao's skip flag is set.
        main.findViewById(R.id.main_button_access_close).performClick();
        assertEquals(View.GONE, intro.getVisibility());

        main.findViewById(R.id.main_tab_home).performClick();
        assertShown(main, 0);
        assertFalse(main.findViewById(R.id.main_button_access).isSelected());
        main.findViewById(R.id.main_button_access).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(new ComplexDao(main).getBean().isSkipAccessIntro());
    }

    @Test
    public void pushMessageInTheIntentOpensItsDialog() {
        logIn();
        // The push flag, type, content and notify id arrive as extras; launching MainActivity with
        // them shows the content in a dialog.
        Intent push = new Intent().putExtra("extra.PUSH_MESSAGE", true).putExtra("extra.TYPE", 1)
                .putExtra("extra.CONTENT", "The lift in Building 1 is fixed").putExtra("extra.NOTIFY_ID", 7);
        MainActivity main = AppDriver.launch(MainActivity.class, push);

        RichDialog dialog = (RichDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The lift in Building 1 is fixed", dialog.getMessageView().getText().toString());
        dialog.findViewById(R.id.sky_dialog_button_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = logIn();
        // A single back press only shows the exit prompt and leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.sky_prompt_exit_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stewardHeaderPagesWithTheArrowsAndCallsThroughTheConfirm() {
        Store store = AppDriver.server().store();
        // A second centre in the member's default area, with no phone, gives the header three
        // entries together with the steward.
        Store.Centre gatehouse = new Store.Centre();
        gatehouse.id = store.nextId();
        gatehouse.areaId = store.memberByMobile(Seed.MEMBER_MOBILE).defaultAreaId;
        gatehouse.name = "Garden Court Gatehouse";
        gatehouse.address = "North gate";
        store.centres.put(gatehouse.id, gatehouse);

        try {
            MainActivity main = logIn();
            View header = page(main, 0);
            TextView name = (TextView) header.findViewById(R.id.tenement_text_name);
            View last = header.findViewById(R.id.tenement_button_last);
            View next = header.findViewById(R.id.tenement_button_next);
            assertEquals("Garden Court Property Centre", name.getText().toString());
            // The previous arrow is hidden while the first entry is shown.
            assertEquals(View.INVISIBLE, last.getVisibility());

            // Dial first opens a confirm; no call is started until its positive button is clicked.
            header.findViewById(R.id.tenement_button_dial).performClick();
            RichDialog confirm = (RichDialog) ShadowDialog.getLatestDialog();
            assertNull(shadowOf(main).getNextStartedActivity());
            confirm.findViewById(R.id.sky_dialog_button_positive).performClick();
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The call uses the first centre's number as a tel: URI.
            assertEquals("tel:010-88886666", call.getDataString());

            next.performClick();
            assertEquals("Garden Court Gatehouse", name.getText().toString());
            header.findViewById(R.id.tenement_button_dial).performClick();
            // The added centre has no phone, so dial shows a toast instead of a confirm.
            assertEquals(main.getString(R.string.tenement_empty_phone), ShadowToast.getTextOfLatestToast());

            next.performClick();
            assertEquals("Steward Wang", name.getText().toString());
            // On the last entry the next arrow is hidden; going back shows it again.
            assertEquals(View.INVISIBLE, next.getVisibility());
            last.performClick();
            last.performClick();
            assertEquals("Garden Court Property Centre", name.getText().toString());
            assertEquals(View.VISIBLE, next.getVisibility());

            // A refresh that brings fewer entries than the one shown goes back to the first.
            next.performClick();
            next.performClick();
            store.centres.remove(gatehouse.id);
            ((TenementFragment) page(main, 0)).onRefresh(null);
            AppDriver.advance(Duration.ofSeconds(1));
            assertEquals("Garden Court Property Centre", name.getText().toString());
        } finally {
            // Removes the added centre even when an assert above fails.
            store.centres.remove(gatehouse.id);
        }
    }
}
