/*
 * Loads an Ad Manager interstitial as soon as the object is constructed and shows it the moment
 * loading succeeds, so creating an instance is itself the request to display an ad. The context is
 * cast to Activity when the ad is shown, so it must be an Activity. Once a loaded ad has been
 * asked to show, the viewed-articles count kept through Helper is cleared. The held ad reference
 * is dropped when the ad is dismissed or fails to show.
 */
package com.raltazo.daily.dfpAds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.Helper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class InterstitialAd {
    private final String TAG = "InterstitialAd";
    public static boolean isAdShown = false;
    /**
     * This is set when loading succeeds and cleared when the ad closes or fails to show, so it is
     * non-null only while an ad is pending or on screen.
     */
    private AdManagerInterstitialAd mPublisherInterstitialAd;

    public InterstitialAd(Context context, String adUnitId) {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(context, adUnitId, adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load is only logged: no retry is made and the viewed-articles
                        // count stays as it was.
                        Log.d(TAG, adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(final AdManagerInterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mPublisherInterstitialAd = interstitialAd;
                        // A context that is not an Activity throws ClassCastException here.
                        mPublisherInterstitialAd.show((Activity) context);

                        mPublisherInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mPublisherInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mPublisherInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "The ad was shown.");
                            }
                        });


                        // The viewed-articles count is reset as soon as show has been requested,
                        // whether or not the ad then displays.
                        Helper.removeUniqueId(Constants.VIEWED_ARTICLES_COUNT);
                    }
                });
    }
}
