package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.config.KeptConfig;
import com.cyvotia.app370717.feed.FeedManager;
import com.cyvotia.app370717.login.LoginActivity;
import com.cyvotia.stubs.AppHost;
import com.cyvotia.stubs.ContentServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {
	static final String NEWS = "http://127.0.0.1:8737/feeds/news.xml";

	// J1: the launcher shows the splash while it preloads the first feed, then opens the login.
	@Test
	public void splashPreloadsFirstFeedThenOpensLogin() throws Exception {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		ViewGroup screen = (ViewGroup) content.getChildAt(0);
		assertEquals("Cyvotia News", ((TextView) screen.getChildAt(1)).getText().toString());

		Intent next = AppHost.awaitStarted(splash, 15000);
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8737/login", next.getStringExtra("com.cyvotia.app370717.UiExtra.URL"));
		assertTrue(splash.isFinishing());
		assertTrue("splash.min.ms", System.currentTimeMillis() - start >= 1000);
		assertNotNull(FeedManager.findFeedByUrl(NEWS));
	}

	// J1, splash.min.ms: a feed loaded as the splash opens is waited out with the UI thread free.
	@Test
	public void quickLoadKeepsUiThreadFree() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.startTime = System.currentTimeMillis();
		splash.minDelayDone = false;
		splash.getMessageHandler().sendEmptyMessage(10001);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - splash.startTime < 500);
		assertEquals(LoginActivity.class.getName(), AppHost.awaitStarted(splash, 15000).getComponent().getClassName());
	}

	// J1, no login configured: the start goes straight to the main screen.
	@Test
	public void withoutLoginOpensMain() throws Exception {
		KeptConfig.write(app, "\"login\": true", "\"login\": false");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = AppHost.awaitStarted(splash, 15000);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	// J1, no splash_url: no splash screen and no preload; the next screen opens at once.
	@Test
	public void withoutSplashUrlGoesStraightOn() throws Exception {
		KeptConfig.write(app, "\"splash_url\": \"http://127.0.0.1:8737/images/splash.png\",", "");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
	}

	// J1, splash.max.ms: a preload that cannot finish (server down) still leaves the splash.
	@Test
	public void failedPreloadLeavesSplashAfterMaxWait() throws Exception {
		server.stop();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			long start = System.currentTimeMillis();
			Intent next = AppHost.awaitStarted(splash, 15000);
			assertNotNull(next);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(System.currentTimeMillis() - start >= 4000);
		} finally {
			server = ContentServer.start(new File("stubs/server"), 8737);
		}
	}
}
