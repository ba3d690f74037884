/*
 * Map overlay that draws one icon at a fixed point and, when a tap hits it, toasts the bound
 * place's title and scrolls the list to that place's row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class PoiOverlay extends Overlay {
	
	private GeoPoint point;
	private Drawable icon;
	private Rect bounds;
	private GeocodeResult poi;
	private ListView listView;
	private Context context;
	
	public PoiOverlay(Drawable drawable, double latitude, double longitude) {
		super();
		// Degrees become microdegrees by truncation, e.g. 39.915 gives 39915000.
		point = new GeoPoint((int) (latitude * 1E6),(int)( longitude * 1E6));
		icon = drawable;
	}
	
	public void setListView(ListView listView){
		this.listView = listView;
	}
	
	public void bindPoi(GeocodeResult poi,Context context){
		this.poi = poi;
		this.context = context;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point pixel = mapView.getProjection().toPixels(point, null);
		// The icon's top-left corner sits on the point, and these bounds are kept for hit-testing
		// in onTap.
		bounds = new Rect(pixel.x,pixel.y,pixel.x + icon.getIntrinsicWidth(), pixel.y + icon.getIntrinsicHeight());
		icon.setBounds(bounds);
		icon.draw(canvas);
	}
	
	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// Before the first draw, or before bindPoi, taps fall through to the default handling.
		if (bounds != null && poi != null && context != null) {
			Point clickPoint = mapView.getProjection().toPixels(geoPoint, null);
			if (bounds.contains(clickPoint.x, clickPoint.y)) {
				String title = poi.getTitle();
				if (!TextUtils.isEmpty(title)) {
					Toast.makeText(context, title, Toast.LENGTH_LONG).show();
				}
				if (listView != null) {
					listView.setSelection(poi.index);
				}
				// Returning true consumes the tap so that it is not passed on.
				return true;
			}
		}
		return super.onTap(geoPoint, mapView);
	}
}
