/*
 * Drives the app's start through AppDriver: startApp launches the splash screen, lets three
 * seconds pass, checks the splash is finishing and returns the screen it opened. passWizard swipes
 * the wizard to its last page and taps next. The tests chain these to see where a first start, a
 * second start and a logged-in member land.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.server.Seed;
import com.lorravel.frame.widget.BannerLayout;

import org.junit.Test;

import java.time.Duration;

/** The start: SplashActivity routes a person to the wizard, the login or the main screen. */
public class StartTest extends AppTest {

    private static Activity startApp() {
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        AppDriver.advance(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return AppDriver.follow(splash);
    }

    /** Swipes to the wizard's last page and taps its button, as a person does on first run. */
    private static Activity passWizard(Activity wizard) {
        assertEquals(WizardActivity.class, wizard.getClass());
        BannerLayout banner = (BannerLayout) wizard.findViewById(R.id.wizard_banner_layout);
        View next = wizard.findViewById(R.id.wizard_button_next);
        // Swipes once fewer than the page count, starting from page 0; with 4 pages, 3 swipes.
        // Before each swipe the next button must still be hidden.
        for (int page = 1; page < banner.getItemCount(false); page++) {
            assertFalse(next.isShown());
            AppDriver.swipeLeft(banner, banner.getHeight() / 2f);
        }
        assertEquals(banner.getItemCount(false) - 1, banner.getCurrentItem());
        assertTrue(next.isShown());
        next.performClick();
        return AppDriver.follow(wizard);
    }

    @Test
    public void newUserSeesTheWizardOnceThenTheLoginScreen() {
        assertEquals(LoginActivity.class, passWizard(startApp()).getClass());

        // A second start skips the wizard and goes straight to login.
        assertEquals(LoginActivity.class, startApp().getClass());
    }

    @Test
    public void loggedInMemberWithHomeStartsOnTheMainScreen() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editor_phone)).setText(Seed.MEMBER_MOBILE);
        ((EditText) login.findViewById(R.id.login_editor_password)).setText(Seed.MEMBER_PASSWORD);
        login.findViewById(R.id.login_button_login).performClick();
        // Gives the login three seconds to finish before the app starts again.
        AppDriver.advance(Duration.ofSeconds(3));

        // The wizard still comes first here, but it then leads to the main screen instead of
        // login.
        assertEquals(MainActivity.class, passWizard(startApp()).getClass());
    }
}
