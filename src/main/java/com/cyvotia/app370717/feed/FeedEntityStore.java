/*
 * Backs FeedSynchronizer's storage hooks for one Feed with ORMLite. getStoredItems reads the urls
 * of entities linked to the feed, and getStoredMatches checks which of the given entities already
 * exist. insertItems and deleteItems run EntityCreator and EntityStatusUpdater in transactions.
 * Each SQLException goes to ErrorReporter instead of being thrown, so callers get a null or
 * incomplete set, or a count of 0. The package-visible DAOs and feed are reachable by those tasks,
 * since this store is passed to them.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;

import com.cyvotia.app370717.data.DatabaseManager;
import com.cyvotia.app370717.data.FeedSynchronizer;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public final class FeedEntityStore
  extends FeedSynchronizer
{
  /**
   * Passed to queryRaw when every value is already written into the SQL text.
   */
  private static final String[] EMPTY_ARGS = new String[0];
  private OrmLiteSqliteOpenHelper helper;
  Dao entityDao;
  Dao feedEntityDao;
  Feed feed;
  private TransactionManager transactionManager;

  public FeedEntityStore(Context context, Feed feed)
    throws SQLException
  {
    this.helper = DatabaseManager.getInstance().getHelper(context);
    this.entityDao = this.helper.getDao(Entity.class);
    this.feedEntityDao = this.helper.getDao(FeedEntity.class);
    this.feed = feed;
    this.transactionManager = new TransactionManager(this.helper.getConnectionSource());
  }

  @Override
  public final Collection getStoredItems()
  {
    GenericRawResults results = null;
    TreeSet urls = null;
    try
    {
      // The joins through FeedEntity keep only entities linked to this feed's id, which is bound
      // as a parameter. The TreeSet sorts the urls and drops duplicates.
      results = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", new String[] { String.valueOf(this.feed.getId()) });
      urls = new TreeSet();
      for (String[] row : (List<String[]>)results.getResults())
        urls.add(row[0]);
    }
    catch (SQLException e)
    {
      ErrorReporter.report(e);
    }
    finally
    {
      if (results != null)
      {
        try
        {
          results.close();
        }
        catch (SQLException e)
        {
          ErrorReporter.report(e);
        }
      }
    }
    // Null if queryRaw threw, and empty if the feed has no linked entities.
    return urls;
  }

  @Override
  public final Collection getStoredMatches(Collection entities)
  {
    TreeSet urls = null;
    // With a null or empty collection no query runs, and null is returned.
    if ((entities != null) && (entities.size() > 0))
    {
      GenericRawResults results = null;
      try
      {
        StringBuilder query = new StringBuilder();
        // Urls are written into the IN list as quoted literals, not bound, so two entities give IN
        // ('a','b'). String.valueOf turns a null url into the text null.
        query.append("SELECT E.url FROM Entity E WHERE E.url IN (");
        int count = 0;
        for (Entity entity : (Collection<Entity>)entities)
        {
          if (count > 0)
            query.append(",");
          query.append("'");
          // quotes are doubled so a url cannot end the SQL string literal
          query.append(String.valueOf(entity.getUrl()).replace("'", "''"));
          query.append("'");
          count++;
        }
        query.append(")");
        // The result holds only the given urls already present in Entity, whatever feed they
        // belong to.
        results = this.entityDao.queryRaw(query.toString(), EMPTY_ARGS);
        urls = new TreeSet();
        for (String[] row : (List<String[]>)results.getResults())
          urls.add(row[0]);
      }
      catch (SQLException e)
      {
        ErrorReporter.report(e);
      }
      finally
      {
        if (results != null)
        {
          try
          {
            results.close();
          }
          catch (SQLException e)
          {
            ErrorReporter.report(e);
          }
        }
      }
    }
    return urls;
  }

  @Override
  public final int insertItems(Collection entities)
  {
    int count = 0;
    if (entities != null)
    {
      try
      {
        // The count comes from EntityCreator. callInTransaction rolls back if the task throws, and
        // then 0 is returned after reporting.
        count = ((Integer)this.transactionManager.callInTransaction(new EntityCreator(this, entities))).intValue();
      }
      catch (SQLException e)
      {
        ErrorReporter.report(e);
      }
    }
    return count;
  }

  @Override
  public final int deleteItems(Collection urls)
  {
    int count = 0;
    if (urls != null)
    {
      try
      {
        // As with insertItems: the count comes from EntityStatusUpdater, and 0 is returned if the
        // transaction fails.
        count = ((Integer)this.transactionManager.callInTransaction(new EntityStatusUpdater(this, urls))).intValue();
      }
      catch (SQLException e)
      {
        ErrorReporter.report(e);
      }
    }
    return count;
  }
}
