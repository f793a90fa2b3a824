package com.raltazo.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel an article is filed under, filled up thru the GSON parser
 */
public class Channels implements Parcelable {

    private String id;

    public Channels(Parcel in) {
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Parcelable.Creator<Channels> CREATOR = new ChannelsCreator();
}
