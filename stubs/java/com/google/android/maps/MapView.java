// Stand-in for com.google.android.maps.MapView of the Google Maps add-on library (Maps API v1), which
// can't be had. It draws no tiles: a plain view on which the overlays are drawn around the centre point
// (a Mercator projection at the current zoom), and taps are handed to the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection();

    /**
     * Any Context is accepted in this stub, unlike the Maps add-on, whose MapView throws unless
     * its context is a MapActivity.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The apiKey is ignored here, while the add-on's MapView uses it to fetch map tiles.
     */
    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    return true;
                }
            }
        }
        return true;
    }

    /** Converts between map points and view pixels (Web Mercator, 256 px tiles). */
    public class Projection {
        private double worldX(int lngE6) {
            return (lngE6 / 1E6 + 180) / 360 * (256 << zoom);
        }

        private double worldY(int latE6) {
            double s = Math.sin(Math.toRadians(latE6 / 1E6));
            return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * (256 << zoom);
        }

        public Point toPixels(GeoPoint point, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.x = (int) Math.round(worldX(point.getLongitudeE6()) - worldX(center.getLongitudeE6()) + getWidth() / 2.0);
            out.y = (int) Math.round(worldY(point.getLatitudeE6()) - worldY(center.getLatitudeE6()) + getHeight() / 2.0);
            return out;
        }

        public GeoPoint fromPixels(int x, int y) {
            double size = 256 << zoom;
            double wx = worldX(center.getLongitudeE6()) + x - getWidth() / 2.0;
            double wy = worldY(center.getLatitudeE6()) + y - getHeight() / 2.0;
            double lng = wx / size * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
            return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
        }
    }
}
