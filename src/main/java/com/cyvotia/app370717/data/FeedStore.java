/*
 * FeedRepository backed by FeedManager's stored data; the lookups report failures through
 * ErrorReporter and return null instead of throwing. requestFeed runs a FeedLoadTask for
 * asynchronous loading and keeps at most one such task per store, cancelling the previous one
 * first.
 */
package com.cyvotia.app370717.data;

import android.content.Context;

import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.FeedManager;
import com.cyvotia.app370717.feed.FeedRepository;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;

import java.sql.SQLException;

public final class FeedStore implements FeedRepository
{
    private Context context;
    private FeedLoadTask syncTask;

    public FeedStore(Context context)
    {
        this.context = context;
    }

    // Loads a stored feed; its entries are attached unless skipEntries is set
    static Feed loadFeed(String url, boolean skipEntries) throws SQLException
    {
        // Also used by FeedLoadTask; returns null when no feed has this URL and, unlike the public
        // methods, lets SQLException propagate.
        Feed result = FeedManager.findFeedByUrl(url);

        if ( result != null && !skipEntries ) {
            result.setEntries(FeedManager.findEntries(result));
        }

        return result;
    }

    @Override
    public final Feed findFeedByUrl(String url)
    {
        Feed result = null;
        try {
            result = loadFeed(url, false);
        }
        catch ( Exception e ) {
            ErrorReporter.report(e);
        }

        return result;
    }

    @Override
    public final Feed findFeedByTitle(String url)
    {
        // Looks the feed up using the given string as a URL and leaves its entries unattached,
        // since skipEntries is true.
        Feed result = null;
        try {
            result = loadFeed(url, true);
        }
        catch ( Exception e ) {
            ErrorReporter.report(e);
        }

        return result;
    }

    @Override
    public final Entity findEntity(String feedUrl, String url)
    {
        // Only the entry URL is used; feedUrl plays no part in the lookup.
        Entity result = null;
        try {
            result = FeedManager.findEntryByUrl(url);
        }
        catch ( SQLException e ) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final void requestFeed(String url, ResultCallback callback)
    {
        if ( syncTask != null ) {
            // Once cancelled, the earlier task's onPostExecute is skipped by AsyncTask, though its
            // doInBackground may still be running.
            clearAll();
        }

        syncTask = new FeedLoadTask(this, context, callback);
        syncTask.execute(new String[] {
            url
        });
    }

    @Override
    public final void clearAll()
    {
        if ( syncTask != null ) {
            syncTask.cancel(true);
            syncTask = null;
        }
    }


}
