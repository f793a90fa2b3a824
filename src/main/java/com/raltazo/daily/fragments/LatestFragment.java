package com.raltazo.daily.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.model.FormatDate;
import com.raltazo.daily.network.RestClient;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.ContainerHolderSingleton;
import com.raltazo.daily.utils.Helper;
import com.raltazo.daily.utils.LatestBadgeListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Latest fragment display the list of latest articles
 */
public class LatestFragment extends Fragment implements Callback<Article[]>, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "LatestFragment";
    public final static int REMOVING_HEADER = 1;
    private ListView lvArticles;
    private ProgressBar progressBar;
    private TextView tvHeaderTimeText, tvDayText, tvLatestTimePrefix;
    private EntryAdapter adapter;
    private LatestBadgeListener latestBadgeListener;
    private View viewHeader;
    private TextView tvNetworkInfo;
    private List<ArticlesItem> articlesItemsWithHeaders;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ContainerValues containerValues;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The listener is set here only when the host activity implements LatestBadgeListener.
        // Otherwise setLatestBadgeListener must be called before any refresh, because
        // refreshContent, success and onItemClick call it without a null check.
        if (getActivity() instanceof LatestBadgeListener) {
            this.latestBadgeListener = (LatestBadgeListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null list means nothing has loaded yet. A non-null list means only the view was
        // recreated, so the kept items and header are attached to the new ListView without a
        // network call.
        if (articlesItemsWithHeaders == null) {
            progressBar.setVisibility(View.VISIBLE);
            refreshContent();
        } else {
            if (getActivity() == null) {
                return;
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            adapter = new EntryAdapter(getActivity(), articlesItemsWithHeaders, true);
            if (viewHeader != null) {
                lvArticles.addHeaderView(viewHeader);
            }
            lvArticles.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds rows so read/unread colouring changed elsewhere shows on return.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshContent() {
        if (getActivity() == null) {
            return;
        }
        // When offline the current list and header stay as they are; only the spinners stop and
        // the network notice is shown.
        if (!Helper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            tvNetworkInfo.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The old header is detached and dropped so success() inflates a fresh one. The badge
        // reads 0 until the new count arrives.
        lvArticles.setAdapter(null);
        lvArticles.removeHeaderView(viewHeader);
        viewHeader = null;
        latestBadgeListener.onArticleRead(0);
        mSwipeRefreshLayout.setRefreshing(true);
        // Swipe stays disabled while the request is in flight; success() and failure() turn it
        // back on.
        mSwipeRefreshLayout.setEnabled(false);
        RestClient.getInstance().getBHService(BHApplication.get()).getBreakingNewsArticles(this);
    }

    /**
     * Every item gets the same section index and header text. Subtitle-less articles use the news
     * card and all others use the race card.
     */
    private void setArticlesWithHeaders(Article[] articles, int sectionIndex) {
        for (Article article : articles) {

            ArticlesItem articlesItem = new ArticlesItem();
            articlesItem.setArticle(article);
            articlesItem.setSectionIndex(sectionIndex);
            articlesItem.setSectionHeader(containerValues.getContentDetailsLatestSectionName1());

            if (article != null && article.getSubtitle() == null) {
                articlesItem.setLayoutId(R.layout.cardview_news_feeds);
            } else {
                articlesItem.setLayoutId(R.layout.cardview_race_feeds);
            }

            if (getString(R.string.article_type_news).equals(article.getArticleType())) {
                articlesItem.setDrawable(R.drawable.arrow_yellow);
            } else if (getString(R.string.article_type_result).equals(article.getArticleType())) {
                articlesItem.setDrawable(R.drawable.arrow_red);
            } else {
                articlesItem.setDrawable(R.drawable.arrow_blue);
            }

            // A true result means the id was stored by a previous open (see onItemClick). The
            // application's tracked ids then hold only unopened articles, so countArticle()
            // afterwards gives the badge number.
            if (Helper.hasUniqueId(articlesItem.getUniqueId())) {
                BHApplication.get().removeArticle(articlesItem.getUniqueId());
            } else {
                BHApplication.get().setArticle(articlesItem.getUniqueId());
            }
            articlesItemsWithHeaders.add(articlesItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        lvArticles = view.findViewById(R.id.lv_daily_news);

        // Container values are built once and cached on the application; NewsDetailsFragment reads
        // them from there.
        containerValues = BHApplication.get().getContainerValues();
        if (containerValues == null) {
            containerValues = new ContainerValues(ContainerHolderSingleton.getContainerHolder().getContainer());
            BHApplication.get().setContainerValues(containerValues);
        }
        progressBar = view.findViewById(R.id.progressBar1);
        tvNetworkInfo = view.findViewById(R.id.tv_network_info);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The scroll listener decides when pull-to-refresh may start.
        lvArticles.setOnScrollListener(this);
        lvArticles.setOnItemClickListener(this);

        return view;
    }

    public void setLatestBadgeListener(LatestBadgeListener latestBadgeListener) {
        this.latestBadgeListener = latestBadgeListener;
    }

    @Override
    public void success(Article[] articles, Response response) {
        if (getActivity() == null) {
            return;
        }
        tvNetworkInfo.setVisibility(View.GONE);

        // A non-null empty array shows the "no articles" text instead of a list and ends the
        // refresh.
        if (articles != null && articles.length == 0) {
            tvNetworkInfo.setText(getResources().getString(R.string.no_articles));
            tvNetworkInfo.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            return;
        }

        // The header is inflated once per refresh. The adapter is detached first so addHeaderView
        // runs with no adapter attached.
        if (viewHeader == null) {
            viewHeader = getActivity().getLayoutInflater().inflate(R.layout.cardview_latest_header, null);
            tvHeaderTimeText = viewHeader.findViewById(R.id.tv_time_text);
            tvLatestTimePrefix = viewHeader.findViewById(R.id.latest_time_prefix);
            tvDayText = viewHeader.findViewById(R.id.tv_latest_text);
            tvDayText.setText(containerValues.getContentDetailsLatestSectionName1());
            tvLatestTimePrefix.setText(containerValues.getLatestSectionTimePrefix());
            lvArticles.setAdapter(null);
            lvArticles.addHeaderView(viewHeader);
        }

        if (articles == null || articles.length == 0) {
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            return;
        }
        tvHeaderTimeText.setText(new FormatDate().getUpdatedTime(getActivity().getApplicationContext()));

        // A new list replaces the old one, so a refresh never appends duplicates.
        articlesItemsWithHeaders = new ArrayList<>();
        setArticlesWithHeaders(articles, 0);

        if (getActivity() != null) {
            adapter = new EntryAdapter(getActivity(), articlesItemsWithHeaders, true);
            lvArticles.setAdapter(adapter);
        }

        progressBar.setVisibility(View.GONE);
        // Counted after setArticlesWithHeaders has updated the tracked ids.
        int count = BHApplication.get().countArticle();
        latestBadgeListener.onArticleRead(count);

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void failure(RetrofitError error) {
        progressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        if (getActivity() != null)
            Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Swipe is allowed only when the list is fully at the top. For example, if the first row
        // is visible but its top is at -20 px, swipe stays disabled.
        int topRowVerticalPosition = (lvArticles == null || lvArticles.getChildCount() == 0) ? 0 : lvArticles.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // if position header is clicked then don't move to the NewsDetailActivity
            return;
        } else {
            // list positions are shifted by the header view
            position = position - REMOVING_HEADER;
            if (articlesItemsWithHeaders != null) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Index into the data list after the header shift. For example, the first article
                // is list position 1 and index 0.
                ArticlesItem articlesItem = articlesItemsWithHeaders.get(position);

                // The tapped row is restyled as read at once, without waiting for the adapter to
                // rebind.
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.read_bg_color));
                ((TextView) view.findViewById(R.id.tv_headlines)).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_grey));

                TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
                if (tvSubtitle != null) {
                    tvSubtitle.setTextColor(getResources().getColor(R.color.dark_grey, null));
                }

                // On the first open of an article its id is stored as read and dropped from the
                // application's tracked ids.
                if (!Helper.hasUniqueId(articlesItem.getUniqueId())) {
                    Helper.storeUniqueId(articlesItem.getUniqueId());
                    BHApplication.get().removeArticle(articlesItem.getUniqueId());
                    this.latestBadgeListener.onArticleRead(BHApplication.get().countArticle());
                }

                // The section index is always 0 here, so this equals the data index. The extra is
                // sent only when it is above 0, so it is left out for the first article.
                int relativePosition = position - articlesItem.getSectionIndex();
                // the details screen picks up the article list as a sticky event
                ArticlesItem articlesArray[] = copyToArray(articlesItemsWithHeaders);
                // Sticky, so the details screen receives the list even though it subscribes after
                // this post.
                EventBus.getDefault().postSticky(articlesArray);
                intent.putExtra(Constants.BUNDLE, bundle);
                intent.putExtra(Constants.ARTICLE_HEADER, articlesItem.getSectionHeader());
                intent.putExtra(Constants.FROM_LATEST, true);
                intent.putExtra("LatestArticleType", articlesItem.getArticle().getArticleType());
                if (relativePosition > 0)
                    intent.putExtra(Constants.SELECTED_POS, relativePosition);
                else
                    Log.e(TAG, "Position is less than 0");
                Constants.FIRST_TIME_VIEWED_ANY_ARTICLE++;
                getActivity().startActivity(intent);
            }
        }

    }

    /**
     * A null list gives null; otherwise a same-order array holding the same item references.
     */
    public ArticlesItem[] copyToArray(List<ArticlesItem> articles) {
        ArticlesItem articlesItem[] = null;
        if (articles != null) {
            articlesItem = new ArticlesItem[articles.size()];
            for (int i = 0; i < articles.size(); i++) {
                articlesItem[i] = articles.get(i);
            }
        }
        return articlesItem;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner shows progress for a pull, so the centre progress bar is hidden.
        progressBar.setVisibility(View.GONE);
        refreshContent();
    }
}
