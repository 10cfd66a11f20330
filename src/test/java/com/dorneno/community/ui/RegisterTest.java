/*
 * Drives the login, registration and password-recovery screens end to end under Robolectric
 * against the server reached through AppDriver, checking toasts, finished screens and the server's
 * store. The helpers type into fields and click, then move the driven clock so requests and their
 * callbacks finish before any assertion runs. The SMS captcha is read back from the server with
 * captchaFor, so a captcha must have been issued for a number before its code can be typed. Each
 * test works with its own mobile number, so members it writes to the store stay apart from those
 * of other tests.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registering and recovering a password, both with an SMS captcha, then logging in. */
public class RegisterTest extends AppTest {

    /**
     * Replaces the field's text at once without moving the clock, so text watchers run but no
     * request is started.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then lets three seconds of driven time pass so the request the click starts and its
     * response handling complete.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The captcha assertions depend on this exact span: after it the countdown button reads
        // its 56 tick.
        AppDriver.advance(Duration.ofSeconds(3));
    }

    /** Presses the keyboard's done key in a field, as a person does to submit a form. */
    private static void done(Activity activity, int id) {
        ((TextView) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs what the editor action queued, so the validation toast it raises can be read right
        // after.
        AppDriver.settle();
    }

    /**
     * Only the most recent toast is returned, so each assertion must follow the action that should
     * raise it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in and answers the screen the login screen opened next, without starting it. */
    private static String logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_editor_phone, mobile);
        type(login, R.id.login_editor_password, password);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        // Consumes the recorded start, so a later logIn sees only screens opened after it. The
        // result is null when login fails and opens nothing.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A member the server already knows, without a home. */
    private static void registerInStore(String mobile, String password) {
        Store store = AppDriver.server().store();
        // The lock is held so that nextId and the members map change together for any other code
        // locking on the store.
        synchronized (store) {
            Store.Member member = new Store.Member();
            // No default house is set, which is why logging in as this member leads to
            // BindEntryActivity.
            member.id = store.nextId();
            member.mobile = mobile;
            member.password = password;
            member.name = "Neighbour";
            store.members.put(member.id, member);
        }
    }

