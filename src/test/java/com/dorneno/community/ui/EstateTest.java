package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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

/** My homes: the list, switching the current home after the confirm, unbinding one (PassportTest picks a room). */
public class EstateTest extends AppTest {

    private static Activity login() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(Seed.MEMBER_MOBILE);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(Seed.MEMBER_PASSWORD);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        return AppDriver.follow(login);
    }

    private static View row(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_view);
        return list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void tapRow(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_view);
        list.performItemClick(row(screen, row), row + list.getHeaderViewsCount(), 0);
        AppDriver.settle();
    }

    private static String rowName(Activity screen, int row) {
        View item = row(screen, row);
        TextView name = (TextView) item.findViewById(R.id.estate_item_text_name);
        return name.isShown() ? name.getText().toString()
                : ((TextView) item.findViewById(R.id.estate_item_text_group)).getText().toString();
    }

    private static int rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_view);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static boolean rowChecked(Activity screen, int row) {
        return ((CheckBox) row(screen, row).findViewById(R.id.estate_item_check)).isChecked();
    }

    /** Drags a row of a pull list to the left and taps the menu button it uncovers. */
    private static void swipeAndTapMenu(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_view);
        ViewGroup item = (ViewGroup) row(screen, row);
        float y = item.getTop() + item.getHeight() / 2f, x = list.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x - 40, x - list.getWidth() * 0.7f, x - list.getWidth() * 0.7f};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.settle();
        ((ViewGroup) item.getChildAt(1)).getChildAt(0).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
    }

    @Test
    public void homeIsSwitchedAfterTheConfirmAndUnbound() {
        Store store = AppDriver.server().store();
        Store.Member member = store.memberByMobile(Seed.MEMBER_MOBILE);
        int first = member.defaultHouseId;
        int second = 0;
        for (Store.House house : store.houses.values()) {
            second = house.name.equals("102") ? house.id : second;
        }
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

        tapRow(homes, 3);
        RichDialog confirm = (RichDialog) ShadowDialog.getLatestDialog();
        assertEquals(homes.getString(R.string.dialog_message_suite_check, "102"), confirm.getMessageView().getText().toString());
        confirm.findViewById(R.id.sky_dialog_button_positive).performClick();
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals("Current room changed", ShadowToast.getTextOfLatestToast());
        assertEquals(second, member.defaultHouseId);
        assertEquals("Garden CourtBuilding 1102", rowName(homes, 1));
        assertTrue(rowChecked(homes, 1));

        swipeAndTapMenu(homes, 1);
        assertEquals("Room unbound", ShadowToast.getTextOfLatestToast());
        assertFalse(member.houses.containsKey(second));
        assertEquals(first, member.defaultHouseId);
        assertEquals(2, rows(homes));
        assertEquals("Garden CourtBuilding 1101", rowName(homes, 1));
    }
}
