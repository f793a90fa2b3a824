package com.raltazo.daily.utils;

/**
 * Listener to hide/show the latest tab badge
 */
public interface LatestBadgeListener {

    /**
     * Receives the count of viewed latest articles, used for the badge.
     */
    void onArticleRead(int latestArticleViewedCount);
    void isArticleLoading(boolean isLoading);
}
