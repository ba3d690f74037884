package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceStandIn;

/**
 * The communication log inside the Friends tab (job 24): it lists the phone's calls, newest
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsListPanelTest {

    private static void call(String number, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", "");
        v.put("type", 2);
        v.put("duration", "30");
        v.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    @Test
    public void theLogListsTheCallsNewestFirst() throws Exception {
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        AppConfig.setCountryCode("+86");
        call("13700000003", 1000L);
        call("13700000003", 2000L);
        call("13900000002", 3000L);

        FriendsListPanel panel = new FriendsListPanel();
        panel.refresh();
        final ListView log = (ListView) ((ViewGroup) panel.getRoot()).findViewById(R.id.communication_log_list);
        assertTrue(log != null);
        FriendsDetailsActivityTest.await(() -> log.getAdapter().getCount() == 3);
        assertEquals("13900000002", ((BaseMsgData) log.getAdapter().getItem(0)).getNumber());
    }
}
