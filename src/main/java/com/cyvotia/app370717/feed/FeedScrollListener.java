package com.cyvotia.app370717.feed;

import android.widget.AbsListView;

/**
 * Tracks scrolling and marks the adapter idle while the list is at rest.
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {

    private AbstractFeedAdapter adapter;

    public FeedScrollListener(AbstractFeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Not used.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * Any state other than idle, including a fling, clears the idle flag.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // list is moving
            this.adapter.setIdle(false);
        } else {
            // list is at rest; apply a pending refresh
            this.adapter.setIdle(true);
            // A refresh deferred with pause() is applied here, once, when scrolling stops.
            // resume() runs first, so the flag is already clear when the list redraws.
            if (this.adapter.isPaused()) {
                this.adapter.resume();
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
