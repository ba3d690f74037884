/*
 * Two Robolectric tests cover InviteFriendsActivity. The first clicks each invite button and
 * reads, in order, the intents the activity started from its shadow. The second counts newly found
 * app friends through the StandIn server. The first test stores the screen in
 * AppConfig.mainActivity, and tearDown clears it so no later test finds a finished activity there.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestViewTest;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/**
 * Inviting friends: the link is shared as text through a chooser, a local contact is
 * added through the contacts app, and "search friend" hands over to the home screen's App tab.
 * Finding the registered contacts tells how many app friends are new.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    @After
    public void tearDown() {
        AppConfig.mainActivity = null;
    }

    @Test
    public void eachWayOfInvitingStartsItsScreen() {
        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        AppConfig.mainActivity = screen;
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.invite_internet).performClick();
        // getNextStartedActivity removes intents in the order they were started, so each click is
        // followed by its own read.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent is carried inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.add_local).performClick();
        // Adding a local contact starts an insert intent.
        assertEquals(Intent.ACTION_INSERT, shadow.getNextStartedActivity().getAction());

        screen.findViewById(R.id.search_friend).performClick();
        Intent home = shadow.getNextStartedActivity();
        // Search friend starts MarketActivity with notifyType 6 and finishes this screen.
        assertEquals(MarketActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, home.getIntExtra("notifyType", 0));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void findingRegisteredContactsTellsHowManyAreNew() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        String me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        String bob = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000002&nickName=Bob"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        // Signs in as the first account; befriend then makes the two accounts friends on the
        // server before the screen is built.
        AppConfig.setUserId(me);
        FriendSuggestViewTest.befriend(bob, me);
        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

        screen.findViewById(R.id.find_registration_contacts).performClick();
        // Expected toast: the ok text, then the count 1, then the count suffix; string plus int
        // plus string concatenates, so texts A and B give "A1B".
        String found = screen.getString(R.string.friendslist_invite_contact_ok) + 1
                + screen.getString(R.string.friendslist_invite_contact_num);
        // Waits for the server round trip to complete and the toast to appear.
        FriendsDetailsActivityTest.await(() -> found.equals(ShadowToast.getTextOfLatestToast()));
    }
}
