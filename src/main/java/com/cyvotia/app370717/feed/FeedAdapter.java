/*
 * Binds feed Entity objects to the feed_entry layout. createView inflates a row, and bindHolder
 * caches its child views in a ViewHolder once per new row. bindEntity fills those views on every
 * AbstractFeedAdapter.getView call, and findIcon supplies the view the base class loads thumbnails
 * into. Text colors come from the configured header style.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.image.callback.ImageCallbackHandler;
import com.cyvotia.app370717.ui.ViewHolder;
import com.cyvotia.app370717.util.DateFormats;
import com.cyvotia.app370717.util.StringUtils;

/**
 * Provides a view adapter for list views containing Feed {@link Entity} elements.
 */
public final class FeedAdapter extends AbstractFeedAdapter {

    /**
     * The image callback handler becomes the base class's ResultCallback, which it passes to the
     * image cache when it requests a thumbnail that is not loaded yet.
     */
    public FeedAdapter(Context context, ImageCallbackHandler listener) {
        super(context, listener);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Because no root is given, the layout parameters on the layout's own root element are not
        // applied.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindHolder(View vw, ViewHolder holder) {
        holder.row = (ViewGroup) vw.findViewById(R.id.list_row);
        holder.title = (TextView) vw.findViewById(R.id.entryTitle);
        holder.description = (TextView) vw.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) vw.findViewById(R.id.authorName);
        holder.pubDate = (TextView) vw.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) vw.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) vw.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) vw.findViewById(R.id.entryMovieIcon);

        // These colors are set once per new row, and bindEntity sets the title and description
        // colors again on every bind.
        holder.description.setTextColor(AppManager.getInstance().getConfigModule().getConfig().getHeaderStyle()
                .getRowDescColor());
        holder.title.setTextColor(AppManager.getInstance().getConfigModule().getConfig().getHeaderStyle()
                .getRowTitleColor());
        holder.pubDate.setTextColor(this.context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity ent) {
        String audioUrl = ent.getPlayableAudioUrl();
        String videoUrl = ent.getPlayableVideoUrl();
        String geo = ent.getGeoPointLat();

        AppData appData = AppManager.getInstance().getConfigModule().getConfig();

        // Each indicator is shown or hidden explicitly because getView reuses row views, and a
        // reused row would otherwise keep the previous entry's icons. A layout that lacks an icon
        // simply skips it.
        if (holder.movieIcon != null)
            if (!StringUtils.isNullString(videoUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        if (holder.audioIcon != null)
            if (!StringUtils.isNullString(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        if (holder.geoIcon != null)
            if (!StringUtils.isNullString(geo)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }

        if (holder.title != null) {
            holder.title.setText(ent.getTitle());
            holder.title.setTextColor(appData.getHeaderStyle().getRowTitleColor());
        }
        if (holder.description != null) {
            holder.description.setText(ent.getSummary());
            holder.description.setTextColor(appData.getHeaderStyle().getRowDescColor());
        }
        // The author view is hidden when the entry has no author name, so a reused row does not
        // keep an earlier name.
        if (holder.authorName != null
                && !StringUtils.isNullString(ent.getAuthorName())) {
            holder.authorName.setVisibility(View.VISIBLE);
            holder.authorName.setTextColor(appData.getHeaderStyle().getRowTitleColor());
            holder.authorName.setText(ent.getAuthorName());
        } else if (holder.authorName != null) {
            holder.authorName.setVisibility(View.GONE);
        }
        if (holder.pubDate != null) {
            // A missing publication date hides the date view instead of leaving stale or empty
            // text.
            if (ent.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(ent
                        .getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView findIcon(View vw) {
        return (ImageView) vw.findViewById(R.id.entryIcon);
    }
}
