/*
 * Creates and upgrades the app's SQLite database by running statement files through
 * SqliteStatementDatabase. onCreate runs db_create.xml and then calls onUpgrade from version 0 to
 * 1, so a fresh database also gets db_update.xml. Load failures are reported through ErrorReporter
 * instead of thrown, so opening the database goes on.
 */
package com.cyvotia.app370717.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app370717.db.SqliteStatementDatabase;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.error.FatalException;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private Context context;
    private String databaseName;

    public AppDatabaseHelper(Context context, String databaseName, int dbVersion)
    {
        super(context, databaseName, null, dbVersion);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        EventModule.getEventLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);

        SqliteStatementDatabase sqldb = new SqliteStatementDatabase(db, "db_create.xml");
        try {
            sqldb.load(context);
        }
        catch ( FatalException e ) {
            ErrorReporter.report(e);
        }

        onUpgrade(db, connectionSource, 0, 1);    
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        EventModule.getEventLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

        // The same db_update.xml runs for every upgrade whatever the two versions are, so 2 to 3
        // and 0 to 1 run the same statements; when newVersion is not greater, nothing runs.
        if ( newVersion > oldVersion ) {
            SqliteStatementDatabase sqldb = new SqliteStatementDatabase(db, "db_update.xml");
            try {
            sqldb.load(context);
            }
            catch ( FatalException e ) {
                ErrorReporter.report(e);
            }
        }
    }
}
