/*
 * Logs in through LoginActivity against the fake server and checks what the app keeps locally
 * through AccountDao against the server's grant tickets and sessions. submit fills both fields,
 * taps log in and waits three simulated seconds so any reply has arrived. One test separates the
 * checks made before any request, proven by an unchanged ticket count, from the server's refusal.
 * Another deletes the session behind the app's token to make the next request fail as expired.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    /** Types the phone and password into the login screen and taps Log in. */
    private static void submit(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(password);
        login.findViewById(R.id.login_button_login).performClick();
        // Three simulated seconds let the login reply arrive before the caller asserts.
        AppDriver.advance(Duration.ofSeconds(3));
    }

    @Test
    public void memberWithHomeLogsInToMainScreen() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        submit(login, Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        Activity next = AppDriver.follow(login);
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());

        // The saved account is read back through the next activity's context.
        AccountBean account = new AccountDao(next).getBean();
        Store store = AppDriver.server().store();
        assertTrue(account.isLogin());
        assertEquals(Seed.MEMBER_MOBILE, account.getPhone());
        // The stored grant ticket and token must both match the server's records for this member.
        assertTrue(store.grantTickets.containsKey(account.getTicketGrant()));
        assertEquals(store.memberByMobile(Seed.MEMBER_MOBILE), store.memberForToken(account.getToken()));
        assertEquals("Resident", account.getNickname());
        assertEquals("Garden Court", account.getSubdistrictName());
    }

    @Test
    public void loginIsRefusedByTheAppOrTheServer() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        // The ticket count is taken first so the local rejections can be shown to send nothing to
        // the server.
        int tickets = AppDriver.server().store().grantTickets.size();

        // A ten-digit number is rejected on the phone without a request.
        submit(login, "1380013800", Seed.MEMBER_PASSWORD);
        assertEquals(login.getString(R.string.generic_invalid_phone), ShadowToast.getTextOfLatestToast());
        submit(login, Seed.MEMBER_MOBILE, "12345");
        // A five-character password fails the six-character minimum named in the toast.
        assertEquals(login.getString(R.string.account_invalid_password_length_format, 6), ShadowToast.getTextOfLatestToast());
        assertEquals(tickets, AppDriver.server().store().grantTickets.size());

        // A well-formed but wrong password reaches the server. The server's message is shown, no
        // screen is started and the account stays logged out.
        submit(login, Seed.MEMBER_MOBILE, "654321");
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new AccountDao(login).getBean().isLogin());

        ((EditText) login.findViewById(R.id.login_editor_password)).setText("");
        // With the password empty, the log in button is disabled.
        assertFalse(login.findViewById(R.id.login_button_login).isEnabled());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        submit(login, Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
        Activity main = AppDriver.follow(login);
        main.findViewById(R.id.member_layout_profile).performClick();
        Activity profile = AppDriver.follow(main);
        profile.findViewById(R.id.profile_entry_layout_nickname).performClick();
        Activity name = AppDriver.follow(profile);

        // Deleting the server session for the app's token makes the nickname commit fail as
        // expired.
        AppDriver.server().store().sessions.remove(new AccountDao(name).getBean().getToken());
        ((EditText) name.findViewById(R.id.profile_name_editor_name)).setText("Late");
        name.findViewById(R.id.profile_name_button_commit).performClick();
        AppDriver.advance(Duration.ofSeconds(3));

        assertEquals(name.getString(R.string.account_token_expired), ShadowToast.getTextOfLatestToast());
        // Every open screen finishes and login is started from the application context. The local
        // account is then logged out and its token cleared.
        assertTrue(main.isFinishing() && profile.isFinishing() && name.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AccountBean account = new AccountDao(name).getBean();
        assertFalse(account.isLogin());
        assertNull(account.getToken());
    }
}
