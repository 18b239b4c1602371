package com.cyvotia.app370717.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row for one feed, found by its url. Its entries are not a column: they are linked
 * through FeedEntity and set on the feed after loading or parsing.
 */
public class Feed {

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	private List entries;

	/**
	 * Required by ORMLite to build rows when reading.
	 */
	public Feed() { }

	public final int getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * The entry at the given list position, or null when there are no entries.
	 */
	public final Entity get(int position) {
		return (entries == null) ? null : (Entity) entries.get(position);
	}

	/**
	 * The entry with the given url, or null when none has it.
	 */
	public final Entity findByUrl(String entryUrl) {
		if (entries != null) {
			for (Iterator i = entries.iterator(); i.hasNext();) {
				Entity entity = (Entity) i.next();
				if (entryUrl != null && entryUrl.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}

}
