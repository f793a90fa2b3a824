/*
 * Shows one daily edition's articles as a list grouped into three channel sections, with a date
 * and image header above them. onCreateView binds the views and the section configuration.
 * onViewCreated either starts refreshContent or rebinds items kept from an earlier view.
 * refreshContent fetches articles through Retrofit, using formatDate when it is set and otherwise
 * looking up the current issue first. Retrofit's success callback runs onSuccessCall, which uses
 * setArticlesWithHeaders to build the adapter list; the isLoading flag and the badge listener's
 * loading state tie the request steps together.
 */
package com.raltazo.daily.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.activities.NewsDetailsActivity;
import com.raltazo.daily.adapters.EntryAdapter;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.model.Channels;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.model.CurrentEdition;
import com.raltazo.daily.model.FormatDate;
import com.raltazo.daily.network.RestClient;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.ContainerHolderSingleton;
import com.raltazo.daily.utils.Helper;
import com.raltazo.daily.utils.LatestBadgeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
  a list of news feeds will be shown based on the cardview
 */

public class DailyFragment
        extends Fragment
        implements
        Callback<Article[]>,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "DailyFragment";
    /**
     * Subtracted from the click position because the date header view added with addHeaderView
     * occupies list position 0.
     */
    public static final int REMOVING_HEADER = 1;
    /**
     * Set by isLoadingArticles and cleared by onSuccessCall's end paths and by failure; while it
     * is true, refreshContent stops at a toast instead of starting another request.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EntryAdapter adapter;
    private TextView
            tvHeaderDayText,
            tvHeaderMonthDateText,
            tvNetworkInfo;

    private ListView lvArticles;
    private ProgressBar progressBar;
    /**
     * Articles in response order, refilled on each successful load.
     */
    private List<Article> articles;
    /**
     * Adapter rows: a section header row followed by that section's articles, for each of the
     * three sections in turn.
     */
    private List<ArticlesItem> articlesItemsWithHeaders;
    /**
     * The article items alone, in the same order as the adapter rows but with no section rows; the
     * whole array is posted on the EventBus when a row is clicked.
     */
    private ArticlesItem[] articlesItemsWithoutHeaders;

    /**
     * Edition to fetch; null until the current issue is looked up or upDateData supplies one,
     * after which every refresh requests this edition directly.
     */
    private FormatDate formatDate;
    private LatestBadgeListener latestBadgeListener;

    /**
     * Supplies the three section channel ids, display names and content descriptions used when
     * grouping.
     */
    private ContainerValues containerValues;

    /**
     * Inflated in onSuccessCall; isLoadingArticles removes it and sets it to null, so each load
     * builds a fresh header.
     */
    private View viewHeader;
    private ImageView ivHeaderFirstImage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load content the first time, otherwise reuse the items already built.
        if(articlesItemsWithHeaders == null) {
            progressBar.setVisibility(View.VISIBLE);
            refreshContent();

        }else {
            if (getActivity() != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Rebuilds the adapter from the kept items when the view is recreated; the header
                // is added before setAdapter so the list includes it.
                adapter = new EntryAdapter(getActivity(), articlesItemsWithHeaders, false);
                if (viewHeader != null) {
                    lvArticles.addHeaderView(viewHeader);
                }
                lvArticles.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity receives loading start and end and the unread article count through
        // this listener.
        if (getActivity() instanceof LatestBadgeListener) {
            latestBadgeListener = (LatestBadgeListener) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds the rows when the fragment returns to the foreground and resumes the adapter's
        // ad view, which onPause pauses and onDestroy destroys.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if(adapter.adView != null){
                adapter.adView.resume();
            }
        }
    }

    public void refreshContent() {
        // The badge listener is told loading started before any early return. The early returns
        // for a detached fragment and for offline report it finished, as onSuccessCall and failure
        // do.
        latestBadgeListener.isArticleLoading(true);
        //Exit when activity is null.
        if(getActivity() == null) {
            latestBadgeListener.isArticleLoading(false);
            return;
        }
        if (isNetworkUnreachable()) {
            latestBadgeListener.isArticleLoading(false);
            return;
        }

        // Passing true also clears the list and its header, so old rows disappear while the new
        // edition loads.
        if (isLoadingArticles(true))
            return;

        // Swipe stays disabled during the request so a second pull cannot start one; success and
        // failure re-enable it.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(false);

        // In case of new list of edition is loaded.
        // Normally when upDateData() method is called.
        if (formatDate != null) {
            // The edition is identified by the date's numeric form.
            RestClient.getInstance().
                    getBHService(BHApplication.get()).
                    getEditionArticles(formatDate.getDateNumbers(), this);
        } else {
            // Fetch the current issue first, then its articles.
            RestClient.getInstance()
                    .getBHService(BHApplication.get())
                    .getcurrentIssue(new Callback<CurrentEdition>() {
                        @Override
                        public void success(CurrentEdition currentEdition, Response response) {
                            Log.v(TAG, currentEdition.getCurrentIssue());
                            // Keeping the fetched issue as formatDate lets onSuccessCall show its
                            // date, and later refreshes skip the issue lookup.
                            formatDate = new FormatDate(currentEdition.getCurrentIssue());
                            RestClient.getInstance().getBHService(BHApplication.get())
                                    .getEditionArticles(currentEdition.getCurrentIssue(), DailyFragment.this);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed issue lookup goes through the same handler as a failed
                            // article fetch, so the flags and the swipe indicator are reset.
                            DailyFragment.this.failure(error);
                        }
                    });
        }
    }

    /**
     * to avoid multiple REST calls in background.
     */
    private boolean isLoadingArticles(boolean removeAllArticles) {

        // A second call while a request is in flight only shows a toast and reports the call as
        // blocked.
        if(isLoading){
            if(getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.loading_articles), Toast.LENGTH_SHORT).show();
            return true;
        }

        isLoading = true;
        //Usually user clicks on new list of editions and it will be regular case where articles of previous edition removed.
        if(removeAllArticles) {
            // The adapter is detached before the header view is removed and dropped.
            lvArticles.setAdapter(null);
            // To remove header at later point.
            lvArticles.removeHeaderView(viewHeader);
            viewHeader = null;
        }

        return false;
    }

    /**
     * regular case network error case.
     */
    private boolean isNetworkUnreachable(){
        // Offline, the network message is shown and the swipe control is reset; isLoading is not
        // touched, because this check runs before it is set.
        if (getActivity() != null && !Helper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            tvNetworkInfo.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            return true;
        }
        return false;
    }

    /**
     * new approach to bind data with sections as headers.
     */
    private void onSuccessCall(Article[] arrArticles) {

        // Once the fragment is detached from its activity, none of the views are updated.
        if(getActivity() == null)
            return;

        tvNetworkInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        //perfect scenario
        if ((arrArticles != null && arrArticles.length != 0)) {

            List<String> cardHeaders = new ArrayList<>();

            //list of articles ready to use.
            this.articles = new ArrayList<>();

            // Copies the response array into the list, keeping its order.
            for (int i = 0; i < arrArticles.length; i++) {
                articles.add(arrArticles[i]);
                cardHeaders.add(arrArticles[i].getHeadline());
            }


            // Setting header
            if (viewHeader == null && getActivity() != null) {
                // The header is inflated only when none exists; the list adapter is cleared before
                // the header view is added.
                viewHeader = getActivity().getLayoutInflater().inflate(R.layout.cardview_race_header, null);
                ivHeaderFirstImage = viewHeader.findViewById(R.id.iv_first_art_image);
                tvHeaderDayText = viewHeader.findViewById(R.id.tv_day_text);
                tvHeaderMonthDateText = viewHeader.findViewById(R.id.tv_month_date_text);
                lvArticles.setAdapter(null);
                lvArticles.addHeaderView(viewHeader);
            }

            if (!articles.isEmpty()) {
                if (articles.get(0).getImageUrl() != null && articles.get(0).getImageUrl().contains("jpg")) {
                    String imageUrl = articles.get(0).getImageUrl();
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "http:" + imageUrl;
                    }
                    Glide.with(requireContext())
                            .asBitmap()
                            .load(imageUrl)
                            .centerCrop()
                            .into(new CustomTarget<Bitmap>() {
                                // The header image view is shown only once the bitmap has loaded.
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    ivHeaderFirstImage.setImageBitmap(resource);
                                    ivHeaderFirstImage.setVisibility(View.VISIBLE);
                                }

                                // Nothing is done when Glide clears the load, so the last bitmap
                                // stays in the view.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }

                // Edition date is shown only when it is known.
                if (formatDate != null) {
                    // The edition date is sent to analytics and shown in the header only when
                    // formatDate is known.
                    FirebaseAnalyticsHelper.sendCustomDimensionToGA(Constants.GA_INDEX_EDITION_DATE, Constants.GOOGLE_ANALYTICS_EDITION_DATE, formatDate.getDateNumbers());
                    tvHeaderDayText.setText(formatDate.getDay());
                    tvHeaderMonthDateText.setText(formatDate.getFullDate());
                }
            }

            // Group articles into the three configured daily sections.
            if (null != articles) {
                List<Article> breedingArticles = new ArrayList<>();
                List<Article> stallionArticles = new ArrayList<>();
                List<Article> racingArticles = new ArrayList<>();

                for (Article article : articles) {
                    // Channels are checked from last to first; the first matching section wins.
                    for (int i = article.getChannels().length - 1; i >= 0; i--) {
                        Channels channel = article.getChannels()[i];
                        // The id stays 0 when the channel is null or its id is not numeric, so
                        // such a channel matches only a section whose configured id is 0.
                        int channelId = 0;
                        if (null != article && null != channel) {
                            try {
                                channelId = Integer.parseInt(channel.getId());
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "" + e);
                            }
                        }

                        if (channelId == containerValues.getDailySectionId1()) {
                            breedingArticles.add(article);
                            break;
                        } else if (channelId == containerValues.getDailySectionId2()) {
                            stallionArticles.add(article);
                            break;
                        } else if (channelId == containerValues.getDailySectionId3()) {
                            racingArticles.add(article);
                            break;
                        }
                    }
                }

                // Round-tripping through LinkedHashSet drops repeated articles (as judged by
                // Article.equals) and keeps the first occurrence's order.
                breedingArticles = new ArrayList<Article>(new LinkedHashSet<Article>(breedingArticles));
                stallionArticles = new ArrayList<Article>(new LinkedHashSet<Article>(stallionArticles));
                racingArticles = new ArrayList<Article>(new LinkedHashSet<Article>(racingArticles));

                // Card view will have multiple header
                articlesItemsWithHeaders = new ArrayList<>();
                // Sized to the sum of the three sections; each call gets its section's offset in
                // this array, e.g. section sizes 3, 2 and 4 give a total of 9 and offsets 0, 3 and
                // 5.
                articlesItemsWithoutHeaders = new ArticlesItem[(breedingArticles.size() + stallionArticles.size() + racingArticles.size())];
                // Each call adds one section header row before its articles, so section sizes 3, 2
                // and 4 give 12 adapter rows.
                setArticlesWithHeaders(breedingArticles, 0, containerValues.getDailySectionName1(), 1, R.drawable.arrow_yellow, containerValues.getContentDetailsDailySectionName1());
                setArticlesWithHeaders(stallionArticles, breedingArticles.size(), containerValues.getDailySectionName2(), 2, R.drawable.arrow_red, containerValues.getContentDetailsDailySectionName2());
                setArticlesWithHeaders(racingArticles, breedingArticles.size() + stallionArticles.size(), containerValues.getDailySectionName3(), 3, R.drawable.arrow_blue, containerValues.getContentDetailsDailySectionName3());


                if (getActivity() != null) {
                    adapter = new EntryAdapter(getActivity(), articlesItemsWithHeaders, false);// Daily Tab
                    lvArticles.setAdapter(adapter);
                    lvArticles.setVisibility(View.VISIBLE);
                }
            }


            // Successful load: the list is shown, the swipe indicator is reset, the loading flag
            // is cleared and the listener is told loading ended.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            isLoading = false;
            latestBadgeListener.isArticleLoading(false);
            return;

        }   // end of perfect scenario.


        // A null or empty response shows the no-articles message in place of the list, which
        // success has already hidden.
        tvNetworkInfo.setText(getResources().getString(R.string.no_articles));
        tvNetworkInfo.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        latestBadgeListener.isArticleLoading(false);
        isLoading = false;
    }


    /**
     * Appends a section header row built from a blank Article that carries only the headline and
     * the arrow drawable. Then appends each article with the section number (1 to 3) as its
     * section index, the same drawable and the content description. An article with no subtitle
     * uses the news card layout, and any other uses the race card layout. Each article is also
     * written to articlesItemsWithoutHeaders at startingIndex plus its index, so the three
     * sections fill separate ranges.
     */
    private void setArticlesWithHeaders(List<Article> articleCatList, int startingIndex, String header, int sectionBoundaryType, int resId, String contentDescription) {
        Article sectionHeaderArticle = new Article();
        sectionHeaderArticle.setHeadline(header);
        ArticlesItem articlesItem = new ArticlesItem();
        articlesItem.setArticle(sectionHeaderArticle);
        articlesItem.setLayoutId(R.layout.section);
        articlesItem.setDrawable(resId);
        articlesItemsWithHeaders.add(articlesItem);
        for (int index = 0; index < articleCatList.size(); index++) {
            ArticlesItem articlesItemWithoutHeader = new ArticlesItem();
            articlesItemWithoutHeader.setArticle(articleCatList.get(index));
            articlesItemWithoutHeader.setSectionIndex(sectionBoundaryType);
            if (articleCatList.get(index) != null && articleCatList.get(index).getSubtitle() == null) {
                articlesItemWithoutHeader.setLayoutId(R.layout.cardview_news_feeds);
            } else {
                articlesItemWithoutHeader.setLayoutId(R.layout.cardview_race_feeds);
            }
            articlesItemWithoutHeader.setDrawable(resId);
            articlesItemWithoutHeader.setSectionHeader(contentDescription);
            articlesItemsWithHeaders.add(articlesItemWithoutHeader);
            articlesItemsWithoutHeaders[index + startingIndex] = articlesItemWithoutHeader;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Container values are cached on the application, so they are built from the container
        // holder only the first time any instance needs them.
        View rootView = inflater.inflate(R.layout.fragment_daily, container, false);
        lvArticles = rootView.findViewById(R.id.lv_daily_news);

        // get the value once at the time of creation
        containerValues = BHApplication.get().getContainerValues();
        if (containerValues == null) {
            containerValues = new ContainerValues(ContainerHolderSingleton.getContainerHolder().getContainer());
            BHApplication.get().setContainerValues(containerValues);
        }

        progressBar = rootView.findViewById(R.id.progressBar);
        tvNetworkInfo = rootView.findViewById(R.id.tv_network_info);
        mSwipeRefreshLayout =  rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pull to refresh runs onRefresh, which calls refreshContent.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Scroll listener enables swipe refresh only at the top of the list.
        lvArticles.setOnScrollListener(this);

        // Open the article details when user clicks on any Article.
        lvArticles.setOnItemClickListener(this);
        return rootView;
    }


    /**
     * Loads the edition passed in the intent, if there is one.
     *
     * @param intentWithNotification intent that may carry the edition to show
     */
    public void upDateData(Intent intentWithNotification) {
        // Acts only when the intent carries an edition; from API 33 the typed getSerializableExtra
        // is used, and on older releases the result is cast. The views must already exist, because
        // progressBar and the list are used right away.
        if (intentWithNotification.hasExtra(Constants.BUNDLE_EDITION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                formatDate = intentWithNotification.getSerializableExtra(Constants.BUNDLE_EDITION, FormatDate.class);
            } else {
                formatDate = (FormatDate) intentWithNotification.getSerializableExtra(Constants.BUNDLE_EDITION);
            }

            progressBar.setVisibility(View.GONE);

            refreshContent();

        }

    }


    /**
     * Success Methods
     *
     * @param arrArticles
     * @param response
     */
    @Override
    public void success(Article[] arrArticles, Response response) {
        // The list stays hidden until onSuccessCall sets a new adapter, and stays hidden when the
        // response is empty.
        lvArticles.setVisibility(View.GONE);
        onSuccessCall(arrArticles);
    }

    @Override
    public void failure(RetrofitError error) {
        // The list is left cleared after a failure; only the loading state and the swipe control
        // are restored, and a server error toast is shown.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        latestBadgeListener.isArticleLoading(false);
        if(getActivity() != null)
            Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
    }


    /**
     * Swipe Refresh Method
     */
    @Override
    public void onRefresh() {
        // The central progress bar is hidden because the swipe indicator already shows progress.
        progressBar.setVisibility(View.GONE);
        refreshContent();
    }

    /**
     * ListView Scroll Listener Methods
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses the first visible child's top edge; with no children it counts as 0.
        int topRowVerticalPosition =
                (lvArticles == null || lvArticles.getChildCount() == 0) ?
                        0 : lvArticles.getChildAt(0).getTop();
        // Swipe is enabled only when the first row is visible and not scrolled up, e.g. a top edge
        // of -10 disables it.
        mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }

    /**
     * onItemClick Method implemented by AdapterView.OnItemClickListener
     * Opens the article details screen.
     *
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d(TAG, "In onItemClick()");

        // In case of user clicks on header of listView
        if (position == 0)
            return;

        // Proper Index starts here.
        position -= REMOVING_HEADER;

        if (articlesItemsWithHeaders != null) {

            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            Bundle bundle = new Bundle();

            // After the header shift, position indexes articlesItemsWithHeaders, which includes
            // the section header rows.
            ArticlesItem articlesItem = articlesItemsWithHeaders.get(position);

            // Read effect will be implemented.
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.read_bg_color));
            ((TextView) view.findViewById(R.id.tv_headlines)).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_grey));
            TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
            if (tvSubtitle != null) {
                tvSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_grey));
            }

            // Each unique id is handled only on its first click: it is stored, removed from the
            // application's article set, and the remaining count is passed to the listener.
            if (!Helper.hasUniqueId(articlesItem.getUniqueId())) {

                // read tracker implementation.
                Helper.storeUniqueId(articlesItem.getUniqueId());
                // Remove the read article and update the badge count.
                BHApplication.get().removeArticle(articlesItem.getUniqueId());

                latestBadgeListener.onArticleRead(BHApplication.get().countArticle());
            }

            // Subtracting the section number removes the section header rows above the click,
            // giving its index in articlesItemsWithoutHeaders. With sizes 3, 2 and 4, the first
            // stallion article is adapter row 5 in section 2, so 5 - 2 = 3, its offset in that
            // array.
            int sectionRelativePosition = position - articlesItem.getSectionIndex();

            // Posted sticky so the details activity can still read the array after it starts.
            EventBus.getDefault().postSticky(articlesItemsWithoutHeaders);
            intent.putExtra(Constants.BUNDLE, bundle);
            intent.putExtra(Constants.ARTICLE_HEADER, articlesItem.getSectionHeader());
            intent.putExtra(Constants.FROM_DAILY, true);
            // An index of 0 (the first article of the first section) is not put in the intent;
            // only an error is logged.
            if (sectionRelativePosition > 0) {
                intent.putExtra(Constants.SELECTED_POS, sectionRelativePosition);
            } else {
                Log.e(TAG, "Position is less than 0");
            }
            // Shared static counter of articles opened from any screen that increments it.
            Constants.FIRST_TIME_VIEWED_ANY_ARTICLE++;
            requireActivity().startActivity(intent);
        }

    }

    @Override
    public void onPause() {
        // Pauses the adapter's ad view before the fragment pauses.
        if(adapter != null && adapter.adView != null)
            adapter.adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's ad view when the fragment is destroyed.
        if(adapter != null && adapter.adView != null){
            adapter.adView.destroy();
        }
        super.onDestroy();
    }

}
