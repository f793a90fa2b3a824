/*
 * Retrofit 1 endpoints for the daily edition, breaking news and newsletter signup. Each void
 * method runs asynchronously and hands the parsed body or the error to its callback.
 */
package com.raltazo.daily.network;

import com.raltazo.daily.model.Article;
import com.raltazo.daily.model.CurrentEdition;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BHServices {

    @GET("/i.raltazo.com/daily-app/android/api/article/daily")
    void getcurrentIssue(Callback<CurrentEdition> callback);

    /**
     * Same path as getcurrentIssue, but the date query selects an edition and the body is parsed
     * as an article array.
     */
    @GET("/i.raltazo.com/daily-app/android/api/article/daily")
    void getEditionArticles(@Query("date") String date, Callback<Article[]> callback);

    @GET("/i.raltazo.com/daily-app/android/api/article/breakingnews")
    void getBreakingNewsArticles(Callback<Article[]> callback);

    @POST("/www.raltazo.com/horse-racing/api/DailyNewsletter/Subscribe")
    void setSubscriptionArticles(@Query("email") String email,Callback<String> stringCallback);

}
