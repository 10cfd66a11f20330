package com.dorneno.community;

import android.app.Activity;
import android.view.View;

import com.dorneno.community.ui.LoginActivity;
import com.dorneno.community.ui.SplashActivity;
import com.dorneno.community.ui.WizardActivity;
import com.lorravel.frame.widget.BannerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start, as the README runs it: Android (Robolectric here) creates BaseApplication and
 * the launcher SplashActivity; the app then routes on by itself. Each screen it reaches is printed
 * and saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void host() {
        AppDriver.server();
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch(SplashActivity.class, null);
        for (int i = 1; screen != null && i <= 5; i++) {
            String name = i + "-" + screen.getClass().getSimpleName();
            AppDriver.screenshot(screen, name);
            System.out.println("screen " + name + " (target/screens/" + name + ".png)");
            AppDriver.advance(Duration.ofSeconds(8));
            if (screen instanceof WizardActivity) {
                // A person swipes to the wizard's last page and taps its button once it shows.
                BannerLayout banner = (BannerLayout) screen.findViewById(R.id.wizard_banner_layout);
                for (int page = 1; page < banner.getItemCount(false); page++) {
                    AppDriver.swipeLeft(banner, banner.getHeight() / 2f);
                }
                AppDriver.screenshot(screen, name + "-last-page");
                System.out.println("screen " + name + "-last-page (target/screens/" + name + "-last-page.png)");
                View next = screen.findViewById(R.id.wizard_button_next);
                if (next.isShown()) {
                    next.performClick();
                    AppDriver.settle();
                }
            }
            if (screen instanceof LoginActivity) {
                // A person who forgot the password opens its recovery, a screen with a title bar.
                screen.findViewById(R.id.login_button_forget).performClick();
            }
            screen = AppDriver.follow(screen);
        }
    }
}
