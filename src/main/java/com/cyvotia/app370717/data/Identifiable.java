/*
 * Gives each item a key that FeedSynchronizer compares against stored matches.
 */
package com.cyvotia.app370717.data;

public interface Identifiable
{
    public abstract Object getIdentifier();
}
