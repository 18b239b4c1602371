/*
 * Handles a video link from the entry page by opening VideoViewActivityNew with the entry's
 * playable video URL as the "url" extra.
 */
package com.cyvotia.app370717.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.web.UrlCallback;

/**
 * Callback which starts up the video view activity.
 */
final class PlayVideoListener implements UrlCallback {

    private WebViewActivity activity;
    private Entity entry;
    private Context context;

    public PlayVideoListener(WebViewActivity activity, Context context, Entity entry) {
        this.activity = activity;
        this.entry = entry;
        this.context = context;
    }

    @Override
    public final void handle(String url) {
        Intent i = new Intent(context, VideoViewActivityNew.class);
        // The extra comes from the entry, not from the clicked URL passed to handle.
        i.putExtra("url", entry.getPlayableVideoUrl());
        activity.startActivity(i);
    }
}
