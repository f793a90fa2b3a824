/*
 * Supplies ViewPager2 with one NewsDetailsFragment per article item. Each fragment receives a
 * bundle with its parcelled item, the shared header text and its page position. When no list is
 * given, getItemCount reports zero pages, so no fragment is requested.
 */
package com.raltazo.daily.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.raltazo.daily.fragments.NewsDetailsFragment;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.utils.Constants;

import java.util.List;

public class NewsDetailsFragmentPagerAdapter extends FragmentStateAdapter {
    private final List<ArticlesItem> articlesItems;
    private final String articleHeader;
    /**
     * Holds the item of the page created most recently; every createFragment call overwrites it.
     */
    private ArticlesItem articlesItem = null;

    public NewsDetailsFragmentPagerAdapter(@NonNull FragmentActivity activity, List<ArticlesItem> articlesItems, String articleHeader) {
        super(activity);
        this.articlesItems = articlesItems;
        this.articleHeader = articleHeader;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new NewsDetailsFragment();
        Bundle args = new Bundle();

        if (articlesItems != null) {
            // ViewPager2 asks only for positions from 0 to getItemCount minus 1, so this lookup
            // stays in range.
            articlesItem = articlesItems.get(position);
            args.putParcelable(Constants.ARTICLE, articlesItem);
            // Every page gets the same header string passed to the constructor.
            args.putString(Constants.ARTICLE_HEADER, articleHeader);
            args.putInt(Constants.ARTICLE_POSITION, position);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        if (articlesItems == null) {
            return 0;
        }

        return articlesItems.size();
    }
}
