/*
 * Background task that loads one feed for FeedStore, first from the local store and, when it is
 * absent and the network is up, by fetching through FeedManager. doInBackground calls
 * callback.onFinished on the worker thread, then onPostExecute on the main thread calls onSuccess
 * or onError based on the returned status. The error field is shared with TaskCallback, which
 * writes fetch errors into it for onPostExecute to read.
 */
package com.cyvotia.app370717.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.feed.FeedManager;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.feed.loader.FeedResult;
import com.cyvotia.app370717.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask
{

    private FeedStore store;
    private Feed feed;
    ResultCallback callback;
    Exception error;
    private Context context;

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Only the first string in params is used as the feed URL.
        return loadFeed((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        int status = ((Integer) result).intValue();
        // 16777216 is 0x01000000, so the onSuccess branch runs when the masked status equals it;
        // for example 268439824 (0x10001110) masks to 0x10000000 and goes to the else branch.
        if ( (status & 0x11000000) == 16777216 ) {
            if ( callback != null ) {
                if ( feed != null ) {
                    callback.onSuccess(feed, Integer.valueOf(16777216));
                }
                else {
                    // A matching status with no feed still reaches onSuccess, with a null feed and
                    // 268435457.
                    callback.onSuccess(null, Integer.valueOf(268435457));
                }
            }
        }
        else {
            // A status that does not match, with no recorded error, produces no callback here.
            if ( error != null && callback != null ) {
                callback.onError(error, (Integer) result);
            }
        }
    }

    public FeedLoadTask(FeedStore store, Context context, ResultCallback callback)
    {
        super();
        this.store = store;
        this.callback = callback;
        this.context = context;
    }

    private Integer loadFeed(String urls[])
    {
        // Stays at 268435457 if an exception ends the work before any other status is set.
        int status = 268435457;
        try {
            FeedResult result = null;
            // A SQLException from the store lookup lands in the catch below and is kept in error.
            feed = FeedStore.loadFeed(urls[0], false);
            if ( feed == null ) {
                if ( NetworkUtils.isNetworkAvailable(context) ) {
                    ResultCallback bridge = null;
                    if ( callback != null ) {
                        // The bridge is only made when there is a callback, because it forwards
                        // messages to task.callback.
                        bridge = new TaskCallback(this);
                    }

                    result = FeedManager.getInstance().fetchFeed(context, urls[0], bridge);
                    status = result != null ? result.getStatus() : 268435457;
                }
                else {
                    // With no stored feed and no network, this status is recorded without trying a
                    // fetch.
                    status = 268439824;
                }
            }
            else {
                status = 16777216;
            }

            if ( callback != null ) {
                // Do we have something locally?
                if ( feed != null ) {
                    callback.onFinished(feed, 16777216);
                }

                // Do we have something fresh?
                else if ( result != null ) {
                    feed = result.getFeed();
                    if ( feed != null ) {
                        callback.onFinished(feed, Integer.valueOf(16777216));
                    }

                    // No error recorded; report the fetch status
                    else if ( error == null ) {
                        // An empty fetch result is reported here only if the bridge recorded no
                        // error; otherwise onFinished is skipped.
                        callback.onFinished(null, Integer.valueOf(result.getStatus()));
                    }
                }

                // Nothing fetched; report the status
                else {
                    callback.onFinished(null, Integer.valueOf(status));
                }
            }

        }
        catch ( Exception e ) {
            // Keeping the exception instead of rethrowing lets the method still return the last
            // status for onPostExecute.
            error = e;
        }

        return Integer.valueOf(status);
    }


}
