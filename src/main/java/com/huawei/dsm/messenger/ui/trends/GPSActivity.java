/*
 * Lets the user pick a place near their position: it checks that GPS or network location is on,
 * finds the device's position, queries a place search service around those coordinates, and shows
 * the results as map markers and as a sorted list. The static methods at the end expose private
 * fields and steps to the helper classes (handler, location callback, refresh task, click
 * listener), which drive the flow from background threads and handler messages. The latitude and
 * longitude fields are the shared position: they stay 0 until set through setLatitude and
 * setLongitude, and a search click is ignored while both are 0. finishWithResult hands the
 * coordinates and the typed address back to the caller and stores the address as a topic.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.huawei.dsm.messenger.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.GeocodeResult;
import unnamed.GpsHandler;
import unnamed.GpsItemClickListener;
import unnamed.GpsActivityLocationCallback;
import unnamed.GpsRefreshTask;
import unnamed.ImageHandleDialog;
import unnamed.LocationHelper;
import unnamed.LocationProvider;
import unnamed.LocationUpdateTask;
import unnamed.PlaceSearchRequest;
import unnamed.PoiListAdapter;
import unnamed.PoiOverlay;
import unnamed.PublishBlogTask;
import unnamed.TaskManager;
import unnamed.TopicDao;

public class GPSActivity extends MapActivity implements View.OnClickListener{
	
	/**
	 * Intent extra keys filled by finishWithResult; all three values are put as strings.
	 */
	public static final String INTENT_GPS = "gps";

	public static final String INTENT_LATITUDE = "latitude";

	public static final String INTENT_LONGITUDE = "longitude";
	
    private EditText addressInput;
    
    private Button searchButton;
    
    private ImageView sortButton;
    private ImageView specificSortButton;
    
    /**
     * A latitude of 0 together with a longitude of 0 is read by onClick as no position yet.
     */
    private double latitude = 0;
    
    private double longitude = 0;
    
    private String placeType;
    
    private LocationHelper locationHelper;
    
    /**
     * Holds GeocodeResult items; helpers reach it through getResultItems and setResultItems, and
     * populateResults and reverseGeocode skip it when it is null.
     */
    private ArrayList resultItems = new ArrayList();
    
    private MapView mapView;
    
    private ListView resultList;
    
    private BaseAdapter adapter = new PoiListAdapter(this);

    /**
     * Static, so helpers can read the last stored location without an instance; it is shared by
     * every instance of the screen.
     */
    private static Location currentLocation;
    
    /**
     * Passed to the sort dialog as its preselected entry and changed through setSortMode.
     */
    private int sortMode = 0;

    /**
     * When true, populateResults leaves the places stored through LocationProvider untouched.
     */
    private boolean keepResults = false;
    
    /**
     * Static flag set through setLocating and cleared at the start of reverseGeocode.
     */
    private static boolean locating = false;

    private Handler handler = new GpsHandler(this);
    
    private RotateImageView loadingImage;
    
    private String distanceLabel;
    
    private String meterLabel;
    
    /**
     * Filled with latitude, longitude and the language code, in that order; relative to the maps setting.
     */
    public static final String URL_ADDRESS = "maps/api/geocode/json?latlng=%s,%s&sensor=true&language=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_gps);
        // Keeps the keyboard hidden on entry and resizes the layout when it does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchButton = (Button) findViewById(R.id.trends_gps_bt);
        searchButton.setOnClickListener(this);
        addressInput = (EditText) findViewById(R.id.trends_gps_et);
        sortButton = (ImageView) findViewById(R.id.trends_gps_iv_sort);
        specificSortButton = (ImageView) findViewById(R.id.trends_gps_specific_sort);
        sortButton.setOnClickListener(this);
        loadingImage = (RotateImageView) findViewById(R.id.waitting_img);
        // With both providers off, the list and map are never set up, so mapView stays null;
        // centerMap and populateResults check for that.
        if(checkLocationProviders()) {
        	initList();
            initMap();
        }
    }
    
    private boolean checkLocationProviders() {
        LocationManager locManager = (LocationManager)
        			getSystemService(Context.LOCATION_SERVICE);
        // Only when both GPS and network are disabled does it log, post empty message 1 to the
        // handler and report false.
        if(!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        	&& !locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        		Log.e("GPSActivity", "gps or network is not valid.");
        		handler.sendEmptyMessage(1);
        		return false;
        }
        return true;
    }
    
	/**
	 * The id is ignored: every requested dialog is a new progress dialog with the wait message.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.reg_wait));
		return pd;
	}
    
    private void initList() {
        GpsItemClickListener listener = new GpsItemClickListener(this);
        resultList = (ListView) findViewById(R.id.trends_gps_lv);
        resultList.setOnItemClickListener(listener);
    }
    
    private void initMap() {
        mapView = (MapView) findViewById(R.id.trends_gps_wv);
        MapController mapController = mapView.getController();
        mapController.setZoom(14);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            // A search needs a known position; with both coordinates still 0 the click does
            // nothing.
            if (latitude == 0 && longitude == 0) {
                return;
            }
            String content = addressInput.getText().toString().trim();
            loadingImage.start();
            loadingImage.setVisibility(View.VISIBLE);
            // The query uses the trimmed, URL-encoded input as the name filter within 3000 meters,
            // in the device language; when placeType is set, a types filter is added before the
            // name.
            PublishBlogTask publishBlogTask = new PublishBlogTask();
            String locale = getResources().getConfiguration().locale.getLanguage();
            String encodedContent = URLEncoder.encode(content);
            String prepareUrl;
            if(!TextUtils.isEmpty(placeType)) {
    			prepareUrl = String.format(PlaceSearchRequest.mapsBase() + "maps/api/place/search/json?location=%s,%s&radius=3000&language=%s&types=%s&name=%s&sensor=true&key=YOUR_API_KEY", 
    					latitude, longitude, locale, placeType, encodedContent);
    		} else {
    			prepareUrl = String.format(PlaceSearchRequest.mapsBase() + "maps/api/place/search/json?location=%s,%s&radius=3000&language=%s&name=%s&sensor=true&key=YOUR_API_KEY", 
    					latitude, longitude, locale, encodedContent);
    		}
            // The task gets the handler so its result comes back as a message; it runs through the
            // shared TaskManager.
            publishBlogTask.prepareDownload(handler, prepareUrl);
            TaskManager.getInstance().runTaskB(publishBlogTask);
        } else {
            // Any other registered view, which is only the sort button, opens the sort dialog; its
            // choice is sent to the handler with what 4.
            ImageHandleDialog dialog = new ImageHandleDialog(GPSActivity.this);
            dialog.setTarget(handler, 4);
            dialog.setSelection(sortMode);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addressInput.setHint(getResources().getString(R.string.publishblog_gps_input_address));
        meterLabel = getString(R.string.gps_meter);
        distanceLabel = getString(R.string.gps_distance);
        // Each resume starts a new named background thread running the refresh task.
        Thread refreshThread = new Thread(new GpsRefreshTask(this));
        refreshThread.setName("LocationThread");
        refreshThread.start();
    }
        
    private void startLocating() {
        // A new helper is made on each call; onPause stops updates only on the one held last.
        locationHelper = new LocationHelper();
        locationHelper.requestLocation(getApplicationContext(), new GpsActivityLocationCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationHelper != null) {
            locationHelper.stopUpdates();
        }
    }
    
    /**
     * LocationUpdateTask runs on its own thread while this thread fetches addresses, then join
     * waits for it before regions are written; an interruption is only logged and the method goes
     * on.
     */
    private void reverseGeocode(Location location) {
    	locating = false;
        Thread thread = new Thread(new LocationUpdateTask(this, location));
        thread.setName("GetRoundAddrThread");
        thread.start();
        // Addresses are looked up from the latitude and longitude fields, not from the location
        // argument.
        List currentRegion = fetchAddresses();
        try {
            thread.join();
        } catch (InterruptedException e) {
        	Log.d("GPSActivity", "GetRoundAddThread Interrupt Exception:" + e.getMessage());
        }
        // Every current result item gets the same region string, taken from the first address
        // result.
        if (currentRegion != null && currentRegion.size() > 0) {
            GeocodeResult result = (GeocodeResult) currentRegion.get(0);
            if (resultItems != null) {
	            Iterator iter = resultItems.iterator();
	            while (iter.hasNext()) {
	                GeocodeResult resultItem = (GeocodeResult) iter.next();
	                // Only the first address result is used, and its parts are joined with no
	                // separator; a missing part is left out.
	                resultItem.setRegion((result.province == null ? "" : result.province)
	                        + (result.city == null ? "" : result.city)
	                        + (result.district == null ? "" : result.district));
	            }
            }
        }
    }
    
    private List fetchAddresses() {
    	String locale = getResources().getConfiguration().locale.getLanguage();
    	// URL_ADDRESS is appended to the maps base and filled with the field coordinates and the
    	// language code.
    	String address = String
                .format(PlaceSearchRequest.mapsBase() + URL_ADDRESS, latitude, longitude, locale);
    	return new PlaceSearchRequest(address, 2)
        				.fetchPlaces();
    }
    
    // A location counts as changed when latitude or longitude differs by more than 0.01 degrees
    private boolean isLocationChanged(Location location1, Location location2) {
    	// Scaling by 1000 turns the 0.01 degree bound into 10; for example, 30.000 against 30.012
    	// gives 12 and counts as changed, while 30.000 against 30.005 gives 5 and moves on to
    	// longitude.
    	double latitude1 = location1.getLatitude() * 1000;
    	double latitude2 = location2.getLatitude() * 1000;
    	if(Math.abs(latitude1 - latitude2) > 10) return true;
    	double longitude1 = location1.getLongitude() * 1000;
    	double longitude2 = location2.getLongitude() * 1000;
    	if(Math.abs(longitude1 - longitude2) > 10) return true;
    	return false;
    }
    
    private void centerMap() {
        // GeoPoint takes whole microdegrees, so 12.5 becomes 12500000; the cast drops any
        // fraction.
        GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        if (mapView != null) {
	        MapController controller = mapView.getController();
	        controller.setCenter(point);
        }
    }
    
    /**
     * Same search as a click but with no name or type filter, centered on the given location
     * instead of the fields.
     */
    private ArrayList fetchNearbyPlaces(Location location) {
    	String locale = getResources().getConfiguration().locale.getLanguage();
		
		String placeSearchQuery = String.format(PlaceSearchRequest.mapsBase() + "maps/api/place/search/json?location=%s,%s&radius=3000&language=%s&sensor=true&key=YOUR_API_KEY", 
				location.getLatitude(), 
				location.getLongitude(), 
				locale);
		return new PlaceSearchRequest(placeSearchQuery, 1).fetchPlaces();
    }
    
    private void populateResults(ArrayList data) {
    	// Without a map, nothing is shown or stored.
    	if(mapView == null) return;
        List overlays = mapView.getOverlays();
        // Earlier markers are removed before the new ones are added.
        overlays.clear();
    	// This local list collects the items in the order they arrive; the field of the same name
    	// is filled from it below.
    	ArrayList resultItems = new ArrayList();
        Iterator iter = data.iterator();
        while (iter.hasNext()) {
            GeocodeResult item = (GeocodeResult) iter.next();
            double latitude = item.getLatitude();
            double longitude = item.getLongitude();
            float[] results = new float[1];
            // distanceBetween writes the distance in meters from the current field position into
            // results[0], which is stored on the item.
            Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, results);
            item.setDistance(results[0]);
            resultItems.add(item);
            PoiOverlay overlay = new PoiOverlay(getResources().getDrawable(
                    R.drawable.gps_indicate), latitude, longitude);
            // Each marker is bound to its item, to this activity and to the result list.
            overlay.bindPoi(item, this);
            overlay.setListView(resultList);
            overlays.add(overlay);
        }
        // Unless keepResults is set, the stored places are cleared and replaced by this set.
        if (!keepResults) {
            LocationProvider.clearPlaces(this);
            LocationProvider.savePlaces(resultItems, this);
        }
        // The field's list is cleared and refilled rather than replaced, so a reference taken
        // through getResultItems stays current; it is then sorted by the items' natural order and
        // the adapter is set again and notified.
        if (this.resultItems != null) {
	        this.resultItems.clear();
	        this.resultItems.addAll(resultItems);
	        Collections.sort(this.resultItems);
	        resultList.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
        }
    }
    
    private void onResultsReceived(ArrayList data) {
    	// A null or empty result shows a toast and keeps the old list and markers; the loading
    	// image is stopped either way.
    	if(data != null && data.size() > 0) {
    		populateResults(data);
	        centerMap();
    	} else {
    		showToast(R.string.gps_no_result);
    	}
    	if(loadingImage != null) {
    		loadingImage.stop();
    		loadingImage.setVisibility(View.INVISIBLE);
    	}
    }
    
    private void saveAddress(String topicStr) {
	    int topicId = TopicDao.findTopicId(this, topicStr);
	    // A negative id from findTopicId means no such topic, so it is inserted; otherwise the
	    // existing id is updated.
	    if(topicId > -1) {
	    	TopicDao.updateTopic(this, topicStr, topicId);
	    } else {
	    	TopicDao.insertTopic(this, topicStr); 
	    }
    }
    
    private void finishWithResult() {
    	// Reuses the launching intent, with coordinates as text such as "12.5", and returns result
    	// code 1; the address is saved as a topic even when it is empty.
    	Intent intent = getIntent();
        intent.putExtra(INTENT_LATITUDE, "" + latitude);
        intent.putExtra(INTENT_LONGITUDE, "" + longitude);
        String address = addressInput.getText().toString().trim();
        intent.putExtra(INTENT_GPS, address);
        setResult(1, intent);
        saveAddress(address);
        finish();
    }
    
    private void showToast(int resId) {
    	Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }
    
    // Static accessors used by the helper classes of this screen
    public static Location getCurrentLocation() {
		return currentLocation;
	}

	public static Location setCurrentLocation(Location currentLocation) {
		GPSActivity.currentLocation = currentLocation;
		return currentLocation;
	}

	public static void showToast(GPSActivity context, int resId) {
		context.showToast(resId);
	}

	public static void reverseGeocode(GPSActivity context, Location location) {
		context.reverseGeocode(location);
	}

	public static boolean isLocating() {
		return locating;
	}

	public static boolean isLocationChanged(GPSActivity context, Location location1, Location location2) {
		return context.isLocationChanged(location1, location2);
	}

	public static RotateImageView getLoadingImage(GPSActivity context) {
		return context.loadingImage;
	}

	public static double getLatitude(GPSActivity context) {
		return context.latitude;
	}

	public static double getLongitude(GPSActivity context) {
		return context.longitude;
	}

	/**
	 * Returns the value just assigned, as do the other setters below.
	 */
	public static double setLatitude(GPSActivity thiz, double latitude) {
		return thiz.latitude = latitude;
	}

	public static double setLongitude(GPSActivity thiz, double longitude) {
		return thiz.longitude = longitude;
	}

	public static void populateResults(GPSActivity context, ArrayList title) {
		context.populateResults(title);
	}

	public static ArrayList getResultItems(GPSActivity context) {
		return context.resultItems;
	}

	public static ArrayList setResultItems(GPSActivity context, ArrayList items) {
		return context.resultItems = items;
	}
	
	public static BaseAdapter getAdapter(GPSActivity context) {
		return context.adapter;
	}

	public static Handler getHandler(GPSActivity context) {
		return context.handler;
	}

	public static int setSortMode(GPSActivity context, int sortMode) {
		return context.sortMode = sortMode;
	}

	public static int getSortMode(GPSActivity context) {
		return context.sortMode;
	}

	public static String setPlaceType(GPSActivity context, String placeType) {
		return context.placeType = placeType;
	}

	public static String getPlaceType(GPSActivity context) {
		return context.placeType;
	}

	public static void startLocating(GPSActivity context) {
		context.startLocating();
	}

	public static boolean setLocating(boolean b) {
		locating = b;
		return b;
	}

	public static void saveAddress(GPSActivity context, String topic) {
		context.saveAddress(topic);
	}
	public static EditText getAddressInput(GPSActivity context) {
		return context.addressInput;
	}

	public static void finishWithResult(GPSActivity context) {
		context.finishWithResult();
	}

	/**
	 * Only recenters the map on the current fields; it does not reload results.
	 */
	public static void refreshMap(GPSActivity context) {
		context.centerMap();
	}

	/**
	 * Routes results to onResultsReceived, which updates views and the toast.
	 */
	public static void showSearchResults(GPSActivity context, ArrayList title) {
		context.onResultsReceived(title);
	}

	/**
	 * Runs the place request on the calling thread and returns its list.
	 */
	public static ArrayList fetchNearbyPlaces(GPSActivity context, Location currentLocation) {
		return context.fetchNearbyPlaces(currentLocation);
	}

	public static boolean setKeepResults(GPSActivity context, boolean b) {
		return context.keepResults = b;
	}
	
	public static String getDistanceLabel(GPSActivity context) {
		return context.distanceLabel;
	}

	public static String getMeterLabel(GPSActivity context) {
		return context.meterLabel;
	}

	public static ImageView getSpecificSortButton(GPSActivity context) {
		return context.specificSortButton;
	}
}
