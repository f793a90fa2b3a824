package com.raltazo.daily.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.daily.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app the way Android does, in Robolectric, against the stubs/ news server: the
 * manifest's launcher activity, its main looper through the splash to Home and its Daily list,
 * then prints the text on screen. Not part of the tests; run it with
 * mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.setOnline(true);
        Activity home = Host.startThroughSplash();
        ListView daily = home.findViewById(R.id.lv_daily_news);
        Host.runUntil(() -> daily.isShown() && daily.getChildCount() > 1);
        Host.runFor(Duration.ofSeconds(1));
        System.out.println("On screen:");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
