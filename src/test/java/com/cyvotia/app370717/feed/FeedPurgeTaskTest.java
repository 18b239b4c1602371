package com.cyvotia.app370717.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.lifecycle.DatabaseModule;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.util.concurrent.FutureTask;

import org.junit.Test;

/**
 * Checks that opening the database purges entries with status 1 down to a limit, while entries
 * with status 0 are left alone. The test opens the database once and waits for the purge that this
 * open queues. It then inserts 105 entries in one transaction, 102 with status 1 and 3 with status
 * 0, closes and reopens the database, and polls until 100 status-1 entries remain.
 */
public class FeedPurgeTaskTest extends AppTestCase {

	private static long count(Dao entities, int status) throws Exception {
		// Counts by loading every row that has the given status and taking the list's size.
		return entities.queryBuilder().where().eq("status", status).query().size();
	}

	// J14: opening the database purges the vanished entries beyond max.entries (100 in app.conf).
	@Test
	public void openingTheDatabaseKeepsMaxEntriesVanishedEntries() throws Exception {
		AppManager.getInstance().initialize(app);
		DatabaseModule database = AppManager.getInstance().getDatabaseModule();
		database.initialize(app);
		// the purge this first open starts runs on AsyncTask's serial executor; it ends before the entries go in
		FutureTask<Object> purged = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(purged);
		purged.get();
		Dao entities = database.getHelper().getDao(Entity.class);
		TransactionManager.callInTransaction(database.getHelper().getConnectionSource(), () -> {
			for (int i = 0; i < 105; i++) {
				Entity entity = new Entity();
				entity.setUrl("http://127.0.0.1:8737/pages/about.html?old=" + i);
				// Indexes 0 to 101 give 102 entries with status 1; indexes 102 to 104 give 3 with
				// status 0.
				entity.setStatus(i < 102 ? 1 : 0);
				entities.create(entity);
			}
			return null;
		});

		database.destroy(app);
		database.initialize(app);

		Dao reopened = database.getHelper().getDao(Entity.class);
		// The purge started by the reopen runs in the background, so the count is polled for up to
		// 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (count(reopened, 1) != 100) {
			assertTrue("vanished entries left: " + count(reopened, 1), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// None of the entries with status 0 were purged.
		assertEquals(3, count(reopened, 0));
	}
}
