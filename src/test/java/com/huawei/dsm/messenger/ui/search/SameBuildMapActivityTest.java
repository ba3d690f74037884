/*
 * Gives the shadow LocationManager a fresh GPS location, opens the same-building map and checks
 * that the single building listed for it, when tapped, starts SearchInterestChildActivity with a
 * samebuild search. setUp starts StandIn and points UrlConstants at the configured host; unlike
 * the other tests, it does not reset.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class SameBuildMapActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    /** The buildings around a fresh GPS fix are listed; picking one searches its residents. */
    @Test
    public void aBuildingNearTheFixSearchesItsResidents() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Enabling GPS and setting its last known location must both happen before the activity is
        // built, because setup() runs its creation at once.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        // The current time makes the location fresh, which the test relies on.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SameBuildMapActivity map = Robolectric.buildActivity(SameBuildMapActivity.class).setup().get();
        ListView list = (ListView) map.findViewById(R.id.samebuild_list);
        // Pumps the looper and real time in 20 ms steps, up to 500 rounds, until a building row
        // shows.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());
        // Passes the adapter's own view for row 0 so the click listener gets a real view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(SearchInterestChildActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("samebuild", search.getStringExtra("DIFFERENCE"));
        // The request key carries the coordinates exactly as given, 31.5 and 121.25.
        assertEquals("Place near 31.5,121.25", search.getStringExtra("request_key"));
    }
}
