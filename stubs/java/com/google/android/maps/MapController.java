// Stand-in for the Maps v1 add-on (not served): moves and zooms its MapView at once.
package com.google.android.maps;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void animateTo(GeoPoint point) {
        view.setCenter(point);
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        view.setSpan(latSpanE6, lonSpanE6);
    }

    public GeoPoint getMapCenter() {
        return view.getMapCenter();
    }

    public int getLatitudeSpan() {
        return view.getLatitudeSpan();
    }

    public int getLongitudeSpan() {
        return view.getLongitudeSpan();
    }
}
