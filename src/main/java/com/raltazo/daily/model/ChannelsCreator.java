package com.raltazo.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Assists the Channels class when parcelling data out
 * Remember to get all variables in an object and setting them up to Channels class
 */
public class ChannelsCreator implements Parcelable.Creator<Channels> {
    @Override
    public Channels createFromParcel(Parcel source) {
        // Builds from a Channels(Parcel) constructor. Article itself sends its channels as a JSON
        // string instead.
        return new Channels(source);
    }

    @Override
    public Channels[] newArray(int size) {
        return new Channels[size];
    }
}
