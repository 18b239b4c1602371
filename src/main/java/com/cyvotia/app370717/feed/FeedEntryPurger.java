/*
 * Purges stored entries by URL through the pruner's two DAOs. For each URL it first deletes the
 * feed link rows whose entity_id equals that URL, then the entity rows whose url column equals it.
 */
package com.cyvotia.app370717.feed;

import com.cyvotia.app370717.lifecycle.EventModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the entries with the given URLs together with their feed links.
 */
final class FeedEntryPurger implements Callable {

    private Set urls;

    private EntityPruner pruner;

    FeedEntryPurger(EntityPruner pruner, Set urls) {
        this.pruner = pruner;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int deleted = 0;
        for (Iterator i = this.urls.iterator(); i.hasNext();) {
            String url = (String) i.next();
            EventModule.getEventLogger().info("FeedEntryPurger purging entry " + url);
            this.pruner.feedEntityDao.delete((PreparedDelete) this.pruner.feedEntityDao.deleteBuilder().where().eq(
                    "entity_id", url).prepare());
            // Only entity deletions are added to the count, so the result says nothing about link
            // rows. A URL that matches nothing adds zero.
            deleted += this.pruner.entityDao.delete((PreparedDelete) this.pruner.entityDao
                    .deleteBuilder().where().eq("url", url).prepare());
        }
        return deleted;
    }
}
