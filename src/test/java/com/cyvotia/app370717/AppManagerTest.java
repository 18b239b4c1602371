/*
 * Checks AppManager's module lifecycle through what it logs under the MobileKit tag. The tests
 * cover the order modules are created and destroyed in, and that one module failing to start
 * leaves the others running. ORDER is the expected registration order, and logged() pulls module
 * names out of the log lines.
 */
package com.cyvotia.app370717;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppManagerTest extends AppTestCase {
	private static final List<String> ORDER = Arrays.asList("EventModule", "DisplayModule", "ConfigModule",
			"ApiLevelModule", "ImageCacheModule", "MessageModule", "NavigationModule", "AdModule", "FlurryModule",
			"ViewFlipperModule", "SessionModule", "NetworkStateModule", "FeedModule");

	/**
	 * Collects, in log order, the rest of each MobileKit message that starts with prefix:
	 * "Creating FeedModule" with prefix "Creating " gives "FeedModule". Null messages and messages
	 * without the prefix are skipped.
	 */
	private static List<String> logged(String prefix) {
		List<String> modules = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileKit")) {
			if (item.msg != null && item.msg.startsWith(prefix)) {
				modules.add(item.msg.substring(prefix.length()));
			}
		}
		return modules;
	}

	// AppManager: modules start in registration order and are destroyed in reverse; DatabaseModule is
	// left to its activity.
	@Test
	public void startsInRegistrationOrderAndDestroysInReverse() throws Exception {
		AppManager manager = AppManager.getInstance();
		manager.initialize(app);
		// A null helper shows that initialize did not open the database.
		assertNull(manager.getDatabaseModule().getHelper());
		manager.destroy(app);

		assertEquals(ORDER, logged("Creating "));
		// Destruction must mirror creation exactly: FeedModule first, EventModule last.
		List<String> reverse = new ArrayList<String>(ORDER);
		Collections.reverse(reverse);
		assertEquals(reverse, logged("Destroying "));
	}

	// AppManager: a module that fails to start (config without the phone-state permission) is
	// reported, and the modules after it still start.
	@Test
	public void failingModuleDoesNotStopTheRest() throws Exception {
		// With the phone-state permission refused, telephony reads throw SecurityException, which
		// is how the config module is made to fail.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		AppManager manager = AppManager.getInstance();
		manager.initialize(app);

		assertNull(manager.getConfigModule().getConfig());
		assertTrue(ShadowLog.getLogsForTag("MobileKit").stream()
				.anyMatch(l -> l.type == Log.ERROR && l.throwable instanceof SecurityException));
		// Every module is still created, including those after ConfigModule such as FeedModule and
		// ImageCacheModule, whose stores are checked next.
		assertEquals(ORDER, logged("Creating "));
		assertNotNull(manager.getFeedModule().getFeedStore());
		assertNotNull(manager.getImageCacheModule().getImageCache());
	}
}