    @Test
    public void newMemberRegistersWithSmsCaptchaThenLogsInToBindHome() {
        String mobile = "13510000401";
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        login.findViewById(R.id.login_button_register).performClick();
        // Starts the activity the login screen requested and returns it.
        Activity register = AppDriver.follow(login);
        type(register, R.id.register_editor_phone, mobile);
        tap(register, R.id.register_button_captcha);

        // After tap's three seconds the button is disabled and shows the countdown at 56.
        Button captcha = (Button) register.findViewById(R.id.register_button_captcha);
        assertFalse(captcha.isEnabled());
        assertEquals(register.getString(R.string.account_captcha_tick_format, 56), captcha.getText().toString());
        // Idling sixty seconds runs the countdown out, so the button is enabled again with its
        // retrieve label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(captcha.isEnabled());
        assertEquals(register.getString(R.string.account_captcha_retrieve), captcha.getText().toString());

        // The server's own code for this number, so the registration request passes the captcha
        // check.
        type(register, R.id.register_editor_captcha, AppDriver.server().captchaFor(mobile));
        type(register, R.id.register_editor_password, "secret1");
        tap(register, R.id.register_button_register);
        assertEquals("Registered", toast());
        // A successful registration finishes the register screen, leaving the login screen held in
        // login to be used next.
        assertTrue(register.isFinishing());

        // A member without a home is sent on to pick an identity and bind one.
        assertEquals(BindEntryActivity.class.getName(), logIn(login, mobile, "secret1"));
        // The login screen finishes once it has forwarded to the next screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksItsFieldsAndTheServerChecksTheCaptcha() {
        String mobile = "13510000402";
        Activity register = AppDriver.launch(RegisterActivity.class, null);
        // The app's phone check rejects this number, so no captcha is ever issued for it, as the
        // null check below shows.
        type(register, R.id.register_editor_phone, "2360013600");
        tap(register, R.id.register_button_captcha);
        assertEquals(register.getString(R.string.generic_invalid_phone), toast());
        assertNull(AppDriver.server().captchaFor("2360013600"));

        type(register, R.id.register_editor_phone, mobile);
        type(register, R.id.register_editor_password, "secret1");
        // Submitting with the done key before any captcha was requested reports the missing
        // request first, ahead of the other checks.
        done(register, R.id.register_editor_password);
        assertEquals(register.getString(R.string.account_invalid_captcha_get), toast());

        // A captcha is now issued but the field is still empty, so the message changes to asking
        // for the code.
        tap(register, R.id.register_button_captcha);
        done(register, R.id.register_editor_password);
        assertEquals(register.getString(R.string.account_invalid_captcha_edit), toast());
        String code = AppDriver.server().captchaFor(mobile);
        // Swaps the first digit for a different one, keeping the length, so the code passes local
        // checks but is wrong. For example, 123456 becomes 923456 and 987654 becomes 087654.
        type(register, R.id.register_editor_captcha, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        type(register, R.id.register_editor_password, "se1");
        done(register, R.id.register_editor_password);
        // Three characters against the minimum of six given to the format.
        assertEquals(register.getString(R.string.account_invalid_password_length_format, 6), toast());
        type(register, R.id.register_editor_password, "sec ret1");
        done(register, R.id.register_editor_password);
        assertEquals(register.getString(R.string.account_invalid_password_whitespace), toast());
        // A password with whitespace is rejected and the password field is cleared.
        assertEquals("", ((EditText) register.findViewById(R.id.register_editor_password)).getText().toString());

        type(register, R.id.register_editor_password, "secret1");
        // Every local check now passes, so the wrong code reaches the server, whose own message
        // comes back. The screen stays open and no member is created.
        tap(register, R.id.register_button_register);
        assertEquals("Wrong or expired captcha", toast());
        assertFalse(register.isFinishing());
        assertNull(AppDriver.server().store().memberByMobile(mobile));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCaptchaThenLogsIn() {
        String mobile = "13510000403";
        // The member exists only in the store, with old password oldpass1 and no house.
        registerInStore(mobile, "oldpass1");
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        login.findViewById(R.id.login_button_forget).performClick();
        Activity phone = AppDriver.follow(login);
        type(phone, R.id.recovery_phone_editor_phone, mobile);
        // The phone screen accepts a registered number and opens the password screen for a result.
        tap(phone, R.id.recovery_phone_button_next);
        // Peeked rather than taken, so follow can still start it, and the same intent later
        // carries the result back.
        Intent forPassword = shadowOf(phone).peekNextStartedActivityForResult().intent;
        Activity password = AppDriver.follow(phone);
        // The code was already issued when this screen opened, so its captcha button starts
        // disabled and captchaFor returns a code with no further tap.
        assertFalse(password.findViewById(R.id.recovery_password_button_captcha).isEnabled());

        type(password, R.id.recovery_password_editor_captcha, AppDriver.server().captchaFor(mobile));
        type(password, R.id.recovery_password_editor_password_i, "newpass1");
        type(password, R.id.recovery_password_editor_password_ii, "newpass1");
        tap(password, R.id.recovery_password_button_commit);
        assertEquals("Password reset", toast());
        assertTrue(password.isFinishing());
        // Handing the password screen's result back makes the phone screen finish too, leaving the
        // login screen in front.
        shadowOf(phone).receiveResult(forPassword, shadowOf(password).getResultCode(), null);
        assertTrue(phone.isFinishing());

        // The old password now fails: nothing opens and the server's message is shown.
        assertNull(logIn(login, mobile, "oldpass1"));
        assertEquals("Wrong mobile number or password", toast());
        assertEquals(BindEntryActivity.class.getName(), logIn(login, mobile, "newpass1"));
    }

    @Test
    public void recoveryChecksThePhoneAndTheNewPassword() {
        Activity phone = AppDriver.launch(RecoveryPhoneActivity.class, null);
        // An unregistered number gets the server's message and no password screen is started.
        type(phone, R.id.recovery_phone_editor_phone, "13510000499");
        tap(phone, R.id.recovery_phone_button_next);
        assertEquals("This mobile number is not registered", toast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        // Opens the password screen directly for the member from Seed, passing the number under
        // the extra.PHONE key.
        Intent intent = new Intent(phone, RecoveryPasswordActivity.class);
        intent.putExtra("extra.PHONE", Seed.MEMBER_MOBILE);
        Activity password = AppDriver.launch(RecoveryPasswordActivity.class, intent);
        // This code is never checked, because local checks fail before any request is sent.
        type(password, R.id.recovery_password_editor_captcha, "123456");
        type(password, R.id.recovery_password_editor_password_i, "newpass1");
        type(password, R.id.recovery_password_editor_password_ii, "newpass2");
        done(password, R.id.recovery_password_editor_password_ii);
        assertEquals(password.getString(R.string.account_invalid_password_different), toast());
        // Mismatched passwords clear the first password field.
        assertEquals("", ((EditText) password.findViewById(R.id.recovery_password_editor_password_i)).getText().toString());
        type(password, R.id.recovery_password_editor_password_i, "new pass");
        type(password, R.id.recovery_password_editor_password_ii, "new pass");
        done(password, R.id.recovery_password_editor_password_ii);
        assertEquals(password.getString(R.string.account_invalid_password_whitespace), toast());
        assertFalse(password.isFinishing());
        // The member's password is still the one from Seed, so no reset reached the server.
        assertEquals(Seed.MEMBER_PASSWORD, AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE).password);
    }
}
