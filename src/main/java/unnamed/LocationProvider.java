/*
 * Turns a list of GeocodeResult objects into one JSON array string under a single preferences key,
 * and reads it back into new GeocodeResult objects. clearPlaces removes that key. savePlaces and
 * findAddresses must use the same field names (name, address, region, lat, lng, distance), so a
 * rename in one needs the same rename in the other.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the places last found around the user (GPSActivity's result list) so that they are shown
 * again at once while the user has not moved. Stored as JSON in the "gps_places" preferences.
 */
public class LocationProvider {
    private static final String PREFS = "gps_places";
    private static final String KEY = "places";

    public static void clearPlaces(Context context) {
        // commit writes at once, and its result is ignored; afterwards findAddresses returns an
        // empty list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }

    public static void savePlaces(ArrayList places, Context context) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : places) {
                // Every element must be a GeocodeResult; any other type throws a
                // ClassCastException, which is not caught here.
                GeocodeResult place = (GeocodeResult) o;
                JSONObject json = new JSONObject();
                json.put("name", place.getName());
                json.put("address", place.getAddress());
                json.put("region", place.getRegion());
                json.put("lat", place.getLatitude());
                json.put("lng", place.getLongitude());
                json.put("distance", (double) place.getDistance());
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit();
    }

    /** The saved places in their saved order; empty when none are saved. */
    public static ArrayList findAddresses(Context context) {
        ArrayList places = new ArrayList();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // The "[]" default gives an empty array when nothing is stored.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GeocodeResult place = new GeocodeResult();
                // optString with a null fallback leaves missing text fields null instead of empty.
                place.setName(json.optString("name", null));
                place.setFormattedAddress(json.optString("address", null));
                place.setRegion(json.optString("region", null));
                // Coordinates and distance are required; a missing one throws, ending the loop and
                // returning only the places read before it.
                place.setLatitude(json.getDouble("lat"));
                place.setLongitude(json.getDouble("lng"));
                place.setDistance((float) json.getDouble("distance"));
                places.add(place);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return places;
    }
}
