/*
 * Holds shared keys and values as static members of a class that cannot be instantiated. The final
 * string fields name a preference file, preference entries and other lookup keys. Helper reads
 * BH_PREFERENCES and VIEWED_ARTICLES_COUNT for its preference store. The non-final static fields
 * at the end are mutable process-wide state that any class can read and write, so their values
 * depend on the order in which callers update them.
 */
package com.raltazo.daily.utils;

/**
 * App constants
 */
public class Constants {

    public static final int REQUEST_CODE_SETTINGS = 12;

    public static final int TAB_DAILY = 0;
    /**
     * Tab indices are consecutive: TAB_DAILY is 0 and TAB_LATEST is derived as 0 + 1 = 1, so a new
     * tab between them would mean shifting the later value.
     */
    public static final int TAB_LATEST = TAB_DAILY + 1;
    public static final int SPLASH_SCREEN_DURATION = 2000;

    /**
     * Name of the private SharedPreferences file that every Helper preference method opens; stored
     * unique ids and the viewed-article count share this one file.
     */
    public static final String BH_PREFERENCES = "BHPreferences";
    public static final String GOOGLE_ANALYTICS_EDITION_DATE = "dailyEdition";
    public static final String GOOGLE_ANALYTICS_ARTICLE_ID = "contentArticleId";
    public static final String GOOGLE_ANALYTICS_ARTICLE_TYPE = "contentArticleType";
    public static final String GA_INDEX_EDITION_DATE = "cd1";
    public static final String GA_INDEX_ARTICLE_TYPE = "cd2";
    public static final String GA_INDEX_ARTICLE_ID = "cd3";
    public static final String FROM_DAILY = "from_daily";
    public static final String FROM_LATEST = "from_latest";
    public static final String URL_TO_WEB = "urlToWeb";
    public static final String BUNDLE = "bundle";
    public static final String ITEM = "item";
    public static final String ARTICLE_HEADER = "article_header";
    public static final String ARTICLE = "article";
    public static final String SELECTED_POS = "selected_position";
    public static final String BUNDLE_EDITION = "BUNDLE_EDITION";
    public static final String ARTICLE_POSITION = "ARTICLE_POSITION";
    public static final String IS_BACKGROUND = "IS_BACKGROUND";
    /**
     * Preference key for the viewed-article count. Once viewedPlusPlus writes it, it also counts
     * as one entry in Helper.getAllKeys.
     */
    public static final String VIEWED_ARTICLES_COUNT = "VIEWED_ARTICLES_COUNT";
    /**
     * Holds a URL scheme prefix rather than a type label.
     */
    public static final String ARTICLE_VIDEO_TYPE = "rtsp://";

    // GTM Keys
    public static final String GTM_BANNER_AD_FOR_NEWS_FOOTER = "adNewsBannerAdUnitId";
    public static final String GTM_BANNER_AD_FOR_ENTRIES_FOOTER = "adEntriesBannerAdUnitId";
    public static final String GTM_BANNER_AD_FOR_STACKS_FOOTER = "adResultsBannerAdUnitId";
    public static final String GTM_BANNER_AD_FOR_HOME_DAILY_FOOTER = "adDailyBannerAdUnitId";
    public static final String GTM_BANNER_AD_FOR_HOME_LATEST_FOOTER = "adLatestBannerAdUnitId";
    public static final String GTM_CONDITIONAL_STOP_FOR_ADS = "adInterstitialArticleViewsLimit";
    public static final String GTM_INTERSTITIAL_AD_FOR_CONTENT_DETAILS = "adInterstitialAdUnitId1";
    public static final String GTM_TAB_NAME1 = "tabTitle1";
    public static final String GTM_TAB_NAME2 = "tabTitle2";
    public static final String GTM_CONTENT_DETAILS_LATEST_NAME1 = "latestSectionTitle";
    public static final String GTM_CONTENT_DETAILS_DAILY_NAME1 = "contentTitle1";
    public static final String GTM_CONTENT_DETAILS_DAILY_NAME2 = "contentTitle2";
    public static final String GTM_CONTENT_DETAILS_DAILY_NAME3 = "contentTitle3";
    public static final String GTM_DAILY_SECTION_NAME1 = "dailySectionTitle1";
    public static final String GTM_DAILY_SECTION_NAME2 = "dailySectionTitle2";
    public static final String GTM_DAILY_SECTION_NAME3 = "dailySectionTitle3";
    public static final String GTM_DAILY_SECTION_ID1 = "dailySectionChannelId1";
    public static final String GTM_DAILY_SECTION_ID2 = "dailySectionChannelId2";
    public static final String GTM_DAILY_SECTION_ID3 = "dailySectionChannelId3";
    public static final String GTM_DAILY_BACK_BUTTON = "contentDailyBackText";
    public static final String GTM_LATEST_BACK_BUTTON = "contentLatestBackText";
    public static final String GTM_LATEST_SECTION_TIME_PREFIX = "latestSectionTimePrefix";
    public static final String GTM_SETTINGS_EDITION_DAYS_BACK = "settingsEditionDaysBack";
    public static final String GTM_ARTICLE_VIEWED_REFRESH_MINUTES = "articleViewedRefreshMinutes";
    public static final String GTM_SETTINGS_EDITION_HEADER = "settingsEditionHeader";
    public static final String GTM_SETTINGS_EMAIL_HEADER = "settingsEmailHeader";
    public static final String GTM_CONTENT_SWIPE_TEXT = "contentSwipeText";

    /**
     * Unlike the keys above, this string is not final and can be reassigned at runtime. The fields
     * from here down are mutable shared state with no synchronization.
     */
    public static String IS_HOME_BACKGROUND = "IS_HOME_BACKGROUND";
    public static long HOME_BG_TIME = 0L;
    /**
     * Has no initializer, so it starts at 0, the same as HOME_BG_TIME.
     */
    public static long HOME_FG_TIME;
    public static boolean IS_BACK_PRESSED = false;

    public static boolean IS_SETTINGS_BACKGROUND = false;
    public static long ARTICLE_VIEWED_START_TIME = 0L;
    /**
     * Has no initializer, so it starts at 0, like ARTICLE_VIEWED_START_TIME.
     */
    public static long ARTICLE_VIEWED_END_TIME;
    public static boolean NOT_FIRST_TIME_VIEWED_HOME_DAILY_EDITION = false;
    /**
     * Starts at -1, the same value as Numerics.MINUS_ONE, rather than 0 like the other numeric
     * fields.
     */
    public static int FIRST_TIME_VIEWED_ANY_ARTICLE = -1;
    public static boolean ARTICLE_NEWS_DETAILS_PAUSE = false;

    /**
     * Private constructor keeps the class from being instantiated; every member is static.
     */
    private Constants() {
    }
}
