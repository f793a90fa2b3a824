/*
 * Robolectric checks of the article details screen and the in-app browser, each starting at Home
 * through the splash with the stub news server running and the Daily list loaded. A row is tapped,
 * then the activity Home asked for is started with Host.follow or a controller. The checks cover
 * the toolbar, the page body, read marking, interstitial counting, the share text and link
 * handling. Counters in Constants and Helper are static and carry across activities, so the order
 * of steps within each check matters.
 */
package com.raltazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.raltazo.daily.activities.HomeScreenActivity;
import com.raltazo.daily.activities.NewsDetailsActivity;
import com.raltazo.daily.activities.NewsWebViewClientActivity;
import com.raltazo.daily.fragments.DailyFragment;
import com.raltazo.daily.fragments.LatestFragment;
import com.raltazo.daily.host.Host;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.Helper;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    private HomeScreenActivity home;
    private ListView daily;

    @Before
    public void startAtDaily() throws Exception {
        // A new process: no article viewed yet.
        Constants.FIRST_TIME_VIEWED_ANY_ARTICLE = -1;
        // Turning the network on before the splash matters: Home started offline shows the network
        // message instead of the list, as HomeTest shows.
        Host.setOnline(true);
        home = Host.startThroughSplash();
        daily = Screens.loadedList(home, DailyFragment.class);
    }

    private static View page(NewsDetailsActivity details) {
        ViewPager2 pager = details.findViewById(R.id.news_view_pager);
        // Looks the current page up by the tag "f" plus its position, the tag ViewPager2's
        // fragment adapter gives each page under default item ids; requireView throws if that page
        // has no view yet.
        Fragment page = details.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        return page.requireView();
    }

    @Test
    public void dailyTapOpensTheArticleInDetailsAndMarksItRead() throws Exception {
        Screens.tap(daily, "Favourite holds on in the Winter Stakes");
        NewsDetailsActivity details = Host.follow(home);
        // Runs the main looper until the pager has an adapter, since the page read below comes
        // from it.
        Host.runUntil(() -> ((ViewPager2) details.findViewById(R.id.news_view_pager)).getAdapter() != null);

        assertEquals("Results", Screens.text(details.findViewById(R.id.toolbar), R.id.txt_article_header));
        assertEquals("Daily", Screens.text(details.findViewById(R.id.toolbar), R.id.txt_news_type));
        assertEquals(ContextCompat.getColor(details, R.color.pink_line),
                ((ColorDrawable) details.findViewById(R.id.v_headerline).getBackground()).getColor());
        View page = page(details);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_news_details)).getLastLoadDataWithBaseURL().data
                .contains("Favourite holds on in the Winter Stakes"));
        assertEquals("Swipe for the next story", Screens.text(page, R.id.swipe_txt));
        // The id is recorded as soon as the article shows, and a row built afresh for it must then
        // use the read background.
        assertTrue(Helper.hasUniqueId("d1208-3"));
        assertEquals("/6499/daily/results",
                ((AdManagerAdView) ((ViewGroup) details.findViewById(R.id.ad_view)).getChildAt(0)).getAdUnitId());

        // Adapter positions count the header views, but Screens.rows doesn't. With one header, the
        // row at rows index 2 is adapter position 3; passing a null convertView builds a new row
        // that reflects the current read state.
        View row = daily.getAdapter().getView(daily.getHeaderViewsCount()
                + Screens.rows(daily).indexOf("Favourite holds on in the Winter Stakes"), null, daily);
        assertEquals(ContextCompat.getColor(home, R.color.read_bg_color), ((ColorDrawable) row.getBackground()).getColor());

        ((ViewPager2) details.findViewById(R.id.news_view_pager)).setCurrentItem(3);
        // Moving to item 3 also updates the toolbar header to that article's section and records
        // its id as read.
        assertEquals("Entries", Screens.text(details.findViewById(R.id.toolbar), R.id.txt_article_header));
        assertTrue(Helper.hasUniqueId("d1208-4"));
    }

    @Test
    public void latestTapOpensDetailsByTypeAndLowersTheBadge() throws Exception {
        View content = home.findViewById(android.R.id.content);
        ListView latest = Screens.loadedList(home, LatestFragment.class);
        // The badge is read after switching to Latest; the count was already there before the
        // switch.
        content.findViewById(R.id.tab_latest).performClick();
        assertEquals("3", Screens.text(content, R.id.tv_latest_badge));

        Screens.tap(latest, "Photo finish decides the feature race");
        // Tapping a Latest item lowers the badge at once, before the details screen opens.
        assertEquals("2", Screens.text(content, R.id.tv_latest_badge));

        // The details toolbar names the list the article came from, here Latest.
        NewsDetailsActivity details = Host.follow(home);
        assertEquals("Results", Screens.text(details.findViewById(R.id.toolbar), R.id.txt_article_header));
        assertEquals("Latest", Screens.text(details.findViewById(R.id.toolbar), R.id.txt_news_type));
    }

    @Test
    public void interstitialComesFirstThenEveryLimitOfViews() throws Exception {
        Screens.tap(daily, "Champion filly retired to the breeding shed");
        // A controller is used instead of Host.follow so this screen's lifecycle can be ended by
        // hand further down.
        ActivityController<NewsDetailsActivity> details = Host.controller(shadowOf(home).getNextStartedActivity());
        details.setup();
        ViewPager2 pager = details.get().findViewById(R.id.news_view_pager);
        Host.runUntil(() -> ShadowDialog.getShownDialogs().size() == 1);
        // The interstitial shows at the first open, and the view counter then stands at 0.
        assertEquals(0, Helper.getViewed());

        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        Host.runFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Two more views raise the counter to 2 without a new dialog.
        assertEquals(2, Helper.getViewed());

        pager.setCurrentItem(3);
        Host.runUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        // The third view after the dialog brings a second dialog and resets the counter to 0.
        assertEquals(0, Helper.getViewed());

        // Back to the list and into details again: only the new screen counts its one view.
        details.get().onBackPressed();
        // pause, stop and destroy run in the order Android uses when an activity goes away.
        details.pause().stop().destroy();
        Screens.tap(daily, "Champion filly retired to the breeding shed");
        Host.follow(home);
        Host.runFor(Duration.ofSeconds(1));
        assertEquals(1, Helper.getViewed());
        // The same process state means no dialog comes at this open; the dialog count is still 2
        // from before.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareCarriesTheHeadlineAndPermalink() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        // Registers one app that takes a text/plain ACTION_SEND, so the share submenu has a first
        // target to pick.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, mail);
        Screens.tap(daily, "Yearling sale sets a December record");
        NewsDetailsActivity details = Host.follow(home);
        Host.runFor(Duration.ofSeconds(1));

        Intent shared = share(details);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the headline, a newline, then the permalink ending in the article id.
        assertEquals("Yearling sale sets a December record\nhttps://www.raltazo.com/news/d1208-2",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        ((ViewPager2) details.findViewById(R.id.news_view_pager)).setCurrentItem(0);
        Host.runFor(Duration.ofSeconds(1));
        // After moving to item 0, the text follows the page now shown, not the one that was
        // opened.
        assertEquals("Champion filly retired to the breeding shed\nhttps://www.raltazo.com/news/d1208-1",
                share(details).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Picks the first target of the share menu, as a user does, and gives what it was sent. */
    private static Intent share(NewsDetailsActivity details) {
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        // Opening mi_share lets the provider fill the submenu with targets; picking item 0 starts
        // that target, and the intent recorded by the shadow is what the app sent.
        menu.performIdentifierAction(R.id.mi_share, 0);
        SubMenu targets = menu.findItem(R.id.mi_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        return shadowOf(details).getNextStartedActivity();
    }

    /** A tap on a link in a page, as the WebView hands it to its client. */
    private static boolean tapLink(WebView webView, String url) {
        // Calls the client's override hook directly, the way WebView calls it on a tap; true means
        // the app handled the URL itself.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void bodyLinkOpensTheInAppBrowserAndRtspGoesOut() throws Exception {
        Screens.tap(daily, "Champion filly retired to the breeding shed");
        NewsDetailsActivity details = Host.follow(home);
        Host.runFor(Duration.ofSeconds(1));
        WebView body = page(details).findViewById(R.id.webview_news_details);

        // An rtsp link is handed to other apps as ACTION_VIEW with the same URL.
        assertTrue(tapLink(body, "rtsp://media.raltazo.com/replays/final-start.mp4"));
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("rtsp://media.raltazo.com/replays/final-start.mp4", video.getDataString());
        // Without an app that plays rtsp, the link opens nothing.
        shadowOf(details.getApplication()).checkActivities(true);
        assertTrue(tapLink(body, "rtsp://media.raltazo.com/replays/final-start.mp4"));
        assertNull(shadowOf(details).getNextStartedActivity());

        // An https link opens NewsWebViewClientActivity with that URL instead of loading it in the
        // article.
        assertTrue(tapLink(body, "https://www.raltazo.com/news/career"));
        NewsWebViewClientActivity browser = Host.follow(details);
        WebView page = browser.findViewById(R.id.webview);
        assertEquals("https://www.raltazo.com/news/career", shadowOf(page).getLastLoadedUrl());

        // History is set on the shadow, since the page has none of its own; forward stays off
        // because canGoForward was never set.
        shadowOf(page).setCanGoBack(true);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertTrue(browser.findViewById(R.id.web_back).isEnabled());
        assertFalse(browser.findViewById(R.id.web_fwd).isEnabled());
        assertFalse(browser.findViewById(R.id.web_refresh).isEnabled());
        // Refresh turns on only when progress reaches 100; back followed canGoBack already at 40.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(browser.findViewById(R.id.web_refresh).isEnabled());
        browser.findViewById(R.id.web_back).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        browser.findViewById(R.id.btn_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserWithoutUrlLoadsNothing() {
        // With no URL extra, the browser loads nothing and back does nothing even when canGoBack
        // is true, so goBack is never called.
        NewsWebViewClientActivity browser = Host.start(new Intent(home, NewsWebViewClientActivity.class));
        WebView page = browser.findViewById(R.id.webview);

        assertNull(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).setCanGoBack(true);
        browser.findViewById(R.id.web_back).performClick();
        assertEquals(0, shadowOf(page).getGoBackInvocations());
    }
}
