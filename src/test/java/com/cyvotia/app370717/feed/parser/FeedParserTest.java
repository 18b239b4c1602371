/*
 * Runs FeedParser over the feed files that the local content server serves, with one test per
 * format: RSS 2.0 with author, media and geo fields, RSS 1.0 (RDF) with items outside the channel
 * element, and Atom. The parse helper reads the file from disk and passes a feed URL built from
 * the same file name. The at helper turns an ISO-8601 instant into the Date that the parser is
 * expected to produce.
 */
package com.cyvotia.app370717.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;

/** The parser on each format the content server serves. */
public class FeedParserTest {

	private static Feed parse(String name) throws Exception {
		// The path is relative to the working directory; try-with-resources closes the stream even
		// when parse throws.
		try (InputStream in = new FileInputStream("stubs/server/feeds/" + name)) {
			return new FeedParser().parse("http://127.0.0.1:8737/feeds/" + name, in);
		}
	}

	/**
	 * Instant.parse reads a UTC instant ending in Z, so the expected dates do not depend on the
	 * default time zone.
	 */
	private static Date at(String iso) {
		return Date.from(Instant.parse(iso));
	}

	@Test
	public void rss2ItemsCarryAuthorDateMediaAndGeo() throws Exception {
		Feed news = parse("news.xml");
		assertEquals("Cyvotia News", news.getTitle());
		assertEquals(4, news.getEntries().size());
		Entity first = news.get(0);
		assertEquals("http://127.0.0.1:8737/pages/about.html?item=1", first.getUrl());
		assertEquals("Ana Ruiz", first.getAuthorName());
		assertEquals(at("2024-06-03T09:00:00Z"), first.getPubdate());
		assertEquals("Boats, music and food stalls line the harbour from Saturday morning.", first.getSummary());
		assertEquals("http://127.0.0.1:8737/images/thumb1.png", first.getThumbnailUrl());
		assertEquals("Ben Okafor", news.get(1).getAuthorName());
		// The audio item gives an audio URL but no video URL, so the two media kinds are told
		// apart.
		assertEquals("http://127.0.0.1:8737/media/sample.mp3", news.get(1).getPlayableAudioUrl());
		assertNull(news.get(1).getPlayableVideoUrl());
		assertEquals("http://127.0.0.1:8737/media/sample.mp4", news.get(2).getPlayableVideoUrl());
		// The coordinates are kept as the strings read from the feed, not as numbers.
		assertEquals("51.5074", news.get(3).getGeoPointLat());
		assertEquals("-0.1278", news.get(3).getGeoPointLong());

		// In album.xml, an item's full image URL and thumbnail URL are kept apart.
		Entity photo = parse("album.xml").get(1);
		assertEquals("http://127.0.0.1:8737/images/photo2.png", photo.getImageUrl());
		assertEquals("http://127.0.0.1:8737/images/thumb2.png", photo.getThumbnailUrl());
	}

	@Test
	public void rdfItemsBesideTheChannelAreRead() throws Exception {
		Feed rdf = parse("rdf.xml");
		assertEquals("Cyvotia RDF", rdf.getTitle());
		// Both items are found, although in RDF they sit beside the channel element rather than
		// inside it.
		assertEquals(2, rdf.getEntries().size());
		Entity second = rdf.get(1);
		assertEquals("RDF item two", second.getTitle());
		assertEquals("http://127.0.0.1:8737/pages/about.html?rdf=2", second.getUrl());
		assertEquals("Dana Novak", second.getAuthorName());
		assertEquals(at("2024-06-02T09:00:00Z"), second.getPubdate());
		assertEquals("Second item of the RSS 1.0 test feed.", second.getSummary());
	}

	@Test
	public void atomEntriesTakeLinkAuthorAndUpdated() throws Exception {
		Feed atom = parse("atom.xml");
		assertEquals("Cyvotia Atom", atom.getTitle());
		// The Atom feed's base URL is taken from the feed.
		assertEquals("http://127.0.0.1:8737/", atom.getBaseUrl());
		assertEquals(2, atom.getEntries().size());
		Entity first = atom.get(0);
		assertEquals("Atom entry one", first.getTitle());
		assertEquals("http://127.0.0.1:8737/pages/about.html?atom=1", first.getUrl());
		assertEquals("Ana Ruiz", first.getAuthorName());
		assertEquals(at("2024-06-03T09:00:00Z"), first.getPubdate());
		// An Atom entry's text lands in content, whereas the RSS tests read it from summary.
		assertEquals("First entry of the Atom test feed.", first.getContent());
	}
}
