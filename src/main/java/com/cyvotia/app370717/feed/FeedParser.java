/*
 * Turns a downloaded stream and its source url into a Feed, letting SAX and parser setup errors
 * propagate.
 */
package com.cyvotia.app370717.feed;

import com.cyvotia.app370717.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{
  public abstract Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException;
}
