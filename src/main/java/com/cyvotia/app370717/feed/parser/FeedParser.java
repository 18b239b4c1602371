package com.cyvotia.app370717.feed.parser;

import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.util.DateFormats;
import com.cyvotia.app370717.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds a Feed and its entries from an RSS 2.0, RSS 1.0 (RDF) or Atom document, read into a DOM.
 */
public final class FeedParser extends com.cyvotia.app370717.feed.FeedParser {

	private static final String RSS1 = "http://purl.org/rss/1.0/";
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	/**
	 * The feed's url is the one it was downloaded from. A read failure of the stream is reported
	 * as a SAXException.
	 */
	@Override
	public final Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root;
		try {
			root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
		} catch (IOException e) {
			throw new SAXException(e);
		}

		// RSS 2.0 elements have no namespace, RSS 1.0 ones sit under rdf:RDF in the RSS 1.0
		// namespace, Atom ones in the Atom namespace.
		boolean atom = ATOM.equals(root.getNamespaceURI()) && "feed".equals(root.getLocalName());
		boolean rdf = RDF.equals(root.getNamespaceURI());
		String ns = rdf ? RSS1 : root.getNamespaceURI();

		Feed feed = new Feed();
		feed.setUrl(url);
		Element channel = atom ? root : child(root, ns, "channel");
		if (channel == null) {
			throw new SAXException("Not a feed: " + root.getNodeName());
		}
		feed.setTitle(text(channel, ns, "title"));
		feed.setBaseUrl(atom ? atomLink(channel, null) : text(channel, ns, "link"));

