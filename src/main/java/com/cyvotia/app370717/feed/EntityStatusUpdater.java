/*
 * Looks up each entity by its string id, sets its status to 1 and its modification date to now,
 * and returns how many updates touched exactly one row. Ids with no stored entity are skipped
 * without error. FeedManager.findEntries leaves status-1 entities out of a feed's entries.
 */
package com.cyvotia.app370717.feed;

import com.cyvotia.app370717.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable {

    private FeedEntityStore owner;

    private Collection ids;

    EntityStatusUpdater(FeedEntityStore owner, Collection ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public final Object call() throws SQLException {
        int updated = 0;
        for (Iterator i = this.ids.iterator(); i.hasNext();) {
            String id = (String) i.next();
            Entity ent = (Entity) this.owner.entityDao.queryForId(id);
            boolean didIt = false;
            if (ent != null) {
                ent.setStatus(1);
                ent.setDateModified(new Date());
                if (this.owner.entityDao.update(ent) == 1)
                    didIt = true;
            }
            if (didIt)
                updated++;
        }
        return updated;
    }
}
