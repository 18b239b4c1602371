/*
 * Opens the full image screen for a tapped album thumbnail. The tapped position indexes the
 * ThumbnailAdapter's items. That entity's image URL and title are passed to AlbumImageActivity as
 * the "url" and "caption" extras.
 */
package com.cyvotia.app370717.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app370717.activity.AlbumImageActivity;
import com.cyvotia.app370717.album.ThumbnailAdapter;
import com.cyvotia.app370717.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast requires the clicked view to be backed by a ThumbnailAdapter; any other adapter
        // throws ClassCastException here.
        ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();
        Entity entry = (Entity) adapter.getItems().get(position);

        Intent i = new Intent(context, AlbumImageActivity.class);
        i.putExtra("url", entry.getImageUrl());
        i.putExtra("caption", entry.getTitle());
        context.startActivity(i);
    }

}
