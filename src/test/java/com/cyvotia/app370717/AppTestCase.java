package com.cyvotia.app370717;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvotia.stubs.AppHost;
import com.cyvotia.stubs.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test as the device would: the content server on this machine, the app's permissions
 * granted, and the app's modules torn down afterwards, since AppManager outlives one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static ContentServer server;
	protected Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ContentServer.start(new File("stubs/server"), 8737);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void prepareDevice() {
		app = RuntimeEnvironment.getApplication();
		AppHost.prepareDevice();
	}

	@After
	public void releaseModules() throws Exception {
		AppManager.getInstance().getDatabaseModule().destroy(app);
		AppManager.getInstance().destroy(app);
	}

	/** Runs the main looper (its clock too, for animations) until the condition holds; fails after 15 s. */
	protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}
