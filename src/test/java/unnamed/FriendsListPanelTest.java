/*
 * Checks the friends panel against data fed in from two sides: app friends pushed through the
 * session's friend presenter, and call records inserted into the platform call log. Each test
 * triggers a load, then polls the list adapter with FriendsDetailsActivityTest.await before
 * reading rows, because the adapter fills in after the triggering call returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceStandIn;

/**
 * The Friends tab: its Friends sub-tab lists the app friends, and the communication log
 * lists the phone's calls, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsListPanelTest {

    /**
     * Inserts one call-log row through the application's content resolver; type 2 is the
     * platform's outgoing-call type, and the date is the value the log's order is checked against.
     */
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
    public void theFriendsSubTabListsTheAppFriends() throws Exception {
        // Each friend's id ends in the length of its name, 3 for the first and 5 for the second,
        // which keeps the two ids distinct.
        FriendsCache cache = new FriendsCache();
        for (String name : new String[] {"Bob", "Carol"}) {
            SNSFriendsItem item = new SNSFriendsItem();
            item.uid = "5100000000000000" + name.length();
            item.nickname = name;
            cache.addItem(item);
        }
        // Friends reach the panel only through the session's presenter: the cache is passed in as
        // an event, then refresh is called.
        AppHelper.getSessionCache().getFriendPresenter().handleEvent(cache);
        AppHelper.getSessionCache().getFriendPresenter().refresh();

        new FriendsListPanel().getRoot().findViewById(R.id.friend_button_friend).performClick();
        final ListView list = (ListView) AppHelper.getProfile();
        // Waiting for more than four rows guarantees that position 4 exists; the assertions expect
        // the first friend there and the second at position 6.
        FriendsDetailsActivityTest.await(() -> list.getAdapter().getCount() > 4);
        assertEquals("Bob", ((FriendInfo2) list.getAdapter().getItem(4)).displayName);
        assertEquals("Carol", ((FriendInfo2) list.getAdapter().getItem(6)).displayName);
    }

    @Test
    public void theLogListsTheCallsNewestFirst() throws Exception {
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        AppConfig.setCountryCode("+86");
        // Three calls dated 1000, 2000 and 3000: two to one number, then the newest to another.
        call("13700000003", 1000L);
        call("13700000003", 2000L);
        call("13900000002", 3000L);

        FriendsListPanel panel = new FriendsListPanel();
        panel.refresh();
        final ListView log = (ListView) ((ViewGroup) panel.getRoot()).findViewById(R.id.communication_log_list);
        assertTrue(log != null);
        // Three rows for three calls means each call keeps its own row rather than one row per
        // number, and newest-first order puts the call dated 3000 at position 0.
        FriendsDetailsActivityTest.await(() -> log.getAdapter().getCount() == 3);
        assertEquals("13900000002", ((BaseMsgData) log.getAdapter().getItem(0)).getNumber());
    }
}
