/*
 * Turns a list of ArticlesItem entries into feed rows and colours each card by its read state. For
 * a card row it asks Helper whether the item's unique id is already recorded as read. Read rows
 * are greyed out and their id is removed through BHApplication. Unread rows stay highlighted and
 * are recorded through BHApplication only when the adapter backs the latest list. A section header
 * gets an underline whose colour follows the item's arrow drawable, and isEnabled makes section
 * and banner ad rows unclickable.
 */
package com.raltazo.daily.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.utils.Helper;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;

/**
 * Builds each feed row from the layout id its item carries: section header, news card or race
 * card; any other layout, such as a banner ad row, is inflated as it is. Rows are inflated fresh
 * on every call, and convertView is never reused.
 */
public class EntryAdapter extends ArrayAdapter<ArticlesItem> {
    private final Context context;
    private final List<ArticlesItem> items;
    private final LayoutInflater inflater;
    /**
     * Only when this is true does getView record unread card items with BHApplication.setArticle.
     */
    private final boolean isLatestList;
    public AdManagerAdView adView;

    public EntryAdapter(Context context, List<ArticlesItem> objects, boolean isLatestList) {
        super(context, 0, objects);
        this.context = context;
        this.items = objects;
        this.isLatestList = isLatestList;

        // The inflater is fetched once here because getView inflates a new row for every position.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvHeader;
        TextView tvHeadlines;
        TextView tvSubtitle;
        ImageView ivVideoIcon;
        View articleView = null;
        final ArticlesItem feed = items.get(position);

        // Rows branch on the item's layout id: a section header, one of the two card layouts, or
        // any other layout.
        if (feed.getLayoutId() == R.layout.section) {
            articleView = inflater.inflate(R.layout.section, null);
            tvHeader = articleView.findViewById(R.id.tv_header);
            Article article = feed.getArticle();
            // A section item with no article keeps the header text and line colour that the
            // inflated layout defines.
            if (article != null) {
                tvHeader.setText(article.getHeadline());

                View viewSection = articleView.findViewById(R.id.v_section_view);
                addArticleLine(feed, viewSection);
            }

        } else if (feed.getLayoutId() == R.layout.cardview_news_feeds || feed.getLayoutId() == (R.layout.cardview_race_feeds)) {
            // Both card layouts are read through the same view ids. tv_subtitle may be missing
            // from one of them, hence the null checks on tvSubtitle.
            articleView = inflater.inflate(feed.getLayoutId(), null);
            tvHeadlines = articleView.findViewById(R.id.tv_headlines);
            tvSubtitle = articleView.findViewById(R.id.tv_subtitle);
            ivVideoIcon = articleView.findViewById(R.id.ib_video_icon);

            Article article = feed.getArticle();
            if (article != null) {
                // The colours below follow this flag. Read rows get read_bg_color with dark grey
                // text, and unread rows get article_unread_color with black text.
                boolean isRead = Helper.hasUniqueId(feed.getUniqueId());
                if (isRead) {
                    articleView.setBackgroundColor(ContextCompat.getColor(context, R.color.read_bg_color));
                    tvHeadlines.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
                    if (tvSubtitle != null) {
                        tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
                    }

                    // A row shown as read has its unique id removed through BHApplication at
                    // display time.
                    BHApplication.get().removeArticle(feed.getUniqueId());
                } else {
                    // Unread rows are recorded only for the latest list; other feeds show them as
                    // unread without recording them.
                    if (isLatestList) {
                        BHApplication.get().setArticle(feed.getUniqueId());
                    }

                    if (tvSubtitle != null) {
                        tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    articleView.setBackgroundColor(ContextCompat.getColor(context, R.color.article_unread_color));
                    tvHeadlines.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                tvHeadlines.setText(article.getHeadline());
                if (tvSubtitle != null) {
                    tvSubtitle.setText(article.getSubtitle());
                }
                if (article.hasVideo()) {
                    // The video icon colour matches the arrow drawable. An arrow other than blue,
                    // red or yellow keeps the layout's default icon image, but the icon is still
                    // made visible.
                    if (feed.getDrawable() == R.drawable.arrow_blue) {
                        ivVideoIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_video_blue));
                    } else if (feed.getDrawable() == R.drawable.arrow_red) {
                        ivVideoIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_video_red));
                    } else if (feed.getDrawable() == R.drawable.arrow_yellow) {
                        ivVideoIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_video_yellow));
                    }
                    ivVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    ivVideoIcon.setVisibility(View.GONE);
                }

                ImageView ivArrow = articleView.findViewById(R.id.iv_arrow);
                // The item's drawable id is used as a background resource, so it must name a valid
                // drawable.
                ivArrow.setBackgroundResource(feed.getDrawable());
            }
        } else {
            // No views are bound here, so such rows show only what their layout defines.
            articleView = inflater.inflate(feed.getLayoutId(), null);
        }

        return articleView;
    }

    /**
     * Picks the section line colour from the arrow drawable: a yellow arrow gives yellow_line, red
     * gives pink_line and blue gives blue_line. Any other drawable leaves the line colour from the
     * layout.
     */
    private void addArticleLine(ArticlesItem feed, View viewSection) {
        if (feed.getDrawable() == R.drawable.arrow_yellow) {
            viewSection.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_line));
        } else if (feed.getDrawable() == R.drawable.arrow_red) {
            viewSection.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_line));
        } else if (feed.getDrawable() == R.drawable.arrow_blue) {
            viewSection.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_line));
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers and banner ad rows return false, so the list does not treat them as
        // clickable; every other layout stays enabled.
        return getItem(position).getLayoutId() != R.layout.section && getItem(position).getLayoutId() != R.layout.banner_ad;
    }

}
