/*
 * Covers the people search screen: its first list, a keyword search, and a search that the
 * launching intent's extras already filter. setUp resets StandIn, creates two accounts, makes the
 * first the signed-in user through AppConfig.setUserId, and points UrlConstants at the configured
 * host. Rows load asynchronously, so each test waits with awaitRows before asserting.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.SearchRelationshipInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class RelationshipActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        // The reply from the account call goes through FriendsDetailsActivityTest.userId to get
        // the id that becomes the signed-in user; the second account stays a plain user to be
        // found.
        AppConfig.setUserId(FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613977700001&nickName=Alice%20Wong")));
        StandIn.control("account?account=8613977700002&nickName=Bob%20Lee");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    /** Runs the main looper until the list shows the given number of rows, or 10 s pass. */
    private static ListAdapter awaitRows(ListView list, int count) throws InterruptedException {
        // Idling before each check lets queued results reach the list; the loop stops once the
        // exact count is met, or else after 500 rounds, and returns whatever adapter is there,
        // possibly null.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An exact match rather than at least: a list still holding the earlier two rows does
            // not end a wait for one.
            if (list.getAdapter() != null && list.getAdapter().getCount() == count) {
                break;
            }
            Thread.sleep(20);
        }
        return list.getAdapter();
    }

    @Test
    public void searchingANameNarrowsThePeopleListed() throws Exception {
        RelationshipActivity activity = Robolectric.buildActivity(RelationshipActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_odp_view);
        // Both seeded accounts, the signed-in one included, are listed before any keyword is
        // given.
        assertEquals(2, awaitRows(list, 2).getCount());

        ((EditText) activity.findViewById(R.id.search_hint_2)).setText("Bob Lee");
        activity.findViewById(R.id.search_button_2).performClick();

        // The keyword is stored form-encoded together with its parameter name, so the space
        // becomes '+'.
        assertEquals("&keyWord=Bob+Lee", RelationshipActivity.getKeyword(activity));
        ListAdapter rows = awaitRows(list, 1);
        assertEquals(1, rows.getCount());
        assertEquals("Bob Lee", ((SearchRelationshipInfo) rows.getItem(0)).getNickname());
    }

    @Test
    public void aFilteredSearchListsWhoMatchesIt() throws Exception {
        // EVENT_FLAG 4 plus a relationship query in the shape SelectActivity returns (see
        // SelectActivityTest) opens the screen filtered by name and the signed-in uid.
        Intent filtered = new Intent().putExtra("EVENT_FLAG", 4).putExtra("relationship", "&uName=Bob&uid=" + AppConfig.userId);
        RelationshipActivity activity = Robolectric.buildActivity(RelationshipActivity.class, filtered).setup().get();
        ListAdapter rows = awaitRows((ListView) activity.findViewById(R.id.search_odp_view), 1);
        assertEquals(1, rows.getCount());
        assertEquals("Bob Lee", ((SearchRelationshipInfo) rows.getItem(0)).getNickname());
    }
}
