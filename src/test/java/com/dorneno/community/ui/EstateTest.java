/*
 * Checks the homes list against the fake server's store. Before login, the seeded member is also
 * bound to the house named "102". The list is opened from the access page and its rows are read by
 * position; the houses sit at rows 1 and 3. Switching homes and unbinding one each go through a
 * RichDialog confirm, then simulated time so the server reply lands. After that, both the member
 * record in the store and the refreshed rows are checked.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.lorravel.frame.widget.RichDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My homes: the list, switching the current home after the confirm, unbinding one after its confirm (PassportTest picks a room). */
public class EstateTest extends AppTest {

    private static Activity login() {
        return AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
    }

    private static View row(Activity screen, int row) {
        return AppDriver.row(screen, R.id.pull_refresh_list_view, row);
    }

    /**
     * Returns the name text when that view is shown and the group text otherwise, so rows that
     * hide the name can still be read.
     */
    private static String rowName(Activity screen, int row) {
        View item = row(screen, row);
        TextView name = (TextView) item.findViewById(R.id.estate_item_text_name);
        return name.isShown() ? name.getText().toString()
                : ((TextView) item.findViewById(R.id.estate_item_text_group)).getText().toString();
    }

    private static boolean rowChecked(Activity screen, int row) {
        return ((CheckBox) row(screen, row).findViewById(R.id.estate_item_check)).isChecked();
    }

    @Test
    public void homeIsSwitchedAfterTheConfirmAndUnbound() {
        Store store = AppDriver.server().store();
        Store.Member member = store.memberByMobile(Seed.MEMBER_MOBILE);
        int first = member.defaultHouseId;
        int second = 0;
        // Finds the id of the house named "102"; the ternary keeps the last match and leaves 0 if
        // there is none.
        for (Store.House house : store.houses.values()) {
            second = house.name.equals("102") ? house.id : second;
        }
        // The extra binding is put on the in-memory member before login, so the first load lists
        // both houses.
        member.houses.put(second, "spouse");

        Activity main = login();
        main.findViewById(R.id.main_button_access).performClick();
        main.findViewById(R.id.main_button_access_close).performClick();
        main.findViewById(R.id.access_button_estate).performClick();
        Activity homes = AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals("Garden CourtBuilding 1101", rowName(homes, 1));
        assertTrue(rowChecked(homes, 1));
        assertEquals("Garden CourtBuilding 1102", rowName(homes, 3));
        assertFalse(rowChecked(homes, 3));

        // Tapping another home only opens the confirm; the switch happens after the positive
        // button.
        AppDriver.tapRow(homes, R.id.pull_refresh_list_view, 3);
        RichDialog confirm = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(homes.getString(R.string.dialog_message_suite_check, "102"), confirm.getMessageView().getText().toString());
        confirm.findViewById(R.id.sky_dialog_button_positive).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Current room changed", ShadowToast.getTextOfLatestToast());
        assertEquals(second, member.defaultHouseId);
        // After the switch, the new current home is the one at row 1 and is checked.
        assertEquals("Garden CourtBuilding 1102", rowName(homes, 1));
        assertTrue(rowChecked(homes, 1));

        AppDriver.swipeAndTapMenu(homes, 1);
        // The swipe alone unbinds nothing; the house stays bound until the confirm.
        assertTrue(member.houses.containsKey(second));
        confirm = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(homes.getString(R.string.dialog_message_suite_unbind, "102"), confirm.getMessageView().getText().toString());
        confirm.findViewById(R.id.sky_dialog_button_positive).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Room unbound", ShadowToast.getTextOfLatestToast());
        assertFalse(member.houses.containsKey(second));
        // Unbinding the current home sets the default back to the first house, and the list drops
        // to two rows.
        assertEquals(first, member.defaultHouseId);
        assertEquals(2, AppDriver.rows(homes));
        assertEquals("Garden CourtBuilding 1101", rowName(homes, 1));
    }
}
