/*
 * Counts of items added, removed and visited by one synchronize run.
 */
package com.cyvotia.app370717.data;

public final class UpdateResult
{

    public int added;
    public int removed;
    public int processed;

    public UpdateResult()
    {
    }
}
