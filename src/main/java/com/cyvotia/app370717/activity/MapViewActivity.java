/*
 * Shows one location from the launching intent as a pinned, captioned point on a map, and lets the
 * user reverse-geocode that point and open the address in another app. onCreate parses the
 * coordinates into the two fields, and the options menu reads those fields later for the geocoder
 * lookup. The intent must carry "long", "lat" and "caption" string extras, or onCreate fails.
 */
package com.cyvotia.app370717.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.map.PinOverlay;
import com.cyvotia.app370717.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    /**
     * Degrees parsed in onCreate and kept so the find-address menu item can geocode the same point
     * without reading the intent again.
     */
    private double longitude;
    private double latitude;

    /**
     * MapActivity requires this; false because the map shows only a pin, never a route.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
        .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);

        MapView mapView = (MapView) findViewById(R.id.feed_map_view);

        mapView.setBuiltInZoomControls(true);

        String longitudeString = getIntent().getExtras().getString("long");
        String latitudeString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // parseDouble throws NumberFormatException on malformed text and NullPointerException if
        // an extra is missing.
        longitude = Double.parseDouble(longitudeString);
        latitude = Double.parseDouble(latitudeString);

        // GeoPoint takes integer microdegrees, so degrees are scaled by one million and truncated
        // toward zero by intValue, e.g. latitude 51.5 becomes 51500000.
        Double lon = new Double(longitude * 1E6);
        Double lat = new Double(latitude * 1E6);

        GeoPoint point = new GeoPoint(lat.intValue(), lon.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        PinOverlay pinOverlay = new PinOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);

        mapView.getController().animateTo(point);
        // The span is in microdegrees as well, so 10000 asks for about 0.01 degrees in each
        // direction around the point.
        mapView.getController().zoomToSpan(10000, 10000);

        pinOverlay.addItem(overlayitem);
        mapOverlays.add(pinOverlay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        case R.id.mnu_find_address:
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Asks for at most one match; getFromLocation throws IOException when the lookup
                // service can't be reached.
                List<Address> address = geocoder.getFromLocation(latitude,
                        longitude, 1);

                if (address.size() > 0) {
                    // The "0,0" centre is a placeholder, and the q parameter carries the formatted
                    // address as the search term for whatever app handles geo URIs.
                    Uri uri = Uri
                    .parse("geo:0,0?q="
                            + AddressFormatter.format(address.get(0)));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (IOException e) {
                ErrorReporter.report(e);
            }

            // The item counts as handled even when no address was found or the lookup failed;
            // other item ids fall through and return false.
            handled = true;
            break;

        }


        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen whenever a result arrives for request code 9000, whatever its result
        // code.
        if (requestCode == 9000) {
            finish();
        }
    }
}
