/*
 * Tests the feed downloaders against the stub server and a local file: FallbackDownloader tries
 * its first downloader and then its second, the size limit stops a download either from the
 * announced length or during the copy, and a stream that breaks midway is replaced by the
 * fallback's complete copy. Setup reads the expected bytes of the news feed, initializes the
 * config module before the downloaders are built, and calls init only on the HttpDownloader.
 * Status codes are compared as whole constants.
 */
package com.cyvotia.app370717.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.callback.MessageListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** The feed downloaders: HttpDownloader first, UrlDownloader when it fails, and the size limit. */
public class FallbackDownloaderTest extends AppTestCase {
	private static final String NEWS = "http://127.0.0.1:8737/feeds/news.xml";
	/**
	 * The status codes the downloaders return, compared as values only.
	 */
	private static final int SUCCESS = 0x01000001;
	private static final int DATA_TOO_LARGE = 0x10001010;
	private static final int NOT_FOUND = 0x10000001;
	private static final int INVALID_URL = 0x10001001;

	private byte[] news;
	private HttpDownloader http;
	private UrlDownloader url;

	@Before
	public void makeDownloaders() throws Exception {
		news = Files.readAllBytes(new File("stubs/server/feeds/news.xml").toPath());
		AppManager.getInstance().getConfigModule().initialize(app);
		http = new HttpDownloader(app);
		url = new UrlDownloader(app);
		// Only the HttpDownloader is given init; the UrlDownloader is used as constructed.
		http.init(app);
	}

	@Test
	public void aFailingHttpDownloadFallsBackToTheUrlDownloader() {
		// HttpClient cannot open a file: url (it throws), java.net.URL can
		String fileUrl = new File("stubs/server/feeds/news.xml").toURI().toString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The fallback's status is returned, and the output holds the whole file.
		assertEquals(SUCCESS, new FallbackDownloader(http, url).download(fileUrl, out, null));
		assertArrayEquals(news, out.toByteArray());
	}

	@Test
	public void aFeedOverTheSizeLimitFailsWithoutFallingBack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A limit equal to the file's size still succeeds, so a body of exactly the limit is
		// allowed.
		http.setMaxBytes(news.length);
		url.setMaxBytes(0);
		assertEquals(SUCCESS, new FallbackDownloader(http, url).download(NEWS, out, null));
		assertArrayEquals(news, out.toByteArray());

		// the announced length is over the limit: the unlimited fallback is not tried
		out.reset();
		http.setMaxBytes(news.length - 1);
		assertEquals(DATA_TOO_LARGE, new FallbackDownloader(http, url).download(NEWS, out, null));
		// Nothing is written when the announced length is refused.
		assertEquals(0, out.size());

		// no length announced: the limit stops the copy
		out.reset();
		url.setMaxBytes(news.length - 1);
		assertEquals(DATA_TOO_LARGE, url.download(NEWS, out, null));
		// The partial copy cut off by the limit leaves nothing in out.
		assertEquals(0, out.size());
	}

	@Test
	public void aDownloadBrokenOffMidwayIsReplacedByTheFallbacksWhole() {
		// the primary's connection drops after the first 100 bytes
		AbstractDownloader dropping = new AbstractDownloader(app) {
			public DownloadResult open(String u, MessageListener l) {
				DownloadResult r = new DownloadResult();
				r.status = SUCCESS;
				// The stream yields the first 100 bytes of the feed, then fails on the next read.
				r.stream = new SequenceInputStream(new ByteArrayInputStream(news, 0, 100), new InputStream() {
					public int read() throws IOException {
						throw new IOException("connection reset");
					}
				});
				return r;
			}
			public void init(Context c) {}
			public void release(Context c) {}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SUCCESS, new FallbackDownloader(dropping, url).download(NEWS, out, null));
		// The output equals the feed exactly, so the primary's 100 bytes were not left in front of
		// the fallback's copy.
		assertArrayEquals(news, out.toByteArray());
	}

	@Test
	public void failedAndInvalidRequestsLeaveTheConnectionsFree() throws Exception {
		// A space in the path makes open answer INVALID_URL.
		assertEquals(INVALID_URL, http.open("http://127.0.0.1:8737/feeds/no such.xml", null).status);
		// the pool holds two connections to a host: a third request waits for one given back
		http.setMaxBytes(1);
		// On a separate thread, so a download that hangs is turned into a test failure by the
		// 10-second get instead of blocking the test thread.
		int status = Executors.newSingleThreadExecutor().submit(() -> {
			http.download(NEWS, new ByteArrayOutputStream(), null);
			for (int i = 0; i < 3; i++) {
				assertEquals(NOT_FOUND, http.download("http://127.0.0.1:8737/feeds/none.xml", new ByteArrayOutputStream(), null));
			}
			// The limit goes back to the exact size, so this last download succeeds only if a
			// pooled connection is free.
			http.setMaxBytes(news.length);
			return http.download(NEWS, new ByteArrayOutputStream(), null);
		}).get(10, TimeUnit.SECONDS);
		assertEquals(SUCCESS, status);
	}
}
