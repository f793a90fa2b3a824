package com.raltazo.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Assists the Article class when parcelling data out
 * Remember to get all variables in an object and setting them up to Article class
 */
public class ArticleCreator implements Parcelable.Creator<Article> {
    @Override
    public Article[] newArray(int size) {
        return new Article[size];
    }
    @Override
    public Article createFromParcel(Parcel source) {
        // Delegates to Article(Parcel), which reads the fields in writeToParcel order.
        return new Article(source);
    }
}
