/*
 * Plugs a FeedParser into ResponseLoader. createStatus supplies a FeedResult, and parse fills that
 * result with the parsed Feed and a status code. parse casts the status holder to FeedResult, so
 * it depends on getting the object that createStatus made.
 */
package com.cyvotia.app370717.feed.loader;

import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.feed.FeedParser;
import com.cyvotia.app370717.loader.ResponseLoader;
import com.cyvotia.app370717.loader.StatusHolder;
import com.cyvotia.app370717.loader.UrlSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends ResponseLoader
{
  private FeedParser parser;

  public FeedLoader(FeedParser parser, Downloader downloader)
  {
    super(downloader);
    this.parser = parser;
  }

  @Override
  public final void parse(StatusHolder status, UrlSource source, InputStream stream)
    throws SAXException, ParserConfigurationException
  {
    ((FeedResult)status).setFeed(this.parser.parse(source.getUrl(), stream));
    ((FeedResult)status).setStatus(16777217);
  }

  @Override
  public final StatusHolder createStatus()
  {
    return new FeedResult();
  }

  public final FeedParser getParser()
  {
    return this.parser;
  }
}