		// RSS 2.0 items are in the channel, RSS 1.0 items beside it
		List entries = new ArrayList();
		NodeList nodes = (rdf || atom ? root : channel).getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), ns, atom ? "entry" : "item")) {
				entries.add(atom ? parseAtomEntry((Element) nodes.item(i), ns) : parseItem((Element) nodes.item(i), ns));
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseItem(Element item, String ns) {
		Entity entity = new Entity();
		entity.setTitle(text(item, ns, "title"));
		entity.setLink(text(item, ns, "link"));
		String id = text(item, ns, "guid");
		if (id == null && !StringUtils.isBlank(item.getAttributeNS(RDF, "about"))) {
			id = item.getAttributeNS(RDF, "about");
		}
		entity.setUrl(entity.getLink() != null ? entity.getLink() : id);
		entity.setSummary(text(item, ns, "description"));
		entity.setContent(text(item, CONTENT, "encoded"));
		// RSS 2.0 names the author as "email (Name)"
		String author = text(item, ns, "author");
		if (author != null && author.endsWith(")") && author.indexOf('(') > 0) {
			author = author.substring(author.indexOf('(') + 1, author.length() - 1).trim();
		}
		entity.setAuthorName(author != null ? author : text(item, DC, "creator"));
		entity.setPubdate(parseDate(text(item, ns, "pubDate") != null ? text(item, ns, "pubDate") : text(item, DC, "date")));

		NodeList nodes = item.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), ns, "enclosure")) {
				Element enclosure = (Element) nodes.item(i);
				setMedia(entity, enclosure.getAttribute("url"), enclosure.getAttribute("type"));
			}
		}
		setCommon(entity, item);
		return entity;
	}

	private static Entity parseAtomEntry(Element entry, String ns) {
		Entity entity = new Entity();
		entity.setTitle(text(entry, ns, "title"));
		entity.setLink(atomLink(entry, entity));
		entity.setUrl(entity.getLink() != null ? entity.getLink() : text(entry, ns, "id"));
		entity.setSummary(text(entry, ns, "summary"));
		entity.setContent(text(entry, ns, "content"));
		Element author = child(entry, ns, "author");
		entity.setAuthorName(author != null ? text(author, ns, "name") : null);
		entity.setPubdate(parseDate(text(entry, ns, "published") != null ? text(entry, ns, "published") : text(entry, ns, "updated")));
		setCommon(entity, entry);
		return entity;
	}

	/**
	 * Returns the first alternate link (a link with no rel counts as one). Enclosure links are
	 * given to the entity, when there is one, by their type.
	 */
	private static String atomLink(Element parent, Entity entity) {
		String href = null;
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), ATOM, "link")) {
				Element link = (Element) nodes.item(i);
				String rel = link.getAttribute("rel");
				if (href == null && (StringUtils.isBlank(rel) || "alternate".equals(rel)) && !StringUtils.isBlank(link.getAttribute("href"))) {
					href = link.getAttribute("href");
				} else if (entity != null && "enclosure".equals(rel)) {
					setMedia(entity, link.getAttribute("href"), link.getAttribute("type"));
				}
			}
		}
		return href;
	}

	/**
	 * Fields every format may carry through its modules: media elements, geo points, and the
	 * summary as content when there is no content of its own.
	 */
	private static void setCommon(Entity entity, Element item) {
		if (entity.getContent() == null) {
			entity.setContent(entity.getSummary());
		}

		NodeList media = item.getElementsByTagNameNS(MEDIA, "content");
		for (int i = 0; i < media.getLength(); i++) {
			Element content = (Element) media.item(i);
			String type = content.getAttribute("type");
			setMedia(entity, content.getAttribute("url"), !StringUtils.isBlank(type) ? type : content.getAttribute("medium"));
		}
		NodeList thumbnails = item.getElementsByTagNameNS(MEDIA, "thumbnail");
		if (thumbnails.getLength() > 0 && !StringUtils.isBlank(((Element) thumbnails.item(0)).getAttribute("url"))) {
			entity.setThumbnailUrl(((Element) thumbnails.item(0)).getAttribute("url"));
		}

		NodeList lat = item.getElementsByTagNameNS(GEO, "lat");
		NodeList lon = item.getElementsByTagNameNS(GEO, "long");
		NodeList point = item.getElementsByTagNameNS(GEORSS, "point");
		if (lat.getLength() > 0 && lon.getLength() > 0) {
			entity.setGeoPointLat(lat.item(0).getTextContent().trim());
			entity.setGeoPointLong(lon.item(0).getTextContent().trim());
		} else if (point.getLength() > 0) {
			// "lat long", separated by white space
			String[] values = point.item(0).getTextContent().trim().split("\\s+");
			if (values.length == 2) {
				entity.setGeoPointLat(values[0]);
				entity.setGeoPointLong(values[1]);
			}
		}
	}

	/**
	 * Gives a media url to the entity field its type names (a MIME type or a media medium); the
	 * first url of each kind is kept.
	 */
	private static void setMedia(Entity entity, String url, String type) {
		if (StringUtils.isBlank(url) || type == null) {
			return;
		}
		if (type.startsWith("audio") && entity.getPlayableAudioUrl() == null) {
			entity.setPlayableAudioUrl(url);
		} else if (type.startsWith("video") && entity.getPlayableVideoUrl() == null) {
			entity.setPlayableVideoUrl(url);
		} else if (type.startsWith("image") && entity.getImageUrl() == null) {
			entity.setImageUrl(url);
		}
	}

	/**
	 * RSS 2.0 dates are HTTP dates; RSS 1.0 and Atom ones are ISO 8601. Null when neither reads.
	 */
	private static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			synchronized (DateFormats.httpDateFormat) {
				return DateFormats.httpDateFormat.parse(text);
			}
		} catch (ParseException e) {
			try {
				return Date.from(OffsetDateTime.parse(text).toInstant());
			} catch (RuntimeException e2) {
				return null;
			}
		}
	}

	private static boolean is(Node node, String ns, String name) {
		return node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getLocalName())
				&& (ns == null ? node.getNamespaceURI() == null : ns.equals(node.getNamespaceURI()));
	}

	private static Element child(Element parent, String ns, String name) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), ns, name)) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	/**
	 * The trimmed text of the first such child, or null when it is missing or blank.
	 */
	private static String text(Element parent, String ns, String name) {
		Element element = child(parent, ns, name);
		return (element == null || StringUtils.isBlank(element.getTextContent())) ? null : element.getTextContent().trim();
	}
}
