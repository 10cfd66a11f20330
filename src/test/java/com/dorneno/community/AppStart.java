package com.dorneno.community;

import android.app.Activity;

import com.dorneno.community.ui.SplashActivity;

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

    @Test
    public void start() throws Exception {
        AppDriver.server();
        Activity screen = AppDriver.launch(SplashActivity.class, null);
        for (int i = 1; screen != null && i <= 5; i++) {
            String name = i + "-" + screen.getClass().getSimpleName();
            AppDriver.screenshot(screen, name);
            System.out.println("screen " + name + " (target/screens/" + name + ".png)");
            AppDriver.advance(Duration.ofSeconds(8));
            screen = AppDriver.follow(screen);
        }
    }
}
