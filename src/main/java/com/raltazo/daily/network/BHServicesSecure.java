/*
 * Declares only the newsletter subscription POST, which sends the email as a query parameter and
 * passes the response body to a String callback.
 */
package com.raltazo.daily.network;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BHServicesSecure {

    @POST("/www.raltazo.com/horse-racing/api/DailyNewsletter/Subscribe")
    void setSubscriptionArticles(@Query("email") String email, Callback<String> stringCallback);

}
