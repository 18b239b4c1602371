/*
 * Reconciles a fresh collection of items with stored items. Subclasses supply the stored data and
 * perform inserts and deletes, while synchronize decides which items are new and which stored
 * items are stale. Items in data must implement Identifiable. The collection from getStoredMatches
 * is compared by equals against both item identifiers and stored items, and both it and the stored
 * collection are modified in place.
 */
package com.cyvotia.app370717.data;

import com.cyvotia.app370717.callback.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSynchronizer
{

    public FeedSynchronizer()
    {
    }

    public abstract Collection getStoredMatches(Collection collection);
    public abstract Collection getStoredItems();
    public abstract int insertItems(Collection collection);
    public abstract int deleteItems(Collection collection);

    public final UpdateResult synchronize(Collection data, MessageListener listener)
    {
        UpdateResult result = new UpdateResult();
        Collection matches = getStoredMatches(data);

        Collection stored = getStoredItems();
        if ( stored != null && matches != null ) {
            // What remains in stored after this are stale items, all queued for deletion below.
            stored.removeAll(matches);
        }

        // Total steps for progress: data with ids A, B and C, stored A and D, and matches {A}
        // leaves stored {D}, so max is 4; B and C are inserted, D is deleted, and progress reads
        // 25%, 50%, 75% and 100%.
        int max = (stored != null ? stored.size() : 0) + data.size();

        List inserts = new LinkedList();
        List deletes = new LinkedList();

        if ( matches == null || matches.size() <= 0 ) {
            // The loop's update clause reports progress after each item.
            for ( Iterator iter = data.iterator(); iter.hasNext(); reportProgress(result, listener, max) ) {
                Identifiable next = (Identifiable)iter.next();
                inserts.add(next);
                result.processed++;
            }

        }
        else {
            for ( Iterator iter = data.iterator(); iter.hasNext(); reportProgress(result, listener, max) ) {
                Identifiable next = (Identifiable) iter.next();
                Object key = next.getIdentifier();
                if ( !matches.contains(key) ) {
                    inserts.add(next);
                }
                // Removing the key means a repeated identifier in data is inserted on its second
                // occurrence: with matches {A} and data A, A, the first A is skipped and the
                // second is added.
                matches.remove(key);
                result.processed++;
            }

            matches.clear();
        }
        if ( stored != null && stored.size() > 0 ) {
            for ( Iterator iter = stored.iterator(); iter.hasNext(); reportProgress(result, listener, max) ) {
                Object next = iter.next();
                deletes.add(next);
                result.processed++;
            }

        }
        // The subclass methods are only called with non-empty lists, so added and removed stay 0
        // otherwise, while processed counts every item visited.
        if ( inserts.size() > 0 ) {
            result.added = insertItems(inserts);
        }
        if ( deletes.size() > 0 ) {
            result.removed = deleteItems(deletes);
        }

        return result;
    }

    /**
     * Processed 1 of max 3 gives 33.3, rounded to "Updating...33%"; it is only called inside the
     * loops, so max is at least 1.
     */
    private static void reportProgress(UpdateResult result, MessageListener listener, int max)
    {
        if ( listener != null ) {
            StringBuilder sb = new StringBuilder("Updating...")
                .append(String.valueOf(Math.round(((float) result.processed / max) * 100)))
                .append("%");

            listener.onMessage(sb.toString());
        }
    }
}
