/*
 * A Robolectric test builds FriendsListPanel inside a plain Activity and checks the suggestions it
 * loads from the StandIn server. setUp creates three accounts and links them in a chain, so the
 * signed-in account has one friend, and that friend has one further friend. That further friend is
 * the only suggestion expected. befriend is public static and is also used by the invite test.
 * AppConfig.mainActivity points at the host activity during the test and is cleared in tearDown.
 */
package com.huawei.dsm.messenger.ui.friendslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendSuggestInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.FriendsListPanel;
import unnamed.UrlConstants;

/**
 * Friend suggestions on the Friends tab: friends of friends come from the stand-in
 * server under their names, and tapping one opens that person's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendSuggestViewTest {

    private String me;
    private String carol;


    /** b asks a to be friends, and a accepts. */
    public static void befriend(String a, String b) throws Exception {
        // Calls the add-friend URL with uid a and viewer b, which leaves a pending request on the
        // server.
        try (InputStream in = new URL(UrlConstants.addDsmFriendUrl + "?uid=" + a + "&viewerID=" + b).openStream()) {
            // Reading a byte waits for the server's reply before the requests are listed.
            in.read();
        }
        // Takes the first field of the requests reply for a, the request id; when several requests
        // are pending, the first one listed is used.
        String id = StandIn.control("requests?uid=" + a).trim().split(" ")[0];
        // Confirms that request as a, with action=1.
        try (InputStream in = new URL(UrlConstants.confirmFriendRequestUrl + "?uid=" + a + "&friendRequestID=" + id
                + "&action=1").openStream()) {
            in.read();
        }
    }


    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        String bob = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000002&nickName=Bob"));
        carol = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000003&nickName=Carol"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.setUserId(me);
        AppConfig.setCountryCode("+86");
        // The first and second accounts become friends, then the second and third; the first and
        // third do not.
        befriend(bob, me);
        befriend(carol, bob);
    }

    @After
    public void tearDown() {
        AppConfig.mainActivity = null;
    }

    @Test
    public void aFriendOfAFriendIsSuggestedAndOpensTheirPage() throws Exception {
        // A plain Activity serves as the home screen, and mainActivity points at it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.mainActivity = home;
        FriendsListPanel panel = new FriendsListPanel();
        home.setContentView(panel.getRoot());
        // Switching to the suggest tab starts the load.
        panel.getRoot().findViewById(R.id.friend_button_suggest).performClick();

        final FriendSuggestView suggestions = findSuggestView((ViewGroup) panel.getRoot());
        // The adapter can still be null right after the tab switch, so it is checked before it is
        // counted.
        FriendsDetailsActivityTest.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        FriendSuggestInfo carolInfo = (FriendSuggestInfo) suggestions.getAdapter().getItem(0);
        assertEquals(carol, carolInfo.UID);
        // The row shows the name the server sent, as no local name is known for Carol.
        assertEquals("Carol", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)
                .findViewById(R.id.name)).getText().toString());
        // The wait view is taken away once the suggestions are in.
        assertNull(panel.getRoot().findViewById(R.id.friendlist_wait));

        // Tapping the first row must start FriendsDetailsActivity from the home activity, carrying
        // the suggested account's id.
        suggestions.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(carol, opened.getStringExtra(FriendsDetailsActivity.EXTRA_DSM_ID));
    }

    /**
     * Looks only at the root's direct children, not deeper, and throws an AssertionError when none
     * is a FriendSuggestView, so the test fails with a clear message.
     */
    private static FriendSuggestView findSuggestView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FriendSuggestView) {
                return (FriendSuggestView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no suggestion list shown");
    }
}
