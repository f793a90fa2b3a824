/*
 * Tests the start of the app: the launcher shows the splash, and after a delay the splash opens
 * home with the container values loaded. A container that can't be read leaves an error dialog on
 * the splash instead. Going offline gives a network toast, and an uncaught error on another thread
 * still reaches the handler that was set before launch. Each test starts online.
 */
package com.raltazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.raltazo.daily.activities.HomeScreenActivity;
import com.raltazo.daily.activities.SplashScreenActivity;
import com.raltazo.daily.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void online() {
        Host.setOnline(true);
    }

    @Test
    public void launcherShowsTheSplashImage() {
        Activity launcher = Host.launch();

        assertTrue(launcher instanceof SplashScreenActivity);
        View splash = launcher.findViewById(R.id.splash_daily);
        assertNotNull(splash);
        assertTrue(splash.isShown());
    }

    @Test
    public void splashKeepsTheContainerValuesAndOpensHomeAfterThreeSeconds() {
        Activity splash = Host.launch();
        // Three seconds is the delay the test expects before the splash starts home and finishes.
        Host.runFor(Duration.ofSeconds(3));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Both values come from the default container the splash loads.
        assertEquals("Latest", BHApplication.get().getContainerValues().getTabLatest());
        assertEquals(7, BHApplication.get().getContainerValues().getSettingsEditionDaysBack());
    }

    @Test
    @Config(shadows = UnreadableRawResources.class)
    public void unreadableContainerShowsTheErrorDialogAndStays() {
        Activity splash = Host.launch();
        // Five seconds is longer than the normal three-second delay, so a home start would already
        // have happened if the failure did not stop it.
        Host.runFor(Duration.ofSeconds(5));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.container_failure), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /** Resources whose raw files can't be opened, as with a broken default container. */
    @Implements(Resources.class)
    public static class UnreadableRawResources extends ShadowResources {
        /**
         * Overrides openRawResource(int) for every id, not only the container's.
         */
        @Implementation
        protected InputStream openRawResource(int id) {
            throw new Resources.NotFoundException("unreadable " + id);
        }
    }

    @Test
    public void offlineSplashShowsTheNetworkError() {
        Host.setOnline(false);

        Host.launch();

        assertEquals(BHApplication.get().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncaughtErrorsAfterTheSplashStillReachTheHandlerBeforeIt() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        // Records errors instead of the default handling, so the test can see whether the app's
        // handler passes them on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> reported.add(error));
        try {
            Host.launch();
            IllegalStateException crash = new IllegalStateException("crash");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();

            // The crash must reach the recorder exactly once, after the launch has run.
            assertEquals(Collections.singletonList(crash), reported);
        } finally {
            // Restores the handler so later tests in the same JVM are not left with the recorder.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
