// Stand-in for com.google.android.maps.Overlay of the Google Maps add-on library (Maps API v1), which
// can't be had: something drawn over a MapView that may take taps.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the tap was handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
