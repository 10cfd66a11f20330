package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.server.Seed;

import org.junit.Test;

import java.time.Duration;

public class LoginTest extends AppTest {

    @Test
    public void memberWithHomeLogsInToMainScreen() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(Seed.MEMBER_MOBILE);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(Seed.MEMBER_PASSWORD);
        login.findViewById(R.id.login_button_login).performClick();
        AppDriver.advance(Duration.ofSeconds(3));
        Activity next = AppDriver.follow(login);
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals(Seed.MEMBER_MOBILE, new AccountDao(next).getBean().getPhone());
    }
}
