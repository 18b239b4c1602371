/*
 * Checks two screens. Row 3 of the main section list opens a screen whose first content child is a
 * WebView loaded with the about page. The tab screen, built with a section extra, shows that
 * section's name, hosts PhoneGapActivityGroup with the same extra beside the section list, and
 * ends with the tapped row's position as its result code.
 */
package com.cyvotia.app370717.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneGapActivityTest extends ScreenTestCase {

	private static final String ABOUT = "http://127.0.0.1:8737/pages/about.html";

	// J12: the html section shows its page.
	@Test
	public void htmlSectionShowsItsPage() throws Exception {
		MainActivity main = openMain();
		tap(main.findViewById(R.id.section_list), 3);
		Activity screen = open(started(main));

		// The WebView is expected to be the first child of the content frame. Wrapping it in
		// another layout would break this cast.
		WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(ABOUT, shadowOf(page).getLastLoadedUrl());
	}

	// J12: the tab screen hosts the section's page group beside the section list; a picked section ends it with its position.
	@Test
	public void tabScreenHostsPageAndReturnsPickedSection() throws Exception {
		openMain();
		Intent intent = new Intent().putExtra("section", "About");
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();

		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// The current tab's content is read back as the intent the tab host will start.
		Intent hosted = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), hosted.getComponent().getClassName());
		assertEquals("About", hosted.getStringExtra("section"));
		ListView sections = tabs.findViewById(R.id.section_list);
		assertEquals(4, sections.getCount());

		tap(sections, 1);
		assertTrue(tabs.isFinishing());
		// The result code equals the tapped position, so tapping row 1 finishes the screen with 1.
		assertEquals(1, shadowOf(tabs).getResultCode());
	}
}
