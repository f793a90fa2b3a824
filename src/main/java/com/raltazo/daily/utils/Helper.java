/*
 * Wraps a connectivity check, small operations on the BH_PREFERENCES file, dialog creation and ad
 * loading. Each preference method opens the same private file. A stored id is an entry whose key
 * and value are both the id, and the viewed count lives in the same file under
 * VIEWED_ARTICLES_COUNT. setAdListener ties the halves together: before loading an interstitial,
 * it compares the total number of entries in that file (ids plus the count entry) against the
 * limit from the application's container values. Dialog creation reports only the OK press,
 * through DialogButtonListener.
 */
package com.raltazo.daily.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * Class used as helper
 */
public class Helper {

    /**
     * The most recently created banner; each banner call replaces it with a new view.
     */
    public AdManagerAdView mAdView;
    /**
     * Holds the interstitial only from load until dismissal or a show failure, when the callbacks
     * reset it to null.
     */
    private AdManagerInterstitialAd mPublisherInterstitialAd;
    private final String TAG = "Helper";

    public Helper() {
    }

    /**
     * Helper checks where user is connected to internet or not
     * @param context context
     * @return boolean
     */
    public static boolean isOnline(Context context) {
        // Returns false when the connectivity service is missing or the active network yields no
        // capabilities. Otherwise it returns whether that network reports internet capability.
        NetworkCapabilities networkCapabilities;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return false;
    }

    /**
     * Used for adding zeroes to number
     * @param val val
     * @return String
     */
    public static String addZeroToNumber(String val) {
        // Pads only single-character input: "7" becomes "07", while "12", "123" and "" come back
        // unchanged. A null argument throws on length().
        if (val.length() != 1) return val;
        return "0" + val;
    }

    /**
     * Storing received ids to application level preferences
     */
    public static void storeUniqueId(String uniqueID) {
        // Key and value are both the id, so storing the same id twice overwrites one entry and
        // does not raise getAllKeys. apply() updates the in-memory map at once and writes to disk
        // in the background.
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(uniqueID, uniqueID);
        editor.apply();
    }

    public static void viewedPlusPlus() {
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Read-then-write increment: with 4 stored it writes 5. With no entry, getViewed returns 0
        // and it writes 1, which also adds a new key counted by getAllKeys.
        editor.putInt(Constants.VIEWED_ARTICLES_COUNT, getViewed() + Numerics.ONE);
        editor.apply();
    }

    /**
     * Checks whether the unique id is stored in application level preferences
     */
    public static boolean hasUniqueId(String uniqueID) {
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        // Checks only that the key exists; the stored value is not compared.
        return sharedPref.contains(uniqueID);
    }

    /**
     * Used for removing Unique id which stored in application level preferences
     */
    public static void removeUniqueId(String uniqueID) {
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(uniqueID);
        editor.apply();
    }

    /**
     * Used get Viewed Count from application level preferences
     */
    public static int getViewed() {
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        // Defaults to 0 when the count has never been written.
        return sharedPref.getInt(Constants.VIEWED_ARTICLES_COUNT, 0);
    }

    /**
     * Used get All counts from application level preferences
     */
    public static int getAllKeys() {
        SharedPreferences sharedPref = BHApplication.get().getSharedPreferences(Constants.BH_PREFERENCES,
                Context.MODE_PRIVATE);
        // Counts every entry in the file, not only ids: three stored ids plus the viewed count
        // give 4.
        return sharedPref.getAll().size();
    }

    /**
     * Used for showing dialog
     * @param activity activity
     * @param title title
     * @param message message
     * @param listener listener
     */
    public static Dialog showDialog(Activity activity, String title, String message, final DialogButtonListener listener) {
        // The dialog is created but not shown, so the caller must call show() on it. Only the OK
        // button reports back; cancelling runs an empty listener, so the caller hears nothing.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        return alertDialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialogInterface, which) -> listener.onOkClick())
                .setOnCancelListener(dialogInterface -> {
                })
                .create();
    }

    /**
     * AdListener Attaching to Banner, Interstitial and also Ad's loading
     * on below functions condition only
     * @param context context
     * @param adviewLayout adviewLayout
     * @param adId adId
     * @param isInterstitial isInterstitial
     */
    public void setAdListener(Context context,
                              RelativeLayout adviewLayout,
                              String adId, boolean isInterstitial
    ) {
        // The interstitial path never touches adviewLayout; only the banner path uses it.
        if (isInterstitial) {
            Log.v("AllKeys", Helper.getAllKeys()+"");
            // Interstitial gate: with a limit of 5, a file holding 4 entries loads an ad, while 5
            // or more entries skip loading entirely. Every stored id and the count entry bring the
            // stop closer.
            if (Helper.getAllKeys() < BHApplication.get().getContainerValues().getConditionalStopForAds()) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(context, adId, adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                mPublisherInterstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                Log.d(TAG, "In onAdLoaded() method of Helper Interstitial Ad");
                                // The loaded ad is kept until it is dismissed and shown at once.
                                mPublisherInterstitialAd = interstitialAd;
                                mPublisherInterstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                mPublisherInterstitialAd = null;
                                                Log.d(TAG, "In onAdDismissedFullScreenContent() method of Helper Interstitial Ad");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                mPublisherInterstitialAd = null;
                                                Log.d(TAG, "In onAdFailedToShowFullScreenContent() method of Helper Interstitial Ad");
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                                Log.d(TAG, "In onAdShowedFullScreenContent() method of Helper Interstitial Ad");
                                            }
                                        });
                                // The ad is shown as soon as it loads. The cast requires context
                                // to be an Activity; any other Context throws ClassCastException
                                // here.
                                mPublisherInterstitialAd.show((Activity) context);
                            }
                        });
            }
        } else {
            // Each banner call builds a fresh view, so repeated calls create new ad views rather
            // than reusing mAdView.
            mAdView = new AdManagerAdView(context);
            mAdView.setAdUnitId(adId);
            mAdView.setAdSizes(AdSize.BANNER);

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "In onAdLoaded() method of Helper Banner Ad");
                    // The container keeps whatever visibility it had until a load result arrives:
                    // it is shown on success and set to GONE on failure.
                    adviewLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "In onAdClosed() method of Helper Banner Ad");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(TAG, "In onAdFailedToLoad() method of Helper Banner Ad");
                    adviewLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d(TAG, "In onAdOpened() method of Helper Banner Ad");
                }

            });

            mAdView.loadAd(adRequest);
            // Clearing first keeps exactly one banner in the layout, dropping any view from a
            // previous call. The request has already been started on the new view.
            adviewLayout.removeAllViews();
            adviewLayout.addView(mAdView);
        }
    }

    /**
     * Callback for showDialog; onOkClick runs only when the positive button is pressed.
     */
    public interface DialogButtonListener {
        void onOkClick();
    }
}
