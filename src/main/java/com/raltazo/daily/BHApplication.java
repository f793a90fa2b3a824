/*
 * Keeps app-wide state in one instance that onCreate publishes: Tag Manager container values that
 * other code sets and reads, and a set of unread latest-article ids that callers add to, remove
 * from and count.
 */
package com.raltazo.daily;

import android.app.Application;

import com.raltazo.daily.model.ContainerValues;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Application object: holds the Tag Manager values and the ids of the latest articles not read yet.
 */
public class BHApplication extends Application {

    private static BHApplication instance;
    private ContainerValues containerValues;
    /**
     * Being a set, adding an id twice counts it once, and removing an id that isn't there changes
     * nothing.
     */
    private final Set<String> unreadLatestArticles = new HashSet<>();

    /**
     * Returns null until the framework has run onCreate on the application.
     */
    public static BHApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public ContainerValues getContainerValues() {
        return containerValues;
    }

    public void setContainerValues(ContainerValues containerValues) {
        this.containerValues = containerValues;
    }

    public FirebaseAnalytics getFirebaseInstance() {
        return FirebaseAnalytics.getInstance(this);
    }

    public void setArticle(String uniqueId) {
        unreadLatestArticles.add(uniqueId);
    }

    public void removeArticle(String uniqueId) {
        unreadLatestArticles.remove(uniqueId);
    }

    public int countArticle() {
        return unreadLatestArticles.size();
    }
}
