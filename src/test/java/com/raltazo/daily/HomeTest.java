package com.raltazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.raltazo.daily.activities.HomeScreenActivity;
import com.raltazo.daily.fragments.DailyFragment;
import com.raltazo.daily.fragments.LatestFragment;
import com.raltazo.daily.host.Host;
import com.raltazo.daily.utils.Constants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void newsServer() throws Exception {
        Host.startNewsServer();
    }

    @Before
    public void online() {
        Host.setOnline(true);
    }

    @Test
    public void dailyTabShowsTheNewestEditionBySection() throws Exception {
        HomeScreenActivity home = Screens.startHome();
        View daily = Screens.fragment(home, DailyFragment.class).requireView();
        ListView list = daily.findViewById(R.id.lv_daily_news);
        Host.runUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);

        assertEquals("Daily", Screens.text(home.findViewById(android.R.id.content), R.id.tab_daily));
        assertEquals("Latest", Screens.text(home.findViewById(android.R.id.content), R.id.tab_latest));
        assertTrue(daily.isShown());
        assertFalse(Screens.fragment(home, LatestFragment.class).requireView().isShown());
        assertEquals(Constants.TAB_DAILY, HomeScreenActivity.selectedTabPosition);
        assertEquals("Wednesday", Screens.text(list, R.id.tv_day_text));
        assertEquals("December 16, 2026", Screens.text(list, R.id.tv_month_date_text));
        assertEquals(Arrays.asList("Top News", "Champion filly retired to the breeding shed",
                "Yearling sale sets a December record", "Race Results", "Favourite holds on in the Winter Stakes",
                "Entries & Stakes", "Field drawn for Saturday's Derby trial"), Screens.rows(list));
        Host.runUntil(() -> list.findViewById(R.id.iv_first_art_image).getVisibility() == View.VISIBLE);
    }
}
