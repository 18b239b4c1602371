/*
 * Handles a map link from the entry page by opening MapViewActivity with the entry's latitude,
 * longitude and title as the extras "lat", "long" and "caption"; the clicked URL itself is
 * ignored.
 */
package com.cyvotia.app370717.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.web.UrlCallback;

/**
 * Callback which starts up the maps view activity.
 */
final class MapLinkListener implements UrlCallback {

    private WebViewActivity activity;
    private Entity entry;
    private Context context;

    public MapLinkListener(WebViewActivity activity, Context context, Entity entry) {
        this.activity = activity;
        this.entry = entry;
        this.context = context;
    }

    @Override
    public final void handle(String url) {
        // The intent is built from the stored context but started through the activity.
        Intent i = new Intent(context, MapViewActivity.class);
        i.putExtra("lat", entry.getGeoPointLat());
        i.putExtra("long", entry.getGeoPointLong());
        i.putExtra("caption", entry.getTitle());
        activity.startActivity(i);
    }
}
