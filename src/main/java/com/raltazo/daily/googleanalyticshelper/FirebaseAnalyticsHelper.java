/*
 * Sends Firebase Analytics events through the FirebaseAnalytics instance held by the application
 * object: a screen_view event built from an activity, and a custom event that carries one named
 * string value. The class holds only static methods, and its private constructor keeps it from
 * being instantiated.
 */
package com.raltazo.daily.googleanalyticshelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.raltazo.daily.BHApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {

    private FirebaseAnalyticsHelper() {

    }

    /**
     * Does nothing when the activity is null or the screen name is null or empty. Otherwise the
     * screen class is the activity's simple class name, and the activity's application must be a
     * BHApplication or the cast fails.
     */
    public static void sendScreenViewToGA(Activity activity, String screenName) {
        if (activity != null && !TextUtils.isEmpty(screenName)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
            ((BHApplication) activity.getApplication()).getFirebaseInstance().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * Logs an event named cusDimensionId carrying one string parameter keyed by dimensionName.
     * Skipped when the value is null or empty.
     */
    public static void sendCustomDimensionToGA (String cusDimensionId, String dimensionName, String dimensionValue) {
        if (!TextUtils.isEmpty(dimensionValue)) {
            Log.v("cusDimensionId", cusDimensionId);
            FirebaseAnalytics firebaseAnalytics = BHApplication.get().getFirebaseInstance();
            Bundle bundle = new Bundle();
            bundle.putString(dimensionName, dimensionValue);
            firebaseAnalytics.logEvent(cusDimensionId, bundle);
        }
    }

}
