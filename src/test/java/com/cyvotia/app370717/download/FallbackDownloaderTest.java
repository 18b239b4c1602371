package com.cyvotia.app370717.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** The feed downloaders: HttpDownloader first, UrlDownloader when it fails, and the size limit. */
public class FallbackDownloaderTest extends AppTestCase {
	private static final String NEWS = "http://127.0.0.1:8737/feeds/news.xml";
	private static final int SUCCESS = 0x01000001;
	private static final int DATA_TOO_LARGE = 0x10001010;

	private byte[] news;
	private HttpDownloader http;
	private UrlDownloader url;

	@Before
	public void makeDownloaders() throws Exception {
		news = Files.readAllBytes(new File("stubs/server/feeds/news.xml").toPath());
		AppManager.getInstance().getConfigModule().initialize(app);
		http = new HttpDownloader(app);
		url = new UrlDownloader(app);
		http.init(app);
	}

	@Test
	public void aFailingHttpDownloadFallsBackToTheUrlDownloader() {
		// HttpClient cannot open a file: url (it throws), java.net.URL can
		String fileUrl = new File("stubs/server/feeds/news.xml").toURI().toString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SUCCESS, new FallbackDownloader(http, url).download(fileUrl, out, null));
		assertArrayEquals(news, out.toByteArray());
	}

	@Test
	public void aFeedOverTheSizeLimitFailsWithoutFallingBack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		http.setMaxBytes(news.length);
		url.setMaxBytes(0);
		assertEquals(SUCCESS, new FallbackDownloader(http, url).download(NEWS, out, null));
		assertArrayEquals(news, out.toByteArray());

		// the announced length is over the limit: the unlimited fallback is not tried
		out.reset();
		http.setMaxBytes(news.length - 1);
		assertEquals(DATA_TOO_LARGE, new FallbackDownloader(http, url).download(NEWS, out, null));
		assertEquals(0, out.size());

		// no length announced: the limit stops the copy
		out.reset();
		url.setMaxBytes(news.length - 1);
		assertEquals(DATA_TOO_LARGE, url.download(NEWS, out, null));
		assertEquals(0, out.size());
	}
}
