/*
 * Drives LoginActivity under Robolectric against the local content server. It checks when submit
 * is enabled, that a good login opens MainActivity, each failure's dialog, a login answered after
 * the screen is recreated, and TLS to a server whose certificate no authority signed. build loads
 * the config before creating the screen for a given URL. submit fills both fields, clears earlier
 * dialogs and waits until the screen finishes or an outcome is shown.
 */
package com.cyvotia.app370717.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.activity.SplashActivity;
import com.cyvotia.app370717.config.KeptConfig;
import com.cyvotia.stubs.ContentServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LoginActivityTest extends ScreenTestCase {

	/** The login screen on another URL, once the config the splash loads is up. */
	private LoginActivity open(String url) throws Exception {
		// The controller has already taken the screen through setup, so the activity returned is
		// resumed.
		return build(url).get();
	}

	private ActivityController<LoginActivity> build(String url) throws Exception {
		AppManager.getInstance().getConfigModule().initialize(app);
		// The login URL goes to the screen as an intent extra under this key.
		Intent intent = new Intent(app, LoginActivity.class).putExtra("com.cyvotia.app370717.UiExtra.URL", url);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup();
	}

	private static void submit(LoginActivity login, String user, String password) throws InterruptedException {
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(user);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		// Resetting first means the dialog read afterwards belongs to this submission.
		ShadowAlertDialog.reset();
		login.findViewById(R.id.login_activity_submission_button).performClick();
		// The wait ends on success and on failure alike, so callers check which of the two
		// happened.
		await("login answer", () -> login.isFinishing() || outcomeShown());
	}

	// J3: the login screen the splash opens posts valid credentials and opens the main screen.
	@Test
	public void validCredentialsOpenMainScreen() throws Exception {
		// The login screen is opened on the URL from what the splash screen started.
		LoginActivity login = open(started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
		submit(login, "demo", "demo123");

		// The next screen started is MainActivity, and the login screen closes itself.
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	// J3: submit is enabled only while both fields are non-blank.
	@Test
	public void submitNeedsBothFields() throws Exception {
		LoginActivity login = open("http://127.0.0.1:8737/login");
		Button submit = login.findViewById(R.id.login_activity_submission_button);
		EditText user = login.findViewById(R.id.login_activity_username_field);
		EditText password = login.findViewById(R.id.login_activity_password_field);

		// Whitespace-only text counts as blank, so submit stays disabled until both fields hold
		// real text.
		assertFalse(submit.isEnabled());
		user.setText("demo");
		assertFalse(submit.isEnabled());
		password.setText("  ");
		assertFalse(submit.isEnabled());
		password.setText("demo123");
		assertTrue(submit.isEnabled());
		user.setText(" ");
		assertFalse(submit.isEnabled());
	}

	// J3: invalid credentials clear the password and say so; a later network failure shows its own dialog.
	@Test
	public void eachFailureShowsItsOwnDialog() throws Exception {
		// A second server on another port takes only the first submission and is stopped
		// afterwards, so the later submission meets a network failure.
		ContentServer other = ContentServer.start(new File("stubs/server"), 8738);
		LoginActivity login;
		try {
			login = open("http://127.0.0.1:8738/login");
			submit(login, "demo", "wrong");
			assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), dialogMessage());
			// The password is cleared, which leaves one field blank and submit disabled.
			assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
			assertFalse(login.findViewById(R.id.login_activity_submission_button).isEnabled());
		} finally {
			other.stop();
		}
		// The same screen submits again, now to a port where nothing listens.
		submit(login, "demo", "demo123");
		assertEquals(login.getString(R.string.login_activity_network_error_notification), dialogMessage());
		// After a network failure the screen stays open for another try.
		assertFalse(login.isFinishing());
	}

	// J3: a login answered after the screen was turned opens the main screen from the new screen.
	@Test
	public void answerAfterTurnReachesNewScreen() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is collected in a list instead of run, so the login request waits until
		// the screen has been recreated.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<LoginActivity> screen = build("http://127.0.0.1:8737/login");
		((EditText) screen.get().findViewById(R.id.login_activity_username_field)).setText("demo");
		((EditText) screen.get().findViewById(R.id.login_activity_password_field)).setText("demo123");
		screen.get().findViewById(R.id.login_activity_submission_button).performClick();
		// Recreating replaces the activity; from here screen.get() returns the new instance.
		screen.recreate();
		// The held tasks run, and idling the main looper delivers whatever they posted back to the
		// UI thread.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		// The new instance is the one that finishes, so the answer reached it rather than the
		// screen that was replaced.
		assertTrue(screen.get().isFinishing());
	}

	/**
	 * An https server on 8443 whose certificate no authority signed; what a client sends it once
	 * the handshake is done goes on to the content server.
	 */
	private static SSLServerSocket untrustedTlsServer() throws Exception {
		// The server's key and certificate are loaded from a PKCS12 file in the test resources.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("src/test/resources/tls/localhost.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given; the server does not ask the client for a certificate.
		tls.init(managers.getKeyManagers(), null, null);
		// Bound to the loopback address only, with a backlog of one connection.
		SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(8443, 1, InetAddress.getLoopbackAddress());
		// The accept loop runs on a daemon thread; accept throws once the socket is closed, and
		// daemon catches that, which ends the loop.
		daemon(() -> {
			while (!server.isClosed()) {
				Socket client = server.accept();
				daemon(() -> {
					// Each TLS client is paired with a plain connection to the content server, and
					// try-with-resources closes both once the client-to-server copy ends.
					try (Socket c = client; Socket content = new Socket(InetAddress.getLoopbackAddress(), 8737)) {
						// The server-to-client copy runs on its own thread, so both directions
						// flow at once.
						daemon(() -> content.getInputStream().transferTo(c.getOutputStream()));
						c.getInputStream().transferTo(content.getOutputStream());
					}
				});
			}
		});
		return server;
	}

	private interface Io {
		void run() throws IOException;
	}

	/**
	 * Daemon threads do not keep the JVM alive, so forwarding threads left running cannot hold up
	 * the end of the tests.
	 */
	private static void daemon(Io io) {
		Thread thread = new Thread(() -> {
			try {
				io.run();
			} catch (IOException ended) {
				// the client turned the certificate down or left, or the server was closed
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	// J3: a server answering with an error status and an untrusted TLS server show their dialogs;
	// with allow_untrusted_ssl_certificates the untrusted server's answers count.
	@Test
	public void serverAndTlsFailuresShowTheirDialogs() throws Exception {
		// Each case pairs a URL with the name of the string resource that its dialog should show.
		String[][] cases = {
			{ "http://127.0.0.1:8737/pages/missing.html", "login_activity_server_error_notification" },
			{ "https://127.0.0.1:8443/login", "login_activity_secure_connection_error_notification" } };
		SSLServerSocket tls = untrustedTlsServer();
		try {
			for (String[] c : cases) {
				LoginActivity login = open(c[0]);
				submit(login, "demo", "demo123");
				// The resource name is turned into an id in the app's package.
				int id = login.getResources().getIdentifier(c[1], "string", login.getPackageName());
				// The URL is the assertion message, so a failure names its case.
				assertEquals(c[0], login.getString(id), dialogMessage());
			}

			// Destroying the config module makes the next open initialise it again from the kept
			// config, which the write rewrites to allow untrusted certificates.
			AppManager.getInstance().getConfigModule().destroy(app);
			KeptConfig.write(app, "\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true");
			LoginActivity login = open("https://127.0.0.1:8443/login");
			// The untrusted server's proxied answers are now used: a wrong password gives the
			// invalid credentials dialog instead of the secure connection error.
			submit(login, "demo", "wrong");
			assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), dialogMessage());
			submit(login, "demo", "demo123");
			assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		} finally {
			// Closing the TLS socket ends its accept loop.
			tls.close();
		}
	}
}
