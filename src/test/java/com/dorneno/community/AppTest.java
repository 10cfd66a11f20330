package com.dorneno.community;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app as Android would start it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void host() {
        AppDriver.freshServer();
    }

    @After
    public void forgetProcess() throws Exception {
        AppDriver.reset();
    }
}
