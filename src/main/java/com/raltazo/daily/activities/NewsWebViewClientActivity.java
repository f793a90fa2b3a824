/*
 * Shows a single web page inside an in-app WebView with its own back, forward, refresh and close
 * controls. onCreate turns on zoom, wide viewport, JavaScript and DOM storage, then loads the URL
 * from the Constants.URL_TO_WEB extra. A WebChromeClient keeps the progress bar and the enabled
 * state of the navigation buttons in step with loading, while MyWebViewClient keeps followed links
 * in the same view.
 */
package com.raltazo.daily.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltazo.daily.R;
import com.raltazo.daily.utils.Constants;

public class NewsWebViewClientActivity extends Activity {


    private final static String TAG = NewsWebViewClientActivity.class
            .getSimpleName();
    private WebView webView;
    private ImageView ivWebBack;
    private ImageView ivWebRefresh;
    private ImageView ivWebForward;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newswebviewclient);
        webView = findViewById(R.id.webview);
        ivWebBack = findViewById(R.id.web_back);
        ivWebRefresh = findViewById(R.id.web_refresh);
        ivWebForward = findViewById(R.id.web_fwd);
        Button btnClose = findViewById(R.id.btn_close);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        final ProgressBar pb = findViewById(R.id.progressbar);

        // Called repeatedly while a page loads: back and forward are enabled from the current
        // history, and refresh stays disabled until progress reaches 100, when the bar is hidden
        // again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                ivWebBack.setEnabled(webView.canGoBack());
                ivWebForward.setEnabled(webView.canGoForward());
                // Progress arrives as 0 to 100 and is scaled by 1000, so a half-loaded page sets
                // 50000; how full that draws depends on the bar's maximum in the layout.
                pb.setProgress(progress * 1000);
                pb.setVisibility(View.VISIBLE);
                ivWebRefresh.setEnabled(false);
                if (progress >= 100) {
                    pb.setVisibility(View.GONE);
                    ivWebRefresh.setEnabled(true);
                }
            }
        });

        btnClose.setOnClickListener(v ->

                finish());
        String strUrlToWeb = null;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(Constants.URL_TO_WEB)) {
                strUrlToWeb = intent
                        .getStringExtra(Constants.URL_TO_WEB);
            } else {
                Log.i(TAG,
                        "Intent has no url");
            }
        } else {
            Log.i(TAG, "Intent is null");
        }

        // With a missing or empty URL nothing is loaded and the back, refresh and forward buttons
        // get no listeners, leaving only the close button working.
        if (!TextUtils.isEmpty(strUrlToWeb)) {
            webView.loadUrl(strUrlToWeb);
            webView.setWebViewClient(new MyWebViewClient());


            ivWebBack.setOnClickListener(v -> {
                // Guarded by canGoBack, so a tap with no earlier page does nothing; forward is
                // guarded the same way with canGoForward.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            });

            ivWebRefresh.setOnClickListener(v -> webView.reload());

            ivWebForward.setOnClickListener(v -> {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            });

        } else {
            Log.i(TAG, "Url is null");
        }

    }

    //Keeps link navigation inside this WebView
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }
}
