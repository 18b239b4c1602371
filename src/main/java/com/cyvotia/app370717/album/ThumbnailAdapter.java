/*
 * Supplies image-only cells for a feed-backed grid or list. The constructor reads the thumbnail
 * width and height from the config store, defaulting to 64 each, and multiplies both by the
 * display density. createView then builds a bare ImageView at that pixel size. findIcon hands back
 * the cell itself, so any image the base adapter sets through findIcon lands straight in the cell,
 * and both bind methods add nothing.
 */
package com.cyvotia.app370717.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.album.callback.SafeResultCallback;
import com.cyvotia.app370717.feed.AbstractFeedAdapter;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.ui.ViewHolder;

public final class ThumbnailAdapter extends AbstractFeedAdapter {
    private int thumbWidth;
    private int thumbHeight;

    public ThumbnailAdapter(Context context, SafeResultCallback safeResultCallback) {
        super(context, safeResultCallback);
        thumbWidth = AppManager.getInstance().getConfigModule().getConfigStore().getInt("image.thumbnail.width", 64);
        thumbHeight = AppManager.getInstance().getConfigModule().getConfigStore().getInt("image.thumbnail.height", 64);

        float scale = AppManager.getInstance().getDisplayModule().getMetrics().density;
        // scale the configured thumbnail size by the screen density
        thumbWidth *= scale;
        // The compound assignment casts the float product back to int and drops the fraction. For
        // example, 64 at density 1.5 gives 96, and 64 at density 1.33 gives 85.
        thumbHeight *= scale;

    }

    @Override
    public final View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This padding is raw pixels and is not scaled by density, unlike the cell size.
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public final void bindHolder(View view, ViewHolder holder) {
        // do nothing
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entity) {
        // do nothing
    }

    @Override
    public final ImageView findIcon(View view) {
        return (ImageView) view;
    }
}
