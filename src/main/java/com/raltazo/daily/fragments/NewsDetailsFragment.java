package com.raltazo.daily.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.activities.NewsWebViewClientActivity;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.ArticlesItem;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.utils.Constants;

/**
 * One page of the details pager. It renders a single article's HTML body from the "article"
 * argument in a WebView.
 */
public class NewsDetailsFragment extends Fragment {

    private WebView webView;
    boolean isArticleLoaded = false;
    private ArticlesItem articlesItem;
    private TextView txtSwipeBar;
    private ContainerValues containerValues;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            FirebaseAnalyticsHelper.sendScreenViewToGA(getActivity(), getResources().getString(R.string.home_details));
        }
        // Also runs on the first start, after onViewCreated has already loaded the body.
        if (webView != null) {
            webView.reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_details_viewpager_item, container, false);
        Bundle arguments = getArguments();
        containerValues = BHApplication.get().getContainerValues();
        if (arguments != null) {
            // From API 33 the typed getParcelable overload is used; older releases only have the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                articlesItem = arguments.getParcelable(Constants.ARTICLE, ArticlesItem.class);
            } else {
                articlesItem = arguments.getParcelable(Constants.ARTICLE);
            }

        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webview_news_details);
        // Without an "article" argument the WebView is left empty and gets no client or settings.
        Article article = articlesItem != null ? articlesItem.getArticle() : null;
        txtSwipeBar = view.findViewById(R.id.swipe_txt);
        // Relies on the application's container values already being set, as
        // LatestFragment.onCreateView does.
        txtSwipeBar.setText(containerValues.getContentSwipeText());

        if (article != null && articlesItem != null) {
            String htmlString = article.getBody();
            // The fixed base URL gives the inline HTML an origin, so relative links and scripts in
            // the body resolve against it.
            webView.loadDataWithBaseURL("https://www.daily-news.example", htmlString, "text/html", "UTF-8", null);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Clearing history keeps back navigation inside the WebView from returning to earlier
            // content.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.cancelLongPress();

            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new BHClient());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        }
    }

    public void openWebViewClient(String url) {
        Intent intent = new Intent(getActivity(), NewsWebViewClientActivity.class);
        intent.putExtra(Constants.URL_TO_WEB, url);
        startActivity(intent);
    }

    /**
     * Pausing the WebView with the fragment halts its scripts and media while the page is off
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private class BHClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String validURL = request.getUrl().toString();
            // rtsp links are handed to whatever app handles ACTION_VIEW; without one the link
            // opens nothing. The check matches the scheme text anywhere in the URL.
            if (validURL.contains(Constants.ARTICLE_VIDEO_TYPE)) {
                Intent rtspIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(validURL));
                try {
                    startActivity(rtspIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebViewError", "No app for " + validURL);
                }

            } else {
                openWebViewClient(validURL);
            }

            // Returning true keeps the WebView from navigating away from the article for every
            // link.
            return true;
        }

        /**
         * Errors are only logged; the WebView shows whatever it rendered.
         */
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String customError = String.valueOf(error.getDescription());
            Log.e("WebViewError", "Error: " + customError);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The swipe hint appears only once the page has finished. invalidateOptionsMenu lets
            // the menu be rebuilt now that isArticleLoaded is true.
            txtSwipeBar.setVisibility(View.VISIBLE);
            isArticleLoaded = true;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

}
