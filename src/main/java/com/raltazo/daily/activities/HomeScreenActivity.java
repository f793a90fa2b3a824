/*
 * Hosts the Daily and Latest tabs as two fragments added side by side to one container and
 * switched by showing one and hiding the other, so neither is rebuilt. Each switch sends a screen
 * view and loads the footer banner that belongs to the tab. As the LatestBadgeListener, it
 * combines the unread count with a Daily-loading flag to decide whether the badge shows. Settings
 * opens for a result, and an edition coming back returns Home to Daily. onStop and onRestart stamp
 * elapsed-realtime times in Constants, and on restart both lists reload once the configured
 * minutes have passed.
 */
package com.raltazo.daily.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.fragments.DailyFragment;
import com.raltazo.daily.fragments.LatestFragment;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.Helper;
import com.raltazo.daily.utils.LatestBadgeListener;

/**
 * Home screen: the Daily and Latest tabs, the unread badge on Latest, a footer banner per tab and
 * the way to Settings.
 */
public class HomeScreenActivity extends AppCompatActivity implements LatestBadgeListener, View.OnClickListener {

    /**
     * Static, so it outlives this activity and can be read from outside, as HomeTest does; every
     * switch through selectTab, including the one at the end of onCreate, overwrites it.
     */
    public static int selectedTabPosition = Constants.TAB_DAILY;

    private ContainerValues containerValues;
    private DailyFragment dailyFragment;
    private LatestFragment latestFragment;
    private TextView tvTabDaily, tvTabLatest, tvLatestBadge;
    private RelativeLayout adLayout;
    private int unreadLatestCount = 0;
    /**
     * Set by isArticleLoading; while it is true the badge stays hidden whatever the count.
     */
    private boolean dailyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        containerValues = BHApplication.get().getContainerValues();
        // Without container values there are no tab titles or ad units: start again at the splash.
        if (containerValues == null) {
            // The return below is needed, since the lines after it would call getTabDaily on a
            // null containerValues.
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
            return;
        }

        tvTabDaily = findViewById(R.id.tab_daily);
        tvTabLatest = findViewById(R.id.tab_latest);
        tvLatestBadge = findViewById(R.id.tv_latest_badge);
        adLayout = findViewById(R.id.ad_view);
        Button btnSettings = findViewById(R.id.btn_settings);
        tvTabDaily.setText(containerValues.getTabDaily());
        tvTabLatest.setText(containerValues.getTabLatest());
        tvTabDaily.setOnClickListener(this);
        tvTabLatest.setOnClickListener(this);
        btnSettings.setOnClickListener(this);

        // Both fragments start now, so the Latest badge counts while Daily shows.
        dailyFragment = new DailyFragment();
        latestFragment = new LatestFragment();
        // commitNow runs the add at once, so selectTab below finds both fragments already attached
        // when it shows one and hides the other.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, dailyFragment)
                .add(R.id.fragment_container, latestFragment)
                .commitNow();
        selectTab(Constants.TAB_DAILY);
    }

    private void selectTab(int position) {
        selectedTabPosition = position;
        boolean daily = position == Constants.TAB_DAILY;
        tvTabDaily.setSelected(daily);
        tvTabLatest.setSelected(!daily);
        // Hiding rather than removing keeps each fragment's loaded list and scroll position
        // between switches.
        getSupportFragmentManager().beginTransaction()
                .show(daily ? dailyFragment : latestFragment)
                .hide(daily ? latestFragment : dailyFragment)
                .commitNow();
        FirebaseAnalyticsHelper.sendScreenViewToGA(this, getString(daily ? R.string.daily_small : R.string.latest_small));
        // The banner unit follows the tab: the Daily footer unit for Daily, the Latest footer unit
        // for Latest.
        new Helper().setAdListener(this, adLayout, daily ? containerValues.getAdBannerHomeDailyFooter()
                : containerValues.getAdBannerHomeLatestFooter(), false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_daily) {
            selectTab(Constants.TAB_DAILY);
        } else if (id == R.id.tab_latest) {
            selectTab(Constants.TAB_LATEST);
        } else if (id == R.id.btn_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), Constants.REQUEST_CODE_SETTINGS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing intent or one without the edition extra leaves the screen
        // as it is; otherwise Home goes to Daily first so the new edition is visible when the
        // intent is handed on.
        if (requestCode == Constants.REQUEST_CODE_SETTINGS && resultCode == RESULT_OK
                && data != null && data.hasExtra(Constants.BUNDLE_EDITION)) {
            selectTab(Constants.TAB_DAILY);
            dailyFragment.upDateData(data);
        }
    }

    @Override
    public void onArticleRead(int latestArticleViewedCount) {
        // The value is stored and shown exactly as given; showBadge then decides whether it is
        // visible.
        unreadLatestCount = latestArticleViewedCount;
        tvLatestBadge.setText(String.valueOf(latestArticleViewedCount));
        showBadge();
    }

    @Override
    public void isArticleLoading(boolean isLoading) {
        dailyLoading = isLoading;
        showBadge();
    }

    /** The badge shows a count above 0, and hides while the Daily list loads. */
    private void showBadge() {
        // For example, a count of 3 while Daily is idle shows the badge; a count of 3 while Daily
        // loads, or a count of 0, hides it.
        tvLatestBadge.setVisibility(!dailyLoading && unreadLatestCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the gap
        // measured in onRestart is real elapsed time.
        Constants.HOME_BG_TIME = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back in front after the configured minutes (0 = never), both lists load again.
        Constants.HOME_FG_TIME = SystemClock.elapsedRealtime();
        int minutes = containerValues.getArticleViewedRefreshMinutes();
        // The multiplication is done in long, so a large minute value can't overflow int. For
        // example, 30 minutes is 1,800,000 ms: a return after 29 minutes reloads nothing, while
        // one after 30 reloads both lists.
        if (minutes > 0 && Constants.HOME_FG_TIME - Constants.HOME_BG_TIME >= minutes * 60000L) {
            dailyFragment.refreshContent();
            latestFragment.refreshContent();
        }
    }
}
