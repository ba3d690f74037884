/*
 * Inserts inbox SMS through the content resolver, has MessageManager build its tab view and load
 * all messages into its adapter, then inspects the adapter's rows. Loading finishes
 * asynchronously, so the test alternates short sleeps with idling the main looper until the
 * expected rows appear, and it polls the unread count separately.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceStandIn;

/**
 * The Message tab's conversation list: SMS are grouped into one row per sender, with the number
 * of unread messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabAdapterTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Each test repeats DeviceStandIn set-up on the application and fixes
        // AppConfig.currentUser before any SMS is inserted.
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        AppConfig.currentUser = "30001";
    }

    /**
     * The read flag is stored as 1 or 0 in the inbox row; the unread counts are expected to count
     * the rows stored with 0.
     */
    private void sms(String from, String body, long date, boolean read) {
        ContentValues values = new ContentValues();
        values.put("address", from);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read ? 1 : 0);
        resolver.insert(Uri.parse("content://sms/inbox"), values);
    }

    /** The SMS conversations among the rows (other tests may leave other kinds of rows). */
    private static int smsRows(MessageTabAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((BaseMsgData) adapter.getItem(i)).getCategory() == 1) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first row whose number equals the given one, or null when no row has that
     * number.
     */
    private static BaseMsgData row(MessageTabAdapter adapter, String number) {
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseMsgData item = (BaseMsgData) adapter.getItem(i);
            if (number.equals(item.getNumber())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void smsAreGroupedBySenderWithUnreadCounts() throws InterruptedException {
        // Worked case: the first sender has three messages, two of them unread (dates 2000 and
        // 3000), so its row should show a count of 2 and the newest body, "call me" at 3000. The
        // second sender has one read message, so its count is 0.
        sms("+8613900000002", "hello", 1000L, true);
        sms("+8613900000002", "are you there?", 2000L, false);
        sms("+8613900000002", "call me", 3000L, false);
        sms("+8613900000003", "ok", 1500L, true);

        MessageManager tab = MessageManager.getInstance();
        // createView comes first so that the manager has an adapter to load into.
        tab.createView(new FrameLayout(RuntimeEnvironment.getApplication()));
        MessageTabAdapter adapter = tab.adapter;
        MessageUtil.loadAllMessages(adapter);
        // Runs up to 100 rounds of a 30 ms sleep followed by idling the main looper, stopping once
        // two SMS rows exist.
        for (int i = 0; i < 100 && smsRows(adapter) < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, smsRows(adapter));
        BaseMsgData first = row(adapter, "+8613900000002");
        BaseMsgData second = row(adapter, "+8613900000003");
        // A row can appear before its unread count settles, so the count is polled on its own for
        // up to about two seconds.
        for (int i = 0; i < 100 && first.getCount() != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("call me", first.getBody());
        assertEquals(2, first.getCount());
        assertEquals(0, second.getCount());
    }
}
