package com.app.qnatv;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (see the README): the stand-in service, then the launcher, followed as
 * Android would until a screen starts no other; prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity screen = new AppHarness().launch();
        AppHarness.settle();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHarness.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
