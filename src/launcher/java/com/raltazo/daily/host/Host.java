package com.raltazo.daily.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Android does for the app, done in Robolectric: starts the stubs/ news server, sets the
 * network, starts the activities that the app asks for and runs the main looper.
 */
public final class Host {

    public static final int NEWS_SERVER_PORT = 8642;
    public static final File SUBSCRIBERS = new File("target/newsletter-subscribers.txt");

    private Host() {
    }

    /** Starts the stubs/ news server once for this JVM, unless one already answers. */
    public static synchronized void startNewsServer() throws Exception {
        if (answers()) {
            return;
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/NewsServer.java", String.valueOf(NEWS_SERVER_PORT), SUBSCRIBERS.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/news-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("The news server did not start");
        }
    }

    private static boolean answers() {
        try (Socket ignored = new Socket("localhost", NEWS_SERVER_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the app at its launcher, with the stubs/ news server up, and runs it through the splash
     * to the screen it opens.
     */
    public static <T extends Activity> T startThroughSplash() throws Exception {
        startNewsServer();
        Activity splash = launch();
        runFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Starts, in front, the activity that the intent names. */
    public static <T extends Activity> T start(Intent intent) {
        return Host.<T>controller(intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** Hands the result of a finished activity back to the activity that started it for a result. */
    public static void deliverResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Runs the main looper for the given time of the device's clock. */
    public static void runFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds, as answers from other threads come in. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(15);
        }
        throw new AssertionError("Timed out waiting");
    }
}
