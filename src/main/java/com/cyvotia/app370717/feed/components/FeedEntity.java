/*
 * Maps a join row that links one Feed to one Entity for ORMLite, stored as the feed_id and
 * entity_id foreign columns with a generated integer key.
 */
package com.cyvotia.app370717.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
	
	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;
	
	@DatabaseField(generatedId = true)
	private Integer id;
	
	@DatabaseField(columnName = "entity_id", foreign = true)
	private Entity entity; 
	
	/**
	 * ORMLite needs the no-argument constructor to build rows it reads.
	 */
	public FeedEntity() { }
	
	public FeedEntity(Feed feed, Entity entity) {
		this.feed = feed;
		this.entity = entity;
	}
	
	public final Feed getFeed() {
		return feed;
	}
	
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	public final Entity getEntity() {
		return entity;
	}
	
	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

}
