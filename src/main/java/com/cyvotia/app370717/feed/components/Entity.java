/*
 * Holds one feed entry as a database row: its text fields, publication date, media and thumbnail
 * urls, geo point and status, plus creation and modification dates. FeedParser fills it from each
 * RSS item or Atom entry, and getIdentifier exposes the url as the entry's identity.
 */
package com.cyvotia.app370717.feed.components;

import com.cyvotia.app370717.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * ORMLite row for one feed entry. The url is its id, so FeedEntity.entity_id holds it; status 1
 * marks an entry that has vanished from its feed.
 */
public class Entity implements Identifiable {

	/**
	 * Primary key. FeedParser sets it to the entry's link, falling back to the guid or rdf:about
	 * for RSS and to the id for Atom, so entries with the same link get the same key.
	 */
	@DatabaseField(columnName = "url", id = true)
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String link;

	@DatabaseField
	private String content;

	@DatabaseField
	private String summary;

	@DatabaseField
	private String authorName;

	/**
	 * FeedParser reads it from an HTTP date or an ISO 8601 timestamp; it is null when neither
	 * format parses.
	 */
	@DatabaseField(columnName = "pubdate")
	private Date pubdate;

	/**
	 * The url of the first media:thumbnail that has one.
	 */
	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String imageUrl;

	/**
	 * Set from the first audio-typed enclosure or media element; later ones are ignored.
	 */
	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Kept as the feed's trimmed text, not parsed to a number, from geo:lat or the first value of
	 * a georss:point.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	@DatabaseField(columnName = "status")
	private int status;

	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	/**
	 * Required by ORMLite to build rows when reading.
	 */
	public Entity() { }

	/**
	 * The url doubles as the identifier, so it is null until setUrl is called.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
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

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

}
