/*
 * Tests the profile screen opened from Main: changing the nickname, changing the password, and
 * logging out. Each test checks the screen, the local account read through AccountDao, and the
 * server's Store. Each test creates its own member with a distinct mobile through addMember, then
 * openProfile logs in and follows into the profile. Child screens are reached with
 * AppDriver.follow, and their results are handed back to the profile with Robolectric's
 * receiveResult.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The profile screen reached from the Me tab: nickname, password and logout. */
public class ProfileEntryTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Three seconds cover a server request and its reply, so the resulting toast or finish can
        // be asserted.
        AppDriver.advance(Duration.ofSeconds(3));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A member the server knows, sharing the seed member's home, so that login leads to Main. */
    private static void addMember(String mobile, String password) {
        Store store = AppDriver.server().store();
        // The member is built and inserted under the store's lock, so any code that also locks the
        // store never sees the maps half changed.
        synchronized (store) {
            Store.Member seed = store.memberByMobile(Seed.MEMBER_MOBILE);
            Store.Member member = new Store.Member();
            member.id = store.nextId();
            member.mobile = mobile;
            member.password = password;
            member.name = "Neighbour";
            // The new member gets the seed member's default house, as spouse, and the seed
            // member's default area. openProfile asserts that login then lands on MainActivity.
            member.houses.put(seed.defaultHouseId, "spouse");
            member.defaultHouseId = seed.defaultHouseId;
            member.defaultAreaId = seed.defaultAreaId;
            store.members.put(member.id, member);
        }
    }

    /** Logs in from the login screen and answers the screen the login leads to, started. */
    private static Activity logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_editor_phone, mobile);
        type(login, R.id.login_editor_password, password);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        // Answers null when the login started no activity. changedPasswordReplacesTheOldOne relies
        // on this null for a refused login.
        return AppDriver.follow(login);
    }

    /** Logs in a new member with a home and opens Me → profile. */
    private static Activity openProfile(String mobile, String password) {
        addMember(mobile, password);
        Activity main = AppDriver.logIn(mobile, password);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.member_layout_profile).performClick();
        return AppDriver.follow(main);
    }

    @Test
    public void nicknameChangeShowsOnProfile() {
        Activity profile = openProfile("13510000471", "secret1");
        assertEquals("Neighbour", ((TextView) profile.findViewById(R.id.profile_entry_text_name)).getText().toString());
        profile.findViewById(R.id.profile_entry_layout_nickname).performClick();
        // The intent is peeked before follow, so receiveResult below can match the request that
        // started the name screen.
        Intent forName = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity name = AppDriver.follow(profile);
        type(name, R.id.profile_name_editor_name, "Neighbour Li");
        tap(name, R.id.profile_name_button_commit);
        assertEquals("Nickname saved", toast());
        assertTrue(name.isFinishing());
        // Hands back the name screen's result code with no data. The new nickname must then appear
        // on the profile, in the local account, and on the server.
        shadowOf(profile).receiveResult(forName, shadowOf(name).getResultCode(), null);

        assertEquals("Neighbour Li", ((TextView) profile.findViewById(R.id.profile_entry_text_name)).getText().toString());
        assertEquals("Neighbour Li", new AccountDao(profile).getBean().getNickname());
        assertEquals("Neighbour Li", AppDriver.server().store().memberByMobile("13510000471").name);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        Activity profile = openProfile("13510000481", "secret1");
        profile.findViewById(R.id.profile_entry_layout_password).performClick();
        Activity password = AppDriver.follow(profile);
        type(password, R.id.password_editor_password_old, "secret1");
        type(password, R.id.password_editor_password_i, "secret2");
        type(password, R.id.password_editor_password_ii, "secret2");
        tap(password, R.id.password_button_commit);
        assertEquals("Password changed", toast());
        assertTrue(password.isFinishing());
        assertEquals("secret2", new AccountDao(profile).getBean().getPassword());

        // The token is read before logout, since logout clears it from the local account.
        String token = new AccountDao(profile).getBean().getToken();
        tap(profile, R.id.profile_entry_button_logout);
        assertNull(AppDriver.server().store().memberForToken(token));
        LoginActivity login = (LoginActivity) AppDriver.follow(profile);
        // The same login screen is reused. The old password starts nothing and gives the
        // wrong-credentials toast, while the new one leads to Main.
        assertNull(logIn(login, "13510000481", "secret1"));
        assertEquals("Wrong mobile number or password", toast());
        assertEquals(MainActivity.class, logIn(login, "13510000481", "secret2").getClass());
    }

    @Test
    public void passwordFormChecksItsFieldsAndTheServerTheOldPassword() {
        Activity profile = openProfile("13510000482", "secret1");
        profile.findViewById(R.id.profile_entry_layout_password).performClick();
        Activity password = AppDriver.follow(profile);
        // Each row holds the old password, the new one, the repeated one, and the expected toast.
        // In each row one field is wrong and the others would pass.
        String[][] cases = {
                {"", "secret2", "secret2", password.getString(R.string.account_invalid_password_old)},
                {"secr", "secret2", "secret2", password.getString(R.string.account_invalid_password_length_format_old, 6)},
                {"secret1", "", "secret2", password.getString(R.string.account_invalid_password_new)},
                {"secret1", "sec2", "sec2", password.getString(R.string.account_invalid_password_length_format, 6)},
                {"secret1", "secret2", "secret3", password.getString(R.string.account_invalid_password_different)},
                {"secret1", "secret 2", "secret 2", password.getString(R.string.account_invalid_password_whitespace)},
        };
        for (String[] c : cases) {
            type(password, R.id.password_editor_password_old, c[0]);
            type(password, R.id.password_editor_password_i, c[1]);
            type(password, R.id.password_editor_password_ii, c[2]);
            ((TextView) password.findViewById(R.id.password_editor_password_ii)).onEditorAction(0);
            AppDriver.settle();
            assertEquals(c[3], toast());
        }
        // These fields pass the local checks, so the request reaches the server, which rejects the
        // old password. The screen stays open and the stored password is unchanged.
        type(password, R.id.password_editor_password_old, "secret9");
        type(password, R.id.password_editor_password_i, "secret2");
        type(password, R.id.password_editor_password_ii, "secret2");
        tap(password, R.id.password_button_commit);
        assertEquals("The old password is wrong", toast());
        assertFalse(password.isFinishing());
        assertEquals("secret1", AppDriver.server().store().memberByMobile("13510000482").password);
    }

    @Test
    public void logoutEndsTheLoginEvenWhenTheServerRefusesIt() {
        Activity profile = openProfile("13510000061", "secret1");
        // The server has forgotten this login, so it refuses to delete it.
        AppDriver.server().store().grantTickets.remove(new AccountDao(profile).getBean().getTicketGrant());
        tap(profile, R.id.profile_entry_button_logout);

        // Even though the server refused, logout must open LoginActivity and finish the profile.
        // It must also clear the login flag, token, ticket grant and password, while keeping the
        // phone number.
        assertEquals(LoginActivity.class, AppDriver.follow(profile).getClass());
        assertTrue(profile.isFinishing());
        AccountBean account = new AccountDao(profile).getBean();
        assertFalse(account.isLogin());
        assertNull(account.getToken());
        assertNull(account.getTicketGrant());
        assertNull(account.getPassword());
        assertEquals("13510000061", account.getPhone());
    }
}
