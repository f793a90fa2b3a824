/*
 * Robolectric checks of Home against the stub news server: what each tab lists, the Latest badge,
 * pull to refresh, the offline message, reloading after time in the background, and request
 * failures that arrive after Home is gone. Most checks go through the splash with
 * Host.startThroughSplash; two use homeThroughSplash instead, keeping Home's ActivityController so
 * they can drive pause, stop, restart and destroy themselves. Each check starts online unless it
 * changes that before the splash.
 */
package com.raltazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltazo.daily.activities.HomeScreenActivity;
import com.raltazo.daily.fragments.DailyFragment;
import com.raltazo.daily.fragments.LatestFragment;
import com.raltazo.daily.host.Host;
import com.raltazo.daily.utils.Constants;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void online() {
        // Runs before every check, so a check that needs to be offline must switch after this and
        // before the splash starts.
        Host.setOnline(true);
    }

    @Test
    public void dailyTabShowsTheNewestEditionBySection() throws Exception {
        HomeScreenActivity home = Host.startThroughSplash();
        // The fragment view is taken before the list loads; its isShown state is checked further
        // down.
        View daily = Screens.fragment(home, DailyFragment.class).requireView();
        ListView list = Screens.loadedList(home, DailyFragment.class);

        assertEquals("Daily", Screens.text(home.findViewById(android.R.id.content), R.id.tab_daily));
        assertEquals("Latest", Screens.text(home.findViewById(android.R.id.content), R.id.tab_latest));
        assertTrue(daily.isShown());
        // Latest is added at the same time as Daily, but it stays hidden.
        assertFalse(Screens.fragment(home, LatestFragment.class).requireView().isShown());
        assertEquals(Constants.TAB_DAILY, HomeScreenActivity.selectedTabPosition);
        assertEquals("Tuesday", Screens.text(Screens.header(list), R.id.tv_day_text));
        assertEquals("December 8, 2026", Screens.text(Screens.header(list), R.id.tv_month_date_text));
        assertEquals(Arrays.asList("Top News", "Champion filly retired to the breeding shed",
                "Yearling sale sets a December record", "Race Results", "Favourite holds on in the Winter Stakes",
                "Entries & Stakes", "Field drawn for Saturday's Derby trial"), Screens.rows(list));
        // Position 3 counts the header view: header, Top News, Champion, Yearling.
        View yearling = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, yearling.findViewById(R.id.ib_video_icon).getVisibility());
        // Position 5 follows the same count: after Yearling come Race Results and then the
        // Favourite row.
        assertEquals("Race 7, 1 1/8 miles", Screens.text(list.getAdapter().getView(5, null, list), R.id.tv_subtitle));
        // The Daily footer unit is loaded because onCreate ends by selecting the Daily tab.
        assertEquals("/6499/daily/home-daily", ((AdManagerAdView) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0)).getAdUnitId());
        // The first image arrives later than the rows, so the main looper is run until it shows.
        Host.runUntil(() -> Screens.header(list).findViewById(R.id.iv_first_art_image).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullToRefreshLoadsTheSameEditionAgain() throws Exception {
        HomeScreenActivity home = Host.startThroughSplash();
        ListView list = Screens.loadedList(home, DailyFragment.class);
        List<String> shown = Screens.rows(list);
        // The old adapter is kept, so awaitReload can tell that a reload happened when the adapter
        // changes.
        ListAdapter before = list.getAdapter();
        // What the swipe refresh layout calls when the list is pulled down.
        Screens.fragment(home, DailyFragment.class).onRefresh();

        Screens.awaitReload(list, before);
        assertEquals("December 8, 2026", Screens.text(Screens.header(list), R.id.tv_month_date_text));
        // The same edition loads again, so the rows match the ones shown before.
        assertEquals(shown, Screens.rows(list));
    }

    @Test
    public void latestTabShowsBreakingNewsAndTheUnreadCountOnItsBadge() throws Exception {
        HomeScreenActivity home = Host.startThroughSplash();
        View content = home.findViewById(android.R.id.content);
        View latest = Screens.fragment(home, LatestFragment.class).requireView();
        ListView list = Screens.loadedList(home, LatestFragment.class);
        // Daily must finish loading too, since the badge stays hidden while Daily loads.
        Screens.loadedList(home, DailyFragment.class);

        assertTrue(content.findViewById(R.id.tv_latest_badge).isShown());
        // The badge already reads 3 on the Daily tab, because both fragments start in onCreate.
        assertEquals("3", Screens.text(content, R.id.tv_latest_badge));

        content.findViewById(R.id.tab_latest).performClick();

        assertTrue(latest.isShown());
        assertEquals(Constants.TAB_LATEST, HomeScreenActivity.selectedTabPosition);
        assertEquals("Latest News", Screens.text(Screens.header(list), R.id.tv_latest_text));
        assertEquals("Updated", Screens.text(Screens.header(list), R.id.latest_time_prefix));
        assertEquals(Arrays.asList("Track conditions upgraded to fast", "Photo finish decides the feature race",
                "Late scratches announced for Sunday"), Screens.rows(list));
    }

    @Test
    public void offlineHomeShowsTheNetworkMessage() throws Exception {
        // This comes after the @Before step turned the network on and before the splash checks it.
        Host.setOnline(false);

        HomeScreenActivity home = Host.startThroughSplash();

        View daily = Screens.fragment(home, DailyFragment.class).requireView();
        assertTrue(daily.findViewById(R.id.tv_network_info).isShown());
        assertEquals(home.getString(R.string.network_error), Screens.text(daily, R.id.tv_network_info));
    }

    /** Home as the splash opens it, with its lifecycle in the test's hands. */
    private static ActivityController<HomeScreenActivity> homeThroughSplash() throws Exception {
        Host.startNewsServer();
        Activity splash = Host.launch();
        Host.runFor(Duration.ofSeconds(3));
        // setup creates, starts and resumes Home, but the controller is returned so the check can
        // keep driving the lifecycle.
        return Host.<HomeScreenActivity>controller(shadowOf(splash).getNextStartedActivity()).setup();
    }

    @Test
    public void listsReloadOnlyWhenHomeComesBackAfterTheRefreshMinutes() throws Exception {
        ActivityController<HomeScreenActivity> home = homeThroughSplash();
        ListView list = Screens.loadedList(home.get(), DailyFragment.class);
        ListAdapter shown = list.getAdapter();

        home.pause().stop();
        // runFor moves Robolectric's clock, which elapsedRealtime reads, so onRestart sees a
        // 29-minute gap; the adapter stays the same object, so nothing reloaded.
        Host.runFor(Duration.ofMinutes(29));
        home.restart().resume();
        assertSame(shown, list.getAdapter());

        home.pause().stop();
        // Stopping again re-stamps HOME_BG_TIME, so this gap is 30 minutes on its own and is
        // enough to reload both lists.
        Host.runFor(Duration.ofMinutes(30));
        home.restart().resume();
        Screens.awaitReload(list, shown);
    }

    @Test
    public void requestsFailingAfterHomeIsGoneAreIgnored() throws Exception {
        ActivityController<HomeScreenActivity> home = homeThroughSplash();
        DailyFragment daily = Screens.fragment(home.get(), DailyFragment.class);
        LatestFragment latest = Screens.fragment(home.get(), LatestFragment.class);
        // Home is fully destroyed before the failures are delivered.
        home.pause().stop().destroy();

        // What Retrofit hands the tabs when their requests fail after the user has left.
        RetrofitError refused = RetrofitError.networkError("http://localhost:8642", new IOException("Connection refused"));
        // failure is called directly with an error built the way Retrofit reports a refused
        // connection.
        daily.failure(refused);
        latest.failure(refused);

        // No toast shows: a tab whose activity is gone reports nothing.
        assertNull(ShadowToast.getLatestToast());
    }
}
