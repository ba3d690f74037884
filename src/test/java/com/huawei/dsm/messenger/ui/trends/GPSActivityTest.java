/*
 * Drives the place screen with a GPS fix set on the shadow location manager, after StandIn is
 * started and reset before each test. openAtFix sets the fix, opens the screen and polls until its
 * list has rows. The first test picks row 0 and checks the result code and the extras handed back.
 * The second uses pick to switch categories through the sort button's dialog and compares the
 * titles listed after each switch.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import unnamed.ConfigManager;
import unnamed.GeocodeResult;

@RunWith(RobolectricTestRunner.class)
public class GPSActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // No fix kept from an earlier test's screen (the field is static), so each locates afresh.
        GPSActivity.setCurrentLocation(null);
    }

    @Test
    public void aPlaceNearTheUserIsPickedFromTheList() throws Exception {
        GPSActivity activity = openAtFix();
        ListView list = (ListView) activity.findViewById(R.id.trends_gps_lv);
        // Row 0 is a GeocodeResult whose title carries the fix's coordinates.
        GeocodeResult place = (GeocodeResult) list.getAdapter().getItem(0);
        assertEquals("Place near 31.2,121.5", place.getTitle());

        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // Worked split of the "gps" extra checked next: "Province 121" + "City 31" + "District
        // 121.5" + "Place near 31.2,121.5", joined with no separator.
        assertEquals(1, shadowOf(activity).getResultCode());
        // The user's province, city and district go before the place's name.
        assertEquals("Province 121City 31District 121.5Place near 31.2,121.5",
                shadowOf(activity).getResultIntent().getStringExtra("gps"));
        assertEquals("31.2", shadowOf(activity).getResultIntent().getStringExtra("latitude"));
    }

    @Test
    public void aCategorySearchesItsPlaceTypeAndAllSearchesAny() throws Exception {
        GPSActivity activity = openAtFix();
        // Food (1), Business (9), then All (0) from the category picker
        assertEquals("Noodle House, Corner Cafe", pick(activity, 1));
        assertEquals("Harbour Bank", pick(activity, 9));
        // All lists the same title as the first load, and pick still sees a new list because it
        // compares row 0 by reference.
        assertEquals("Place near 31.2,121.5", pick(activity, 0));
    }

    /** The place screen with the phone at 31.2,121.5, once the places near it are listed. */
    private static GPSActivity openAtFix() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix, so a last-known-location read on
        // it finds this fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The fix is stamped with the current time rather than left at 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.trends_gps_lv);
        // Polls up to about 10 s (500 × 20 ms), idling the main looper each round, until an
        // adapter is set and holds at least one row; it returns either way and leaves any failure
        // to the asserts.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /** Picks a category from the sort button's picker; answers the places listed then. */
    private static String pick(GPSActivity activity, int category) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.trends_gps_lv);
        // Row 0 is kept to detect when the list has been replaced.
        Object before = list.getAdapter().getItem(0);
        activity.findViewById(R.id.trends_gps_iv_sort).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.friendslist_dialog_lv))
                .performItemClick(null, category, category);
        // Compared with == rather than equals, so any new object in row 0 ends the wait even when
        // its title is unchanged; after about 10 s it goes on with whatever is listed.
        for (int i = 0; i < 500 && list.getAdapter().getItem(0) == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Joins the titles with ", ", e.g. "Noodle House, Corner Cafe" for two rows.
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            places.append(i > 0 ? ", " : "").append(((GeocodeResult) list.getAdapter().getItem(i)).getTitle());
        }
        return places.toString();
    }
}
