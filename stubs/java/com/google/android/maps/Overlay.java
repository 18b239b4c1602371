// Stand-in for the Maps v1 add-on (not served): something laid over a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
