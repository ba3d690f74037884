// Stand-in for com.google.android.maps.MapActivity of the Google Maps add-on library (Maps API v1), which
// can't be had: a plain Activity that hosts a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** Whether the map shows route information; required of every map screen. */
    protected abstract boolean isRouteDisplayed();
}
