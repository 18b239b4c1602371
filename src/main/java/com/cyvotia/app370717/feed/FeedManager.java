/*
 * Loads feeds and albums into the UI and the database. loadFeed and loadAlbum show a loading state
 * and request the URL from the feed store with a FeedLoadCallback. fetchFeedSync downloads a feed,
 * merges it into the ORMLite tables and reports progress to a ResultCallback. The singleton keeps
 * only the latest feed callback, so each loadFeed cancels the one before it; album loads are not
 * tracked. Static helpers find a feed or an entry by URL and list a feed's visible entries through
 * its FeedEntity link rows.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.cache.ResultCodes;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.feed.components.FeedEntity;
import com.cyvotia.app370717.feed.display.FeedLoadCallback;
import com.cyvotia.app370717.feed.loader.FeedResult;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.loader.StringUrl;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {

    /**
     * Holds the callback from the most recent loadFeed call, and is null until the first call.
     * Only loadFeed reads or replaces it.
     */
    private FeedLoadCallback currentLoader;

    private static final FeedManager INSTANCE = new FeedManager();

    public static final FeedManager getInstance() {
        return INSTANCE;
    }

    public final FeedLoadCallback loadFeed(BaseActivity activity,
            String url, String appId, boolean validateSource) {
        EventModule.getEventLogger().info("Loading feed [" + url + "]");

        TextView slider = (TextView) activity.findViewById(R.id.slider_text);
        slider.setText("Loading...");
        View refreshIcon;
        refreshIcon = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(
                View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);


        // On any loadFeed after the first, the previous callback is cancelled and the shared feed
        // store is cleared before the new request is made.
        if (this.currentLoader != null) {
            this.currentLoader.cancel();
            AppManager.getInstance().getFeedModule().getFeedStore().clearAll();
        }
        AppManager.getInstance().getViewFlipperModule().showView(
                R.id.loaderview);
        this.currentLoader = new FeedLoadCallback(activity, url, appId,
                R.id.feedview, 10001,
                10006, validateSource);
        AppManager.getInstance().getFeedModule().getFeedStore().requestFeed(
                url, this.currentLoader);
        return this.currentLoader;
    }

    /**
     * Unlike loadFeed, this keeps no reference to its callback, so nothing cancels it later. It
     * also leaves the slider's progress and refresh views unchanged.
     */
    public static void loadAlbum(BaseActivity activity, String url, String appId,
            boolean validateSource) {
        EventModule.getEventLogger().info("Loading album [" + url + "]");

        TextView slider = (TextView) activity.findViewById(R.id.slider_text);
        slider.setText("Loading...");

        AppManager.getInstance().getViewFlipperModule().showView(
                R.id.loaderview);
        FeedLoadCallback cb = new FeedLoadCallback(activity, url, appId,
                R.id.albumview, 10003,
                10006, validateSource);
        AppManager.getInstance().getFeedModule().getFeedStore().requestFeed(
                url, cb);
    }

    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao feedDao = getFeedDao();
        QueryBuilder qb = feedDao.queryBuilder();
        qb.where().eq("url", url);
        PreparedQuery query = qb.prepare();
        return (Feed) feedDao.queryForFirst(query);
    }

    public static Entity findEntryByUrl(String url) throws SQLException {
        Dao entryDao = AppManager.getInstance().getDatabaseModule().getHelper()
                .getDao(Entity.class);
        QueryBuilder entBuilder = entryDao.queryBuilder();
        entBuilder.where().eq("url", url);
        PreparedQuery entQuery = entBuilder.prepare();
        return (Entity) entryDao.queryForFirst(entQuery);
    }

    private static Dao getFeedDao() throws SQLException {
        return AppManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    /**
     * Builds a subquery of entity_id values from the link rows of this feed. It then selects the
     * entities whose url is in that set and whose status is not 1, the value EntityStatusUpdater
     * writes, newest pubdate first.
     */
    public static List findEntries(Feed f) throws SQLException {
        OrmLiteSqliteOpenHelper helper = AppManager.getInstance()
                .getDatabaseModule().getHelper();

        Dao entityDao = helper.getDao(Entity.class);
        Dao feedEntityDao = helper.getDao(FeedEntity.class);

        QueryBuilder feedEntityQB = feedEntityDao.queryBuilder();
        feedEntityQB.selectColumns("entity_id");
        feedEntityQB.where().eq("feed_id", f.getId());

        QueryBuilder subQB = entityDao.queryBuilder();
        subQB.where().in("url", feedEntityQB).and().ne("status",
                1);
        subQB.orderBy("pubdate", false);

        return entityDao.query(subQB.prepare());
    }

    public final void fetchFeedAsync(Context context, String url,
            ResultCallback listener) {
        // Returns at once. The listener hears from fetchFeedSync on the worker thread, and then
        // gets onSuccess on the UI thread.
        new FeedLoadTask(this, context, listener).execute(new String[] { url });
    }

    public final FeedResult fetchFeed(Context context, String url,
            ResultCallback listener) {
        return fetchFeedSync(context, url, listener);
    }

    static FeedResult fetchFeedSync(Context context, String url,
            ResultCallback listener) {
        FeedResult result = null;
        Feed f = null;
        try {
            // stored feed, if any
            f = findFeedByUrl(url);
            StringUrl listingUrl = new StringUrl(url);
            result = (FeedResult) AppManager.getInstance().getFeedModule()
                    .getFeedLoader().load(listingUrl, listener);
            // A status counts as success only if its bits under the mask 0x11000000 equal
            // 16777216. For example, 16777216 itself passes, while any status with the 0x10000000
            // bit set fails. On failure nothing is stored.
            if ((result.getStatus() & 0x11000000) != 16777216) {
                if (listener != null)
                    listener.onError(new Exception("Feed download failed with result ["
                            + ResultCodes.lookupName(result.getStatus()) + "]"), Integer.valueOf(
                            result.getStatus()));
            } else {
                if (listener != null)
                    listener.onMessage("Saving...");
                Feed downloaded = result.getFeed();
                if (downloaded != null) {
                    // A feed row that is already stored is reused, so the downloaded Feed is saved
                    // only on the first download of a URL. Its entries are still synchronized
                    // against the stored feed.
                    if (f == null) {
                        // first download of this feed: store it
                        f = downloaded;
                        AppManager.getInstance().getDatabaseModule().getHelper()
                                .getDao(Feed.class).create(f);
                    }
                    FeedEntityStore store = new FeedEntityStore(context, f);
                    List entries = downloaded.getEntries();
                    store.synchronize(entries, listener);
                }
                // Entries are re-read from the database rather than taken from the download, so
                // the feed ends up with stored entries whose status is not 1, newest first. If
                // neither a stored nor a downloaded feed exists, f stays null and onFinished
                // receives null.
                if (f != null) {
                    List storedEntries = findEntries(f);
                    f.setEntries(storedEntries);
                    f.setLastUpdated(new Date());
                    getFeedDao().update(f);
                }
                if (listener != null)
                    listener.onFinished(f, result.getStatus());
            }
        } catch (SQLException e) {
            // If the error comes after a result was obtained, that result is still returned, with
            // its feed replaced by f.
            ErrorReporter.report(e);
            if (listener != null)
                listener.onError(e, Integer.valueOf(
                        268439569));
        }
        // When no result was obtained, a fresh FeedResult with status 268435457 is returned
        // instead, so callers never receive null.
        if (result != null) {
            result.setFeed(f);
        } else {
            result = new FeedResult();
            result.setStatus(268435457);
        }
        return result;
    }
}
