package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppConfig;

/**
 * Inviting friends (job 23): the link is shared as text through a chooser, a local contact is
 * added through the contacts app, and "search friend" hands over to the home screen's App tab.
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
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.add_local).performClick();
        assertEquals(Intent.ACTION_INSERT, shadow.getNextStartedActivity().getAction());

        screen.findViewById(R.id.search_friend).performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, home.getIntExtra("notifyType", 0));
        assertEquals(true, screen.isFinishing());
    }
}
