/*
 * Inserts a batch of entities and, for each one, a FeedEntity row linking it to the owner's feed,
 * then returns how many entities got both rows. It reads the owner's entityDao, feedEntityDao and
 * feed fields directly.
 */
package com.cyvotia.app370717.feed;

import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityCreator implements Callable {

    private FeedEntityStore owner;

    private Collection entities;

    EntityCreator(FeedEntityStore owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }

    @Override
    public final Object call() throws SQLException {
        int created = 0;
        for (Iterator i = this.entities.iterator(); i.hasNext();) {
            Entity entity = (Entity) i.next();
            // Every entity gets the current time as its creation date just before insertion,
            // replacing any earlier value.
            entity.setDateCreated(new Date());
            boolean didIt = false;
            if (this.owner.entityDao.create(entity) == 1)
                didIt = true;
            FeedEntity link = new FeedEntity();
            link.setFeed(this.owner.feed);
            link.setEntity(entity);
            // An entity counts only when both inserts report exactly one row. A failed link insert
            // does not remove the entity row already written, and an SQLException from either
            // insert ends the loop.
            if (this.owner.feedEntityDao.create(link) == 1)
                didIt = didIt & true;
            else
                didIt = false;
            if (didIt)
                created++;
        }
        return created;
    }
}
