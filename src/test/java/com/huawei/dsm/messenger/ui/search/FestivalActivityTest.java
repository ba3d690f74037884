/*
 * Checks that the festival screen lists the card seeded for whichever festival getCurrentKey
 * reports. setUp resets StandIn, adds one card per festival key whose caption is the key followed
 * by " card", then initialises ConfigManager and points UrlConstants at its host;
 * CongratulationCardTest calls this same setUp.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.model.AppItemFestival;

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
public class FestivalActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        // The reset comes before the seeding loop, so the row count asserted later depends only on
        // the cards added here.
        StandIn.control("reset");
        // One card per festival, so whichever festival is nearest today has one.
        for (String tag : FestivalActivity.getFestivalKeys()) {
            // Caption, image and short link all embed the tag: for tag X the caption is "X card"
            // (the %20 is the encoded space) and the link ends in /web/X.html, which the tests
            // rebuild from getCurrentKey.
            StandIn.control("card?tag=" + tag + "&caption=" + tag + "%20card&img=http://127.0.0.1:18080/web/"
                    + tag + ".png&shortUrl=http://127.0.0.1:18080/web/" + tag + ".html");
        }
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Order matters here: the config must be initialised before its host is read and handed to
        // UrlConstants.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    @Test
    public void theNearestFestivalsCardsAreShown() throws Exception {
        FestivalActivity activity = Robolectric.buildActivity(FestivalActivity.class).setup().get();
        GridView cards = (GridView) activity.findViewById(R.id.gridviewfestival);
        // Up to 500 rounds of 20 ms looper time plus 20 ms of sleep, ending as soon as the grid
        // has any card.
        for (int i = 0; i < 500 && cards.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        ListAdapter adapter = cards.getAdapter();
        // Exactly one row is expected, because each festival got exactly one card.
        assertEquals(1, adapter.getCount());
        String key = FestivalActivity.getCurrentKey(activity);
        assertEquals(key + " card", ((AppItemFestival) adapter.getItem(0)).caption);
    }
}
