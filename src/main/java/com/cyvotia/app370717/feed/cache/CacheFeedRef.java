/*
 * Holds one cached feed for a URL and fills it either by parsing a local cache file or by running
 * the manager's loader, answering each attempt with an integer status code. FeedCacheManager.store
 * must hand it the manager through setCache before readCache or fetch run, since both reach the
 * loader through that field. The parsed or fetched feed stays in a field that getFeed exposes and
 * refresh clears.
 */
package com.cyvotia.app370717.feed.cache;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.cache.remote.RemoteCachePersistable;
import com.cyvotia.app370717.feed.loader.FeedResult;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.callback.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
	
	/**
	 * Set by readCache or fetch even when the feed turns out empty or expired, so it can be
	 * non-null alongside a failure code.
	 */
	private Feed feed;
	private FeedCacheManager cache;
	
	public final Feed getFeed() {
		return feed;
	}

	@Override
	public final boolean isPending() {
		return feed != null;
	}

	@Override
	public final boolean refresh(Context context, boolean wipeOut) {
		feed = null;
		return super.refresh(context, wipeOut);
	}

	@Override
	public final boolean tryLoad(Context context) {
		return true;
	}

	@Override
	protected final int readCache(Context context) {
		File file;
		int result;
		
		file = getFile(context);
		EventModule.getEventLogger().info("Loading feed from [" +file.getAbsolutePath()+ "]");
		
		if (file.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				feed = cache.getLoader().getParser().parse(url, is);
				// Returns inside this try still pass through finally, so the stream is closed on
				// every path.
				if ((feed != null) && (feed.getEntries() != null) && (feed.getEntries().size() > 0))
				{
					long maxLife;
					// Cached copies older than the configured maximum life are reported as expired
					if ((maxLife = AppManager.getInstance().getConfigModule().getConfigStore().getLong("feed.max.life", -1L)) > 0) {
						long lastModified = file.lastModified();
						if ((System.currentTimeMillis() - lastModified) > maxLife) {
							return 256;
						}
					}
					// Traced through the mask in FeedLoadCallback, 16777233 is 0x01000011, with
					// 0x01000000 set and 0x10000000 clear, while the failure code 268435457 is
					// 0x10000001.
					return 16777233;
				} else {
					return 268435457;
				}
			} catch (FileNotFoundException nse) {
				ErrorReporter.report(nse);
				result = 268435457;
			} catch (SAXException e) {
				ErrorReporter.report(e);
				result = 268435729;
			} catch (DOMException de) {
				ErrorReporter.report(de);
				result = 268435729;
			} catch (ParserConfigurationException pce) {
				ErrorReporter.report(pce);
				result = 268439569;
			} catch (IOException e) {
				ErrorReporter.report(e);
				result = 268435473;
			} catch (Exception e) {
				ErrorReporter.report(e);
				result = 268435712;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		} else {
			EventModule.getEventLogger().info("File [" +file.getAbsolutePath()+ "] does not exist");
			result = 268435457;
		}
		return result;
	}

	@Override
	protected final int fetch(Context context, ResultCallback listener) {
		int rc;
		if (cache.getLoader() != null){
			FeedResult result  = (FeedResult) cache.getLoader().load(this, listener);
			rc = result.getStatus();
			// The loader's status is kept only when it returns no feed; otherwise a feed with
			// entries becomes 16777217 and an empty one gets the same code readCache uses for
			// parse errors.
			if (result.getFeed() != null) {
				feed = result.getFeed();
				if ((feed != null) && (feed.getEntries() != null) && (feed.getEntries().size() > 0)) {
					rc = 16777217;
				} else {
					rc = 268435729;
				}
			}
		} else {
			rc = 268435713;
		}
		return rc;		
	}
	
	protected final void setCache(FeedCacheManager cache) {
		this.cache = cache;
	}

}
