package com.cyvotia.app370717.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.a.d;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.error.ErrorReporter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class FlurryModuleTest extends AppTestCase {

	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("MobileKit").stream().anyMatch(l -> message.equals(l.msg));
	}

	// J18: the analytics session starts and ends with the main screen's start and stop; an error
	// reported in the session goes to the analytics stand-in and the log, after it to the log only.
	@Test
	public void sessionFollowsMainScreenAndErrorsAreReported() {
		d.clearEvents();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("start:APP370717", d.events().get(0));
		assertFalse(d.events().contains("end"));

		ErrorReporter.report(new IllegalStateException("boom"));
		main.pause().stop();
		ErrorReporter.report(new IllegalStateException("late"));

		List<String> events = d.events();
		assertTrue(events.toString(), events.contains("error:IllegalStateException:boom"));
		assertFalse(events.contains("error:IllegalStateException:late"));
		assertEquals("end", events.get(events.size() - 1));
		assertTrue(logged("boom"));
		assertTrue(logged("late"));
	}
}
