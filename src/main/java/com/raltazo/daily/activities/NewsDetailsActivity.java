/*
 * Shows a swipeable pager of article details, one page per article, with a share menu, a section
 * header, a colored header line and a footer banner ad that all follow the selected article.
 * onCreate reads the shared ContainerValues and sends the user to the splash screen when they are
 * missing. It also labels the back button and header from intent extras and registers for a sticky
 * EventBus event carrying the article array. onEventMainThread builds the pager adapter and opens
 * the page named by the intent, and pageSelected then runs for each newly shown page to mark it
 * viewed, send analytics, swap the banner and sometimes open an interstitial. The lifecycle
 * methods pause, resume and destroy the banner and keep the static pause flag in Constants
 * current.
 */
package com.raltazo.daily.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.MenuProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.adapters.NewsDetailsFragmentPagerAdapter;
import com.raltazo.daily.dfpAds.InterstitialAd;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.Helper;
import com.raltazo.daily.utils.ShareActionProvider;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.common.eventbus.Subscribe;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener, MenuProvider {

    private final static String TAG = NewsDetailsActivity.class
            .getSimpleName();
    private AdManagerAdView adView;
    private TextView tvArticleHeaderTxt;
    private ViewPager2 vpNewsViewPager;
    private boolean isLatestDetails = false;
    private ContainerValues containerValues;
    private NewsDetailsFragmentPagerAdapter newsDetailsFragmentPagerAdapter;
    private List<ArticlesItem> articlesItemsList;
    private String articleHeader;
    /**
     * Article on the page last passed to pageSelected; stays null until the first article array
     * arrives.
     */
    private ArticlesItem currentArticle = null;
    private View headerView;
    /**
     * Index handled by the last pageSelected call; onEventMainThread first sets it from the
     * intent's selected position.
     */
    private int pagerPosition = 0;
    /**
     * Becomes true on the first pageSelected call and is never reset, so onEventMainThread and the
     * pager callback can tell whether the first page was already handled.
     */
    private boolean pageSelectedFlag = false;
    private RelativeLayout adLayout;
    private Toolbar mToolbar;
    private ShareActionProvider mShareActionProvider;
    private Button btnNewsTypeTxt;
    /**
     * Set only in onBackPressed, so onPause does not raise Constants.ARTICLE_NEWS_DETAILS_PAUSE
     * while the activity is leaving through the back key.
     */
    private boolean isBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_details);

        addMenuProvider(this);
        vpNewsViewPager = findViewById(R.id.news_view_pager);

        containerValues = BHApplication.get().getContainerValues();

        // Without ContainerValues none of the section names or ad units can be resolved, so the
        // activity restarts from the splash screen and stops setup here.
        if (containerValues == null) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
            return;
        }

        headerView = findViewById(R.id.v_headerline);
        btnNewsTypeTxt = findViewById(R.id.txt_news_type);
        tvArticleHeaderTxt = findViewById(R.id.txt_article_header);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        adLayout = findViewById(R.id.ad_view);
        btnNewsTypeTxt.setOnClickListener(this);
        btnNewsTypeTxt.setAllCaps(false);
        btnNewsTypeTxt.setTransformationMethod(null);
        // Must run before the section checks below, because this call is what assigns
        // articleHeader from the intent.
        setActionBarText();

        if (articleHeader.equals(containerValues.getContentDetailsDailySectionName1())) {
            containerValues.getAdBannerNewsFooter();
        } else if (articleHeader.equals(containerValues.getContentDetailsDailySectionName2())) {
            containerValues.getAdBannerStacksFooter();
        } else if (articleHeader.equals(containerValues.getContentDetailsDailySectionName3())) {
            containerValues.getAdBannerEntriesFooter();
        } else if (articleHeader.equals(containerValues.getContentDetailsLatestSectionName1())) {
            if (getString(R.string.article_type_news).equals(getIntent().getExtras().getString("LatestArticleType"))) {
                containerValues.getAdBannerNewsFooter();
            } else if (getString(R.string.article_type_result).equals(getIntent().getExtras().getString("LatestArticleType"))) {
                containerValues.getAdBannerStacksFooter();
            } else {
                containerValues.getAdBannerEntriesFooter();
            }
        }
        // Records in a shared static field when viewing began; pageSelected overwrites it each
        // time a new page is shown.
        Constants.ARTICLE_VIEWED_START_TIME = Calendar.getInstance().getTimeInMillis();
        Helper helperInstance = new Helper();
        // adView is assigned only when the new Helper already holds a view; otherwise the pause,
        // resume and destroy calls in the lifecycle methods are skipped.
        if (helperInstance.mAdView != null) {
            adView = helperInstance.mAdView;
        }
        // When offline, setup stops before the EventBus registration, so no article array is
        // delivered and the pager stays empty.
        if (!Helper.isOnline(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Sticky registration hands the most recently posted ArticlesItem[] to onEventMainThread
        // even if it was posted before this activity existed.
        EventBus.getDefault().registerSticky(this);

        vpNewsViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The pager's first layout selects the page that pageSelected already handled.
                if (position != pagerPosition || !pageSelectedFlag) {
                    pageSelected(position);
                }
            }

        });
    }

    /**
     * Falls back to page 0 when the intent is missing or lacks Constants.SELECTED_POS.
     */
    private int getSelectedItem() {
        Intent intent = getIntent();
        if (intent != null && intent
                .hasExtra(Constants.SELECTED_POS)) {
            return intent
                    .getIntExtra(Constants.SELECTED_POS, 0);
        }
        Log.i(TAG, "Intent has no selected position");
        return 0;
    }

    /**
     * Copies the array into a new ArrayList in the same order; a null array yields null rather
     * than an empty list.
     */
    private List<ArticlesItem> getArticlesItems(ArticlesItem[] articlesItemsArray) {

        List<ArticlesItem> articlesItemsList = null;

        if (articlesItemsArray != null) {
            articlesItemsList = new ArrayList<>();
            Collections.addAll(articlesItemsList, articlesItemsArray);
        }

        return articlesItemsList;
    }

    /**
     * FROM_DAILY and FROM_LATEST are checked independently, so if both are true the Latest text
     * and isLatestDetails = true win because that check runs second.
     */
    private void setActionBarText() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent
                    .hasExtra(Constants.FROM_DAILY)
                    && intent.getBooleanExtra(Constants.FROM_DAILY,
                    false)) {
                btnNewsTypeTxt.setText(containerValues.getDailyBackBtnText());
                isLatestDetails = false;
            } else {
                Log.i(TAG,
                        "Intent is not from Daily");
            }
            if (intent
                    .hasExtra(Constants.FROM_LATEST)
                    && intent.getBooleanExtra(Constants.FROM_LATEST,
                    false)) {
                btnNewsTypeTxt.setText(containerValues.getLatestBackBtnText());
                isLatestDetails = true;
            } else {
                Log.i(TAG,
                        "Intent is not from Latest");
            }

            if (intent.hasExtra(Constants.ARTICLE_HEADER) && intent.getStringExtra(Constants.ARTICLE_HEADER) != null) {
                articleHeader = intent.getStringExtra(Constants.ARTICLE_HEADER);
                // When the header is the Latest section's name, the displayed header comes from
                // the LatestArticleType extra: news shows Daily section 1, result shows section 2,
                // and any other or missing type shows section 3.
                if (articleHeader.equals(containerValues.getContentDetailsLatestSectionName1())) {
                    if (getString(R.string.article_type_news).equals(getIntent().getExtras().getString("LatestArticleType"))) {
                        tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName1());
                    } else if (getString(R.string.article_type_result).equals(getIntent().getExtras().getString("LatestArticleType"))) {
                        tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName2());
                    } else {
                        tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName3());
                    }
                } else {
                    tvArticleHeaderTxt.setText(articleHeader);
                }
            } else {
                Log.i(TAG, "Intent doesn't have Article Header");
            }

        } else {
            Log.i(TAG, "Intent is null");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_news_type) {
            // This calls the superclass directly, so isBackPressed and
            // ARTICLE_NEWS_DETAILS_PAUSE are left unchanged on this path.
            super.onBackPressed();
            sendScreenToGA();

        }
    }

    /**
     * Leaving by the back key sends the screen view, clears the static pause flag and sets
     * isBackPressed, so the onPause that follows keeps the flag false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendScreenToGA();
        Constants.ARTICLE_NEWS_DETAILS_PAUSE = false;
        isBackPressed = true;
    }

    /**
     * Chooses the screen name from HomeScreenActivity's static selected tab; any tab other than
     * Latest or Daily sends nothing.
     */
    private void sendScreenToGA() {
        if (HomeScreenActivity.selectedTabPosition == Constants.TAB_LATEST) {

            //Analytics for Latest Details Screen
            FirebaseAnalyticsHelper.sendScreenViewToGA(this, getResources().getString(R.string.latest_small));
        } else if (HomeScreenActivity.selectedTabPosition == Constants.TAB_DAILY) {

            //Analytics for Daily Details Screen
            FirebaseAnalyticsHelper.sendScreenViewToGA(this, getResources().getString(R.string.daily_small));
        }
    }

    /**
     * Expects articlesItemsList to be set and position to lie inside it; it is called only from
     * the pager callback and from onEventMainThread after the adapter is built.
     */
    public void pageSelected(int position) {
        pageSelectedFlag = true;
        ArticlesItem articlesItem = articlesItemsList.get(position);
        currentArticle = articlesItem;
        pagerPosition = position;
        // The share item is rebuilt for the article of this page.
        invalidateOptionsMenu();
        //Remove the article from memory and store its unique ID to mark it as viewed
        if (currentArticle != null) {
            // Only the first view of an article stores its ID and removes it from BHApplication;
            // revisiting the page skips both steps.
            if (!Helper.hasUniqueId(currentArticle.getUniqueId())) {
                Helper.storeUniqueId(currentArticle.getUniqueId());
                BHApplication.get().removeArticle(currentArticle.getUniqueId());
            }
            // Same mapping as setActionBarText, but driven by the article's own section header and
            // type instead of intent extras, so swiping across Latest articles updates the header
            // per article.
            if (currentArticle.getSectionHeader().equals(containerValues.getContentDetailsLatestSectionName1())) {
                if (getString(R.string.article_type_news).equals(currentArticle.getArticle().getArticleType())) {
                    tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName1());
                } else if (getString(R.string.article_type_result).equals(currentArticle.getArticle().getArticleType())) {
                    tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName2());
                } else {
                    tvArticleHeaderTxt.setText(containerValues.getContentDetailsDailySectionName3());
                }
            } else {
                tvArticleHeaderTxt.setText(currentArticle.getSectionHeader());
            }

            Article article = currentArticle.getArticle();
            if (null != article) {
                // Analytics dimensions and the header line color are set only when the article
                // type is known; with a null type the line keeps the previous page's color.
                if (null != article.getArticleType()) {
                    FirebaseAnalyticsHelper.sendCustomDimensionToGA(Constants.GA_INDEX_ARTICLE_TYPE, Constants.GOOGLE_ANALYTICS_ARTICLE_TYPE, article.getArticleType());
                    FirebaseAnalyticsHelper.sendCustomDimensionToGA(Constants.GA_INDEX_ARTICLE_ID, Constants.GOOGLE_ANALYTICS_ARTICLE_ID, article.getArticleKey());
                    if (getString(R.string.article_type_news).equals(article.getArticleType())) {
                        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_line));
                    } else if (getString(R.string.article_type_result).equals(article.getArticleType())) {
                        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_line));
                    } else {
                        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_line));
                    }
                }

            }

            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
            // The footer ad unit follows the article's section: Daily sections 1 to 3 map to the
            // news, stacks and entries units, the Latest section maps by article type the same
            // way, and any other header leaves adUnitId empty.
            String adUnitId = "";
            if (currentArticle.getSectionHeader().equals(containerValues.getContentDetailsDailySectionName1())) {
                adUnitId = containerValues.getAdBannerNewsFooter();
            } else if (currentArticle.getSectionHeader().equals(containerValues.getContentDetailsDailySectionName2())) {
                adUnitId = containerValues.getAdBannerStacksFooter();
            } else if (currentArticle.getSectionHeader().equals(containerValues.getContentDetailsDailySectionName3())) {
                adUnitId = containerValues.getAdBannerEntriesFooter();
            } else if (currentArticle.getSectionHeader().equals(containerValues.getContentDetailsLatestSectionName1())) {
                if (getString(R.string.article_type_news).equals(currentArticle.getArticle().getArticleType())) {
                    adUnitId = containerValues.getAdBannerNewsFooter();
                } else if (getString(R.string.article_type_result).equals(currentArticle.getArticle().getArticleType())) {
                    adUnitId = containerValues.getAdBannerStacksFooter();
                } else {
                    adUnitId = containerValues.getAdBannerEntriesFooter();
                }
            }
            if (this.adLayout != null) {
                // Clears the previous page's banner before setAdListener is handed the same layout
                // for this article's ad unit.
                this.adLayout.removeAllViews();
            }
            Constants.ARTICLE_VIEWED_START_TIME = Calendar.getInstance().getTimeInMillis();
            Helper helper = new Helper();
            helper.setAdListener(this, this.adLayout, adUnitId, false);
            // FIRST_TIME_VIEWED_ANY_ARTICLE rises by one for each interstitial opened here. While
            // it is 0 the view counter is not advanced and the shown article opens an
            // interstitial, raising it to 1. After that each page change advances Helper's view
            // counter, and another interstitial opens whenever getViewed() returns a nonzero
            // multiple of getConditionalStopForAds(): with a stop value of 4 that happens at
            // counts 4, 8 and 12.
            if (Constants.FIRST_TIME_VIEWED_ANY_ARTICLE != 0) {
                Helper.viewedPlusPlus();
            }
            if (Constants.FIRST_TIME_VIEWED_ANY_ARTICLE == 0 || (Helper.getViewed() != 0 && Helper.getViewed() % containerValues.getConditionalStopForAds() == 0)) {
                new InterstitialAd(this, containerValues.getAdInterstitialContentDetails());
                Constants.FIRST_TIME_VIEWED_ANY_ARTICLE += 1;

            }
        }

    }

    /**
     * Pauses the banner before the superclass call and, unless the back key started the exit,
     * marks the details screen as paused in a static flag that onResume clears again.
     */
    @Override
    public void onPause() {

        if (this.adView != null) {
            this.adView.pause();
        }
        if (!isBackPressed) {
            Constants.ARTICLE_NEWS_DETAILS_PAUSE = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        Constants.ARTICLE_NEWS_DETAILS_PAUSE = false;
    }

    @Override
    public void onDestroy() {
        // Destroys the banner and drops the EventBus subscription and the menu provider added in
        // onCreate.
        if (this.adView != null) {
            this.adView.destroy();
        }
        EventBus.getDefault().unregister(this);
        removeMenuProvider(this);
        super.onDestroy();
    }


    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread, both for
     * the sticky ArticlesItem[] delivered at registration and for later posts; each delivery
     * rebuilds the adapter from the new array.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(ArticlesItem[] articlesItemsArray) {

        if (articlesItemsArray == null || articlesItemsArray.length == 0) {
            Toast.makeText(this, getString(R.string.no_articles), Toast.LENGTH_SHORT).show();
        } else {
            articlesItemsList = getArticlesItems(articlesItemsArray);

            if (articlesItemsList != null) {
                newsDetailsFragmentPagerAdapter = new NewsDetailsFragmentPagerAdapter(this, articlesItemsList, articleHeader);
                vpNewsViewPager.setAdapter(newsDetailsFragmentPagerAdapter);
                // The intent's selected index becomes the start page; pageSelected runs directly
                // below only when no page has been handled yet, so the start page is processed
                // once whether or not setCurrentItem fires the callback.
                pagerPosition = getSelectedItem();
                vpNewsViewPager.setCurrentItem(pagerPosition, true);
                if (!pageSelectedFlag) {
                    pageSelected(pagerPosition);
                }
            }
        }
    }


    /**
     * Runs on each menu rebuild, including those pageSelected requests, so the share intent
     * describes the pager's current article; before any articles arrive the item stays as
     * inflated, with no share intent set.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.menu_share, menu);

        MenuItem shareItem = menu.findItem(R.id.mi_share);
        if (vpNewsViewPager != null && articlesItemsList != null) {
            ArticlesItem articlesItem = articlesItemsList.get(vpNewsViewPager.getCurrentItem());
            Article article = articlesItem.getArticle();
            // Items without an Article body hide the share item, and createShareIntent then
            // returns null, so no intent is set.
            shareItem.setVisible(article != null);
            mShareActionProvider = (ShareActionProvider) MenuItemCompat
                    .getActionProvider(shareItem);

            // Create an Intent to share your content
            Intent shareIntent = createShareIntent(article);
            if (shareIntent != null) {
                mShareActionProvider.setShareIntent(shareIntent);
            }
        }
    }

    /**
     * Returning false leaves every item unhandled here, so the share item works only through its
     * action provider.
     */
    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    /**
     * Builds a plain-text ACTION_SEND whose text is the headline and permalink on two lines:
     * headline "Cup final tonight" and permalink "p/42" give "Cup final tonight\np/42". A null
     * article gives null.
     */
    private Intent createShareIntent(Article article) {
        if (article != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, article.getHeadline()
                    + "\n" + article.getPermalink());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, article.getHeadline());
            return shareIntent;
        } else {
            return null;
        }
    }
}
