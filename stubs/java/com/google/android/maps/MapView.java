// Stand-in for the Maps v1 add-on (not served): keeps the state the map shows (centre, span,
// overlays) and draws only a plain background; no tiles are fetched.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private GeoPoint center = new GeoPoint(0, 0);
    private int latitudeSpan = 180000000;
    private int longitudeSpan = 360000000;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 220, 200));
    }

    public MapController getController() {
        return controller;
    }

    /** The live overlay list: what is added here is shown on the map. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** No zoom controls are drawn, so this changes nothing. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    public int getLongitudeSpan() {
        return longitudeSpan;
    }

    void setCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    void setSpan(int latSpanE6, int lonSpanE6) {
        latitudeSpan = latSpanE6;
        longitudeSpan = lonSpanE6;
        invalidate();
    }
}
