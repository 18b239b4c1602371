/*
 * Holds one shared OrmLite open helper for the process. getHelper creates it lazily from a factory
 * on first use, and close drops it so that the next getHelper makes a new one.
 */
package com.cyvotia.app370717.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager
{
    private static final DatabaseManager instance = new DatabaseManager();
    private OrmLiteSqliteOpenHelper helper;
    /**
     * When no factory is set before the first getHelper, ClassNameProvidedOpenHelperFactory is
     * used; a factory set later takes effect only after close clears the helper.
     */
    private OpenHelperManager.SqliteOpenHelperFactory helperFactory;

    private DatabaseManager()
    {
        helper = null;
    }

    public static final DatabaseManager getInstance()
    {
        return instance;
    }


    public final void setHelperFactory(OpenHelperManager.SqliteOpenHelperFactory factory)
    {
        helperFactory = factory;
    }

    public final OrmLiteSqliteOpenHelper getHelper(Context context)
    {
        // Checks once without locking and again inside the lock, so the lock is only taken while
        // no helper exists and a second caller waiting on it does not create another.
        if ( helper == null ) {
            synchronized(this) {
                if ( helper == null ) {
                    if ( helperFactory == null ) {
                        helperFactory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = helperFactory.getHelper(context);
                }
            }
        }
        return helper;
    }

    public final void close()
    {
        synchronized(this) {
            if ( helper != null ) {
                try {
                    helper.close();
                }
                catch ( NullPointerException npe ) {
                    // ignored on close
                }
                helper = null;
            }
        }
    }
}
