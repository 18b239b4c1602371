/*
 * Checks the database schema by listing sqlite_master entries as "type name" strings. It first
 * opens the app's own database through AppManager, then creates old.db by hand at version 1 with
 * an older Feed and Entity layout, reopens it with the helper at version 2 and expects the same
 * schema. An entity with a summary and a thumbnail is then written and read back through ORMLite,
 * which only works once the upgrade has added those columns.
 */
package com.cyvotia.app370717.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.feed.components.Entity;
import com.j256.ormlite.dao.Dao;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class AppDatabaseHelperTest extends AppTestCase {
	/**
	 * A TreeSet, so the comparison does not depend on the order sqlite_master lists entries in.
	 */
	private static final Set<String> SCHEMA = new TreeSet<String>(Arrays.asList(
			"table Feed", "table Entity", "table FeedEntity",
			"index feed_url_idx", "index entity_status_idx", "index feed_entity_feed_idx"));

	private static Set<String> schema(SQLiteDatabase db) {
		Set<String> names = new TreeSet<String>();
		// sqlite_sequence, which AUTOINCREMENT creates, and Android's android_metadata table are
		// left out, so only the app's own tables and indexes are compared.
		try (Cursor c = db.rawQuery("SELECT type || ' ' || name FROM sqlite_master WHERE name NOT GLOB 'sqlite_*' AND name != 'android_metadata'", null)) {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		}
		return names;
	}

	// J14: the first open creates the schema from db_create.xml; a version upgrade runs
	// db_update.xml, which completes a database made by an older schema.
	@Test
	public void firstOpenCreatesTheSchemaAndAnUpgradeCompletesAnOlderOne() throws Exception {
		// AppManager is initialized before its database module, whose helper is then opened.
		AppManager.getInstance().initialize(app);
		AppManager.getInstance().getDatabaseModule().initialize(app);
		assertEquals(SCHEMA, schema(AppManager.getInstance().getDatabaseModule().getHelper().getWritableDatabase()));

		SQLiteDatabase old = app.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE Feed (id INTEGER PRIMARY KEY AUTOINCREMENT, url VARCHAR, title VARCHAR, baseUrl VARCHAR, lastUpdated VARCHAR)");
		// This Entity has no summary or thumbnail column, and there is no FeedEntity table or the
		// two later indexes.
		old.execSQL("CREATE TABLE Entity (url VARCHAR PRIMARY KEY, title VARCHAR, link VARCHAR, content VARCHAR, authorName VARCHAR, pubdate VARCHAR, imageUrl VARCHAR, playableAudioUrl VARCHAR, playableVideoUrl VARCHAR, geoPointLat VARCHAR, geoPointLong VARCHAR, status INTEGER NOT NULL DEFAULT 0, dateCreated VARCHAR, dateModified VARCHAR)");
		old.execSQL("CREATE INDEX feed_url_idx ON Feed (url)");
		// Version 1, so opening the file at version 2 makes the helper run its upgrade.
		old.setVersion(1);
		old.close();

		AppDatabaseHelper upgraded = new AppDatabaseHelper(app, "old.db", 2);
		try {
			assertEquals(SCHEMA, schema(upgraded.getWritableDatabase()));
			Entity entity = new Entity();
			entity.setUrl("http://127.0.0.1:8737/pages/about.html?item=1");
			entity.setSummary("summary");
			entity.setThumbnailUrl("http://127.0.0.1:8737/images/thumb1.png");
			Dao entities = upgraded.getDao(Entity.class);
			entities.create(entity);
			List<Entity> read = entities.queryForAll();
			assertEquals("http://127.0.0.1:8737/images/thumb1.png", read.get(0).getThumbnailUrl());
			assertEquals("summary", read.get(0).getSummary());
		} finally {
			// Closes the helper even if an assertion fails, so old.db is not left open.
			upgraded.close();
		}
	}
}
