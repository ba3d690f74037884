/*
 * One Robolectric test opens FriendsOperateActivity for a friend and checks both of its tabs
 * against the StandIn server. setUp resets the server, registers two accounts and signs in as the
 * first. It then makes the first account follow the second by calling the follow URL directly, so
 * the relation already exists before the screen loads. The screen shows one list at a time as the
 * first child of its content view, so the test reads that child again after switching tabs.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendsInfo;

import java.io.InputStream;
import java.net.URL;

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

/**
 * A friend's relations: the fans tab lists, from the stand-in server, the people who
 * follow the friend; the friends tab lists the friend's friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsOperateActivityTest {

    private String me;
    private String bob;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        bob = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000002&nickName=Bob"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.setUserId(me);
        AppConfig.setCountryCode("+86");
        // Alice follows Bob.
        try (InputStream in = new URL(UrlConstants.addFollowerUrl + "?uid=" + bob + "&viewerID=" + me).openStream()) {
            in.read();
        }
    }

    @Test
    public void theFansTabListsWhoFollowsTheFriend() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsOperateActivity.class)
                .putExtra("nickname", "Bob").putExtra("phonenum", bob).putExtra("activityId", 1);
        FriendsOperateActivity screen = Robolectric.buildActivity(FriendsOperateActivity.class, intent).setup().get();
        final ViewGroup content = (ViewGroup) screen.findViewById(R.id.odp);
        // The fans tab is shown first, so its list is the first child of the content view.
        final ListView fans = (ListView) content.getChildAt(0);
        FriendsDetailsActivityTest.await(() -> fans.getAdapter().getCount() == 1);
        // Exactly one fan, carrying the first account's nickname.
        assertEquals("Alice", ((FriendsInfo) fans.getAdapter().getItem(0)).name);

        // Bob has no friends yet: the friends tab loads an empty list.
        screen.findViewById(R.id.friend).performClick();
        // Key 3 appearing in the relation map shows the friends tab has loaded even when the
        // result is empty, which a count of zero alone could not tell apart from not yet loaded.
        FriendsDetailsActivityTest.await(() -> FriendsOperateActivity.getRelationMapFirst(screen).containsKey(3));
        // Read again after the tab switch rather than reusing the fans list.
        assertEquals(0, ((ListView) content.getChildAt(0)).getAdapter().getCount());
    }
}
