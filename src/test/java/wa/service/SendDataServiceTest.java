package wa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import insight.android.ITracking;
import insight.android.Tracking;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.ServiceSender;

/**
 * Usage events go from ServiceSender through the tracker that SendDataService sets up to the
 * analytics sink that config.xml names; events made before the service is up are held until it
 * is, and events made offline are kept and go out with later flushes, a batch at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDataServiceTest {

    @Before
    public void setUp() throws Exception {
        // The tracker is a process-wide singleton: each test starts with a new one.
        Field tracker = Tracking.class.getDeclaredField("tracking");
        tracker.setAccessible(true);
        tracker.set(null, null);
        Field held = ServiceSender.class.getDeclaredField("held");
        held.setAccessible(true);
        ((List<?>) held.get(null)).clear();
        StandIn.start();
    }

    /** Marks this test's events among all the sink has seen. */
    private final String dm = "waka_" + System.nanoTime();

    private void startService(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDataService.class);
        if (url != null) {
            intent.putExtra("wa_url", url);
        }
        intent.putExtra("wa_dm", dm);
        intent.putExtra("wa_isauto", false);
        Robolectric.buildService(SendDataService.class, intent).create().startCommand(0, 1);
    }

    private String[] received() {
        List<String> mine = new ArrayList<String>();
        for (String event : StandIn.control("analytics").split("\n")) {
            if (event.contains("&dm=" + dm + "&")) {
                mine.add(event);
            }
        }
        return mine.toArray(new String[0]);
    }

    @Test
    public void eventReachesTheConfiguredSink() {
        startService(null);

        ServiceSender.sendCommand("act;next", "exit;welcome", "1");

        String[] events = received();
        assertEquals(1, events.length);
        assertTrue(events[0], events[0].contains("&act=exit&next=welcome&v=1"));
    }

    @Test
    public void eventMadeBeforeTheServiceStartsIsSentOnceItIsUp() {
        ServiceSender.sendCommand("dt;act", "welcome;start", "1");
        startService(null);

        String[] events = received();
        assertEquals(1, events.length);
        assertTrue(events[0], events[0].contains("&dt=welcome&act=start&v=1"));
    }

    @Test
    public void eventsMadeOfflineAreKeptAndFlushedInBatches() {
        startService(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 7; i++) {
            ServiceSender.sendCommand("act;n", "open;" + i, "1");
        }
        ITracking tracking = Tracking.getInstance();
        assertEquals(7, tracking.size());
        assertEquals(0, received().length);

        shadowOf(cm).setActiveNetworkInfo(network);
        // The service sets a batch size of 5.
        tracking.flush();
        String[] sent = received();
        assertEquals(5, sent.length);
        assertTrue(sent[4], sent[4].contains("&act=open&n=4&"));
        assertEquals(2, tracking.size());
        tracking.flush();
        assertEquals(0, tracking.size());
    }
}
