package com.cyvotia.app370717.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.session.SessionFileFilter;
import com.cyvotia.stubs.ContentServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SessionModuleTest extends AppTestCase {

	/** A start as SplashActivity makes it: the config first, then the session module. */
	private void start() throws Exception {
		AppManager.getInstance().getConfigModule().initialize(app);
		SessionModule sessions = AppManager.getInstance().getSessionModule();
		sessions.destroy(app);
		sessions.initialize(app);
	}

	private int sessionFiles() {
		return app.getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	// J16: a start stores its session, sends it to the analytics URL and deletes the sent file.
	@Test
	public void startSendsItsSessionAndDeletesTheFile() throws Exception {
		start();

		await("session sent", () -> server.sessions().size() == 1);
		// the server takes only a query whose key k matches udid and app
		assertTrue(server.sessions().get(0).startsWith("udid=356938035643809&app=370717&build=1&k="));
		await("sent file deleted", () -> sessionFiles() == 0);
	}

	// J16: a session the server did not take (server down) keeps its file and goes at the next start.
	@Test
	public void unsentSessionIsSentAtNextStart() throws Exception {
		server.stop();
		try {
			start();
			await("send tried", () -> ShadowLog.getLogsForTag("MobileKit").stream()
					.anyMatch(l -> l.msg != null && l.msg.startsWith("Failed to record session")));
			assertEquals(1, sessionFiles());
		} finally {
			server = ContentServer.start(new File("stubs/server"), 8737);
		}

		start();
		await("both sessions sent", () -> server.sessions().size() == 2);
		await("sent files deleted", () -> sessionFiles() == 0);
	}
}
