package com.dorneno.community.ui1tmp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorneno.community.AppDriver;
import com.dorneno.community.R;
import com.dorneno.community.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Ui1Scratch {
    static void shot(Activity a, String n) throws Exception {
        AppDriver.screenshot(a, "ui1-" + n);
        System.out.println("UI1 screen " + n + " " + a.getClass().getSimpleName());
    }
    static Activity open(Class<? extends Activity> c, Intent i, String n) throws Exception {
        try {
            Activity a = AppDriver.launch(c, i);
            AppDriver.advance(Duration.ofSeconds(3));
            shot(a, n);
            return a;
        } catch (Throwable t) {
            System.out.println("UI1 FAIL " + n + " " + t);
            t.printStackTrace(System.out);
            return null;
        }
    }

    @Test
    public void run() throws Exception {
        AppDriver.server();
        Activity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_editor_password)).setText("123456");
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(5));
        shot(login, "login-after");
        Activity main = AppDriver.follow(login);
        System.out.println("UI1 after login -> " + (main == null ? null : main.getClass().getSimpleName()));
        if (main != null) {
            AppDriver.advance(Duration.ofSeconds(5));
            shot(main, "main");
        }
        open(RegisterActivity.class, null, "register");
        open(RecoveryPhoneActivity.class, null, "recovery-phone");
        Intent rp = new Intent(); rp.putExtra("extra.PHONE", "13800138000"); rp.putExtra("extra.CAPTCHA_ID", "x");
        open(RecoveryPasswordActivity.class, rp, "recovery-password");
        open(PasswordActivity.class, null, "password");
        open(ProfileEntryActivity.class, null, "profile");
        open(ProfileNameActivity.class, null, "profile-name");
        Activity pe = open(PropertyEntryActivity.class, null, "property-entry");
        if (pe != null) { pe.findViewById(R.id.property_entry_button_pay).performClick(); AppDriver.settle(); Activity pay = AppDriver.follow(pe); if (pay != null) { AppDriver.advance(Duration.ofSeconds(3)); shot(pay, "property-payment"); } }
        open(RepairEditorActivity.class, null, "repair-editor");
        open(RepairListActivity.class, null, "repair-list");
        Intent ev = new Intent(); ev.putExtra("skyline.extra.MODE", 1); ev.putExtra("extra.ID", "1");
        open(RepairEvaluateActivity.class, ev, "repair-evaluate");
        open(CommentListActivity.class, null, "comment-list");
        open(AboutActivity.class, null, "about");
        open(FeedbackEditorActivity.class, null, "feedback");
        open(GallerySelectorActivity.class, null, "gallery-selector");
        Intent gv = new Intent(); gv.setData(android.net.Uri.parse("http://127.0.0.1/x.png"));
        open(GalleryViewerActivity.class, gv, "gallery-viewer");
        Intent wp = new Intent(); wp.putExtra("extra.TITLE", "Help"); wp.putExtra("extra.PAGE_URL", "http://127.0.0.1/");
        open(HelpActivity.class, wp, "help");
        if (main != null) {
            android.view.View v = main.findViewById(R.id.main_button_access);
            v.performClick(); AppDriver.advance(Duration.ofSeconds(2)); shot(main, "main-access");
        }
    }
}
