/*
 * Copies configuration values out of a Google Tag Manager container at construction: section ids
 * and names, tab and back-button labels, ad unit strings, settings headers and refresh minutes.
 * The container constructor reads each key once through the two check helpers, and the class
 * exposes only getters, so an instance does not see later container changes. Integer values that
 * fail to parse become 0, and string values that are null or empty become an empty string.
 */
package com.raltazo.daily.model;

import android.text.TextUtils;
import android.util.Log;

import com.raltazo.daily.utils.Constants;
import com.google.android.gms.tagmanager.Container;

public class ContainerValues {

    /**
     * When built from a container, these hold empty text rather than null; when built with the
     * no-argument constructor, they stay null.
     */
    private String tabDaily, tabLatest, dailySectionName1, dailySectionName2, dailySectionName3,
            backBtnDaily, backBtnLatest;
    private String contentDetailsDailySectionName1, contentDetailsDailySectionName2,
            contentDetailsDailySectionName3, contentDetailsLatestSectionName1,adInterstitialContentDetails;
    private String adBannerStacksFooter,adBannerEntriesFooter,adBannerNewsFooter, adBannerHomeDailyFooter, adBannerHomeLatestFooter;
    private String latestSectionTimePrefix;
    private String settingsEditionHeader, settingsEmailHeader;
    private String contentSwipeText;
    /**
     * Each id becomes 0 when its container value fails to parse, so that case looks the same as an
     * explicit 0 in the container.
     */
    private int dailySectionId1, dailySectionId2, dailySectionId3;
    private int settingsEditionDaysBack;
    private int conditionalStopForAds;
    private int articleViewedRefreshMinutes;

    public ContainerValues(Container container) {

        // Each assignment is an independent lookup, so the order of these calls does not change
        // the result.
        this.conditionalStopForAds = checkEmptyIntValues(container, Constants.GTM_CONDITIONAL_STOP_FOR_ADS);

        // home section
        this.dailySectionId1 = checkEmptyIntValues(container, Constants.GTM_DAILY_SECTION_ID1);
        this.dailySectionId2 = checkEmptyIntValues(container, Constants.GTM_DAILY_SECTION_ID2);
        this.dailySectionId3 = checkEmptyIntValues(container, Constants.GTM_DAILY_SECTION_ID3);

        // Names go through the string helper, so an unset name becomes empty text and never null.
        this.dailySectionName1 = checkEmptyStringValues(container, Constants.GTM_DAILY_SECTION_NAME1);
        this.dailySectionName2 = checkEmptyStringValues(container, Constants.GTM_DAILY_SECTION_NAME2);
        this.dailySectionName3 = checkEmptyStringValues(container, Constants.GTM_DAILY_SECTION_NAME3);

        // latest section title
        this.contentDetailsLatestSectionName1 = checkEmptyStringValues(container, Constants.GTM_CONTENT_DETAILS_LATEST_NAME1);

        // settings
        this.settingsEditionDaysBack = checkEmptyIntValues(container, Constants.GTM_SETTINGS_EDITION_DAYS_BACK);

        // tabTitle =  tab name in home view
        this.tabDaily = checkEmptyStringValues(container, Constants.GTM_TAB_NAME1);
        this.tabLatest = checkEmptyStringValues(container, Constants.GTM_TAB_NAME2);

        // Title string used in content details
        this.contentDetailsDailySectionName1 = checkEmptyStringValues(container, Constants.GTM_CONTENT_DETAILS_DAILY_NAME1);
        this.contentDetailsDailySectionName2 = checkEmptyStringValues(container, Constants.GTM_CONTENT_DETAILS_DAILY_NAME2);
        this.contentDetailsDailySectionName3 = checkEmptyStringValues(container, Constants.GTM_CONTENT_DETAILS_DAILY_NAME3);

        // ads
        this.adInterstitialContentDetails = checkEmptyStringValues(container, Constants.GTM_INTERSTITIAL_AD_FOR_CONTENT_DETAILS);

        // banner ad units
        this.adBannerHomeDailyFooter  = checkEmptyStringValues(container, Constants.GTM_BANNER_AD_FOR_HOME_DAILY_FOOTER);
        this.adBannerHomeLatestFooter  = checkEmptyStringValues(container, Constants.GTM_BANNER_AD_FOR_HOME_LATEST_FOOTER);
        this.adBannerNewsFooter = checkEmptyStringValues(container, Constants.GTM_BANNER_AD_FOR_NEWS_FOOTER);
        this.adBannerStacksFooter = checkEmptyStringValues(container, Constants.GTM_BANNER_AD_FOR_STACKS_FOOTER);
        this.adBannerEntriesFooter = checkEmptyStringValues(container, Constants.GTM_BANNER_AD_FOR_ENTRIES_FOOTER);

        // back button for article details
        this.backBtnDaily = checkEmptyStringValues(container, Constants.GTM_DAILY_BACK_BUTTON);
        this.backBtnLatest = checkEmptyStringValues(container, Constants.GTM_LATEST_BACK_BUTTON);

        this.contentSwipeText = checkEmptyStringValues(container, Constants.GTM_CONTENT_SWIPE_TEXT);

        this.latestSectionTimePrefix = checkEmptyStringValues(container, Constants.GTM_LATEST_SECTION_TIME_PREFIX);

        this.settingsEditionHeader = checkEmptyStringValues(container, Constants.GTM_SETTINGS_EDITION_HEADER);
        this.settingsEmailHeader = checkEmptyStringValues(container, Constants.GTM_SETTINGS_EMAIL_HEADER);

        this.articleViewedRefreshMinutes = checkEmptyIntValues(container, Constants.GTM_ARTICLE_VIEWED_REFRESH_MINUTES);
    }

