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
    }

    @Test
    public void aPlaceNearTheUserIsPickedFromTheList() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.trends_gps_lv);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GeocodeResult place = (GeocodeResult) list.getAdapter().getItem(0);
        assertEquals("Place near 31.2,121.5", place.getTitle());

        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        // The user's province, city and district go before the place's name.
        assertEquals("Province 121City 31District 121.5Place near 31.2,121.5",
                shadowOf(activity).getResultIntent().getStringExtra("gps"));
        assertEquals("31.2", shadowOf(activity).getResultIntent().getStringExtra("latitude"));
    }
}
