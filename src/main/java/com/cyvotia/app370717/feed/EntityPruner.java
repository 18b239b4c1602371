/*
 * Finds the urls of Entity rows with status 1 that come after the first limit rows in cursor
 * order, and passes them to a FeedEntryPurger run inside one database transaction. pruneEntities
 * returns the count that FeedEntryPurger returns. The constructor takes the helper from
 * DatabaseManager and builds both DAOs and the transaction manager from it. The package-visible
 * DAOs stay reachable because the pruner itself is handed to FeedEntryPurger.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app370717.data.DatabaseManager;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntityPruner
{
  private OrmLiteSqliteOpenHelper helper;
  Dao entityDao;
  Dao feedEntityDao;
  private TransactionManager transactionManager;

  public EntityPruner(Context context)
    throws SQLException
  {
    this.helper = DatabaseManager.getInstance().getHelper(context);
    this.entityDao = this.helper.getDao(Entity.class);
    this.feedEntityDao = this.helper.getDao(FeedEntity.class);
    this.transactionManager = new TransactionManager(this.helper.getConnectionSource());
  }

  public final int pruneEntities(int limit)
    throws SQLException
  {
    Cursor cursor = null;
    try
    {
      cursor = this.helper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] { String.valueOf(1) });
      Set urls = null;
      // At most limit matching rows means nothing is pruned: with exactly limit rows the skip loop
      // moves past the last row, so isAfterLast is true. With limit 0 the loop stops on the first
      // row, so every matching url is collected.
      if (cursor.getCount() >= limit)
      {
        // advance the cursor by up to limit + 1 rows, past the ones kept
        for (int k = 0; (k <= limit) && (cursor.moveToNext()); k++);
        // With 5 rows and limit 3 the cursor rests on row 4, so rows 4 and 5 are collected.
        if (!cursor.isAfterLast())
        {
          urls = new HashSet();
          do
          {
            urls.add(cursor.getString(0));
          }
          while (cursor.moveToNext());
        }
      }
      // The cursor is closed before the transaction starts, and the finally block closes it only
      // if an exception came first.
      cursor.close();
      if ((urls == null) || (urls.size() <= 0))
        return 0;
      return ((Integer)this.transactionManager.callInTransaction(new FeedEntryPurger(this, urls))).intValue();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
    }
  }
}