    /**
     * Leaves every string null and every int 0, unlike the container constructor, so callers that
     * read an instance made here must handle null labels.
     */
    public ContainerValues () {}

    public String getTabDaily() {
        return tabDaily;
    }

    public String getTabLatest() {
        return tabLatest;
    }


    public String getDailySectionName1() {
        return dailySectionName1;
    }

    public String getDailySectionName2() {
        return dailySectionName2;
    }

    public String getDailySectionName3() {
        return dailySectionName3;
    }

    public int getDailySectionId1() {
        return dailySectionId1;
    }

    public int getDailySectionId2() {
        return dailySectionId2;
    }

    public int getDailySectionId3() {
        return dailySectionId3;
    }

    public int getSettingsEditionDaysBack() {
        return settingsEditionDaysBack;
    }

    public int getConditionalStopForAds() {
        return conditionalStopForAds;
    }

    public String getContentDetailsDailySectionName1() {
        return contentDetailsDailySectionName1;
    }

    public String getContentDetailsDailySectionName2() {
        return contentDetailsDailySectionName2;
    }

    public String getContentDetailsDailySectionName3() {
        return contentDetailsDailySectionName3;
    }

    public String getContentDetailsLatestSectionName1() {
        return contentDetailsLatestSectionName1;
    }

    public String getAdInterstitialContentDetails() {
        return adInterstitialContentDetails;
    }

    public String getAdBannerNewsFooter() {
        return adBannerNewsFooter;
    }

    public String getAdBannerStacksFooter() {
        return adBannerStacksFooter;
    }

    public String getAdBannerEntriesFooter() {
        return adBannerEntriesFooter;
    }

    public String getAdBannerHomeDailyFooter() {
        return adBannerHomeDailyFooter;
    }

    public String getAdBannerHomeLatestFooter() {
        return adBannerHomeLatestFooter;
    }

    /**
     * Returns the container's value parsed as a decimal int, or 0 when parsing fails. For example,
     * 15 gives 15, while null, empty text, 15 with surrounding spaces, 1.5 and numbers beyond the
     * int range all throw NumberFormatException and give 0. The failure is logged at verbose
     * level.
     */
    public int checkEmptyIntValues (Container container, String jsonText) {
        String getTextValues = container.getString(jsonText);
        try {
            return Integer.parseInt(getTextValues);
        }catch(NumberFormatException nfe) {
            Log.v("ContainerValeus", "" + nfe);
            return 0;
        }
    }

    /**
     * Returns the value unchanged when it has at least one character, and an empty string when it
     * is null or empty. Whitespace-only text such as a single space counts as non-empty and is
     * kept.
     */
    public String checkEmptyStringValues (Container container, String jsonText ){
        String getTextValues = container.getString(jsonText);
        if(!TextUtils.isEmpty(getTextValues)){
            return getTextValues;
        }
        return "";
    }

    public String getDailyBackBtnText() {
        return backBtnDaily;
    }

    public String getLatestBackBtnText() {
        return backBtnLatest;
    }

    public String getContentSwipeText() {
        return contentSwipeText;
    }

    public String getLatestSectionTimePrefix() {
        return latestSectionTimePrefix;
    }

    public String getSettingsEditionHeader() {
        return settingsEditionHeader;
    }

    public String getSettingsEmailHeader() {
        return settingsEmailHeader;
    }

    /**
     * Zero when the container value is absent or cannot be parsed, as with every int field here.
     */
    public int getArticleViewedRefreshMinutes() {
        return articleViewedRefreshMinutes;
    }
}
