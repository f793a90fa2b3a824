package com.raltazo.daily.utils;

import android.content.Context;

/**
 * Share action of the article details menu (menu_share).
 */
public class ShareActionProvider extends androidx.appcompat.widget.ShareActionProvider {

    public ShareActionProvider(Context context) {
        super(context);
    }
}
