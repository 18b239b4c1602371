/*
 * Tests the map screen reached from feed entry 3's showmap link: the pin on its MapView and the
 * find-address menu item. GeocoderStand replaces Geocoder through Robolectric's shadow config. It
 * returns one fixed address and records the coordinates it was asked for, so both the
 * reverse-geocode input and its result can be checked.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = MapViewActivityTest.GeocoderStand.class)
public class MapViewActivityTest extends ScreenTestCase {

	/** The device's geocoder: one address for any place, and the place it was asked about. */
	@Implements(Geocoder.class)
	public static class GeocoderStand {
		/**
		 * Static because Robolectric creates the shadow, not the test; each call overwrites it
		 * with the latest coordinates.
		 */
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			asked = new double[] { latitude, longitude };
			Address address = new Address(Locale.UK);
			address.setFeatureName("Market Square");
			address.setAddressLine(0, "1 High Street");
			address.setLocality("London");
			address.setCountryName("United Kingdom");
			return Collections.singletonList(address);
		}
	}

	private static MapViewActivity openMap() throws Exception {
		WebViewActivity entry = openEntry(3);
		WebView web = entry.findViewById(R.id.feed_entry_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='showmap://"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
		// The map screen is opened from the activity that the showmap click started.
		return open(shadowOf(entry).getNextStartedActivity());
	}

	// J10: the entry's map button shows a pin at the entry's place, captioned with its title.
	@Test
	public void mapButtonShowsPin() throws Exception {
		MapView map = openMap().findViewById(R.id.feed_map_view);

		OverlayItem pin = ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0);
		// Map points are in microdegrees: 51.5074 degrees is 51507400 and -0.1278 is -127800, with
		// a tolerance of 1 for rounding.
		assertEquals(51507400, pin.getPoint().getLatitudeE6(), 1);
		assertEquals(-127800, pin.getPoint().getLongitudeE6(), 1);
		assertEquals("Market square reopens after repairs", pin.getTitle());
		assertEquals(pin.getPoint(), map.getMapCenter());
	}

	// J10: "find address" reverse-geocodes the place and opens a geo: query for the address.
	@Test
	public void findAddressOpensGeoQuery() throws Exception {
		MapViewActivity screen = openMap();

		assertTrue(shadowOf(screen).clickMenuItem(R.id.mnu_find_address));
		// The geocoder is asked with the pin's position back in plain degrees.
		assertEquals(51.5074, GeocoderStand.asked[0], 1e-9);
		assertEquals(-0.1278, GeocoderStand.asked[1], 1e-9);
		Intent query = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, query.getAction());
		// The query joins feature name, address line, locality and country with spaces, after
		// geo:0,0?q=.
		assertEquals(Uri.parse("geo:0,0?q=Market Square 1 High Street London United Kingdom"), query.getData());
	}
}
