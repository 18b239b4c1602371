/*
 * Checks that synchronising a stored feed with a new list of entries adds the unseen ones and
 * marks those no longer listed, on the ORMLite database that AppManager sets up. The feed row is
 * created first. Two FeedEntityStore runs follow in order, and the result is read back both
 * through FeedManager.findEntries and straight from the entity DAO by URL.
 */
package com.cyvotia.app370717.feed;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.data.UpdateResult;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Synchronising a stored feed with a new download of it. */
public class FeedEntityStoreTest extends AppTestCase {
	/**
	 * Each entry's URL is this prefix plus its letter, and the test later looks entries up by that
	 * full URL as the DAO id.
	 */
	private static final String BASE = "http://127.0.0.1:8737/pages/about.html?entry=";

	/** Entries named by letter; a later letter is a newer entry. */
	private static List<Entity> entries(String... names) {
		List<Entity> list = new ArrayList<Entity>();
		for (String name : names) {
			Entity entity = new Entity();
			entity.setUrl(BASE + name);
			entity.setTitle(name);
			// The date is a fixed base plus the letter's character code in minutes. 'a' is 97 and
			// 'b' is 98, so "b" is one minute newer than "a", and date order follows letter order.
			entity.setPubdate(new Date(1717200000000L + name.charAt(0) * 60000L));
			list.add(entity);
		}
		return list;
	}

	@Test
	public void synchronizeAddsNewEntriesAndMarksVanishedOnes() throws Exception {
		// AppManager is initialised before its database module, which is then initialised itself
		// before any DAO is asked for.
		AppManager.getInstance().initialize(app);
		AppManager.getInstance().getDatabaseModule().initialize(app);
		Dao feeds = AppManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
		Dao stored = AppManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
		Feed feed = new Feed();
		feed.setUrl("http://127.0.0.1:8737/feeds/sync.xml");
		feeds.create(feed);

		// The second list drops "a" and brings "d", so it should add one entry and mark one as
		// removed.
		UpdateResult first = new FeedEntityStore(app, feed).synchronize(entries("a", "b", "c"), null);
		UpdateResult second = new FeedEntityStore(app, feed).synchronize(entries("b", "c", "d"), null);

		assertEquals(3, first.added);
		assertEquals(1, second.added);
		assertEquals(1, second.removed);
		List<String> listed = new ArrayList<String>();
		for (Object entity : FeedManager.findEntries(feed)) {
			listed.add(((Entity) entity).getTitle());
		}
		// Listed newest first by the letter-derived dates; "a" is left out although its row is
		// still stored.
		assertEquals(Arrays.asList("d", "c", "b"), listed);
		// Per these checks, the vanished entry is kept with status 1 and an entry still in the
		// feed keeps status 0.
		assertEquals(1, ((Entity) stored.queryForId(BASE + "a")).getStatus());
		assertEquals(0, ((Entity) stored.queryForId(BASE + "b")).getStatus());
	}
}
