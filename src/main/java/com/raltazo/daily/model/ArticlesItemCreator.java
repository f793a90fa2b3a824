package com.raltazo.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Assists the ArticleItem class when parcelling data out
 * Remember to get all variables in an object and setting them up to ArticleSItem class
 */
public class ArticlesItemCreator implements Parcelable.Creator<ArticlesItem> {
    @Override
    public ArticlesItem createFromParcel(Parcel source) {
        // Uses the ArticlesItem(Parcel) constructor, which must read in writeToParcel order.
        return new ArticlesItem(source);
    }

    @Override
    public ArticlesItem[] newArray(int size) {
        return new ArticlesItem[size];
    }
}
