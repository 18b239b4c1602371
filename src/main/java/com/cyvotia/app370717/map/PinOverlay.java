/*
 * Map overlay of pins that all share one marker, whose bottom centre is anchored at each point.
 * Items are held in an untyped list that backs size and createItem.
 */
package com.cyvotia.app370717.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class PinOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    public PinOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(OverlayItem overlay) {
        items.add(overlay);
        // populate makes the overlay re-read size and createItem, so it has to follow every add
        // for the new pin to appear.
        populate();
    }

    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    public final int size() {
        return items.size();
    }
}
