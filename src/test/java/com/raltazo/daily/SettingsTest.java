/*
 * Tests the settings screen opened from home: picking a past edition reloads the Daily tab, a
 * missing edition shows the empty message, newsletter sign-up accepts or rejects an email, and
 * offline settings can be left without changing home. Each test starts online at home with the
 * Daily list already loaded. It opens settings through the home button, acts on it, then passes
 * the finished settings screen and home to Host.deliverResult before checking what home shows.
 */
package com.raltazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.daily.activities.HomeScreenActivity;
import com.raltazo.daily.activities.SettingsActivity;
import com.raltazo.daily.fragments.DailyFragment;
import com.raltazo.daily.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeScreenActivity home;
    /**
     * The Daily tab's list, loaded before each test; tests keep its adapter so a new adapter
     * instance marks a reload.
     */
    private ListView daily;

    @Before
    public void startAtHome() throws Exception {
        // Set before starting, because the start goes through the splash, which needs the network
        // to reach home.
        Host.setOnline(true);
        home = Host.startThroughSplash();
        daily = Screens.loadedList(home, DailyFragment.class);
    }

    private SettingsActivity openSettings() {
        home.findViewById(R.id.btn_settings).performClick();
        return Host.follow(home);
    }

    @Test
    public void pickingAnOlderEditionShowsItInDaily() throws Exception {
        SettingsActivity settings = openSettings();
        ListView dates = settings.findViewById(R.id.lv_dates);
        Host.runUntil(() -> dates.getVisibility() == View.VISIBLE);

        assertEquals("Past Editions", Screens.text(Screens.header(dates), R.id.dates_header));
        // One header row plus seven dates; seven matches the days-back value that StartUpTest
        // reads from the container.
        assertEquals(1 + 7, dates.getAdapter().getCount());
        // Position 3 is the third date, because position 0 is the header.
        View sunday = dates.getAdapter().getView(3, null, dates);
        assertEquals("Sunday", Screens.text(sunday, R.id.tv_day));
        assertEquals("December 6, 2026", Screens.text(sunday, R.id.tv_date));

        dates.performItemClick(sunday, 3, dates.getAdapter().getItemId(3));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Taken before the result is delivered, so awaitReload waits for a different adapter and
        // can't pass on the old rows.
        ListAdapter newest = daily.getAdapter();
        Host.deliverResult(settings, home);
        Screens.awaitReload(daily, newest);

        assertEquals("Sunday", Screens.text(Screens.header(daily), R.id.tv_day_text));
        assertEquals("December 6, 2026", Screens.text(Screens.header(daily), R.id.tv_month_date_text));
        // Screens.rows takes a section header's tv_header text where a row has one, else its
        // tv_headlines text, so sections and headlines alternate here.
        assertEquals(Arrays.asList("Top News", "Trainer of the year named", "Race Results",
                "Longshot upsets the Juvenile Sprint", "Entries & Stakes", "Stakes nominations close on Friday"),
                Screens.rows(daily));
    }

    @Test
    public void editionTheServerLacksShowsTheEmptyEditionMessage() throws Exception {
        SettingsActivity settings = openSettings();
        ListView dates = settings.findViewById(R.id.lv_dates);
        Host.runUntil(() -> dates.getVisibility() == View.VISIBLE);

        // Position 2 is the second date, an edition the server has no articles for.
        dates.performItemClick(dates.getAdapter().getView(2, null, dates), 2, dates.getAdapter().getItemId(2));
        Host.deliverResult(settings, home);
        View info = Screens.fragment(home, DailyFragment.class).requireView().findViewById(R.id.tv_network_info);
        // Waits for the message rather than a reload, since the list stays hidden for an empty
        // edition.
        Host.runUntil(info::isShown);

        assertEquals(home.getString(R.string.no_articles), ((TextView) info).getText().toString());
        assertFalse(daily.isShown());
    }

    @Test
    public void validSignUpReachesTheServerAndThanksTheReader() throws Exception {
        SettingsActivity settings = openSettings();
        // The nanoTime suffix makes the address new on each run, so the file check below can't
        // match a line from an earlier run.
        String email = "reader" + System.nanoTime() + "@example.com";
        assertEquals("Sign up for the Daily newsletter", Screens.text(settings.findViewById(R.id.footer), R.id.signup_for_daily));

        ((EditText) settings.findViewById(R.id.edt_email)).setText(email);
        settings.findViewById(R.id.btn_signup).performClick();
        Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Expects the address on a line of its own in the subscribers file, followed by a newline.
        assertTrue(Files.readString(Host.SUBSCRIBERS.toPath()).contains(email + "\n"));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.thank_you), shadowOf(thanks).getMessage().toString());
        // The progress fragment must be gone by the time the thank-you dialog shows.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("progress"));
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void emptyOrMalformedEmailSendsNothing() throws Exception {
        SettingsActivity settings = openSettings();
        EditText email = settings.findViewById(R.id.edt_email);
        // Stores the file length so the end can show that nothing was appended.
        long subscribed = Host.SUBSCRIBERS.length();

        // The field starts empty, so the first tap hits the empty-email check; the next text has
        // no @ and hits the format check.
        settings.findViewById(R.id.btn_signup).performClick();
        assertEquals(settings.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        email.setText("reader.example.com");
        settings.findViewById(R.id.btn_signup).performClick();
        assertEquals(settings.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());

        // Gives any queued work a second to run before checking that no progress fragment, request
        // or finish followed.
        Host.runFor(Duration.ofSeconds(1));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("progress"));
        assertEquals(subscribed, Host.SUBSCRIBERS.length());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void offlineSettingsShowsTheMessageAndBackOrCloseCancelsLeavingHomeAsItWas() throws Exception {
        // Switches to Latest first, so the end can prove home kept its tab and did not reload the
        // edition.
        home.findViewById(R.id.tab_latest).performClick();
        ListAdapter edition = daily.getAdapter();
        // Goes offline only after home has loaded, so only the settings screen meets the missing
        // network.
        Host.setOnline(false);
        SettingsActivity settings = openSettings();

        assertTrue(settings.findViewById(R.id.tv_network_info).isShown());
        // Uses the content root as the parent, since Screens.text looks the id up under a given
        // view.
        assertEquals(settings.getString(R.string.network_error), Screens.text(settings.findViewById(android.R.id.content), R.id.tv_network_info));
        assertFalse(settings.findViewById(R.id.lv_dates).isShown());
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // The cancel is delivered to home after each exit, so home gets both results before the
        // final checks.
        Host.deliverResult(settings, home);

        settings = openSettings();
        settings.findViewById(R.id.imv_close).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        Host.deliverResult(settings, home);
        assertTrue(home.findViewById(R.id.tab_latest).isSelected());
        // The same adapter instance shows that neither cancel reloaded the Daily list.
        assertSame(edition, daily.getAdapter());
    }
}
