package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Quick actions on a friend row: a long press offers the menu of the row's kind, and
 * each entry does its action: an app friend without a local contact gets the short menu, whose
 * "details" opens the person's page; a local contact's "call" dials its number.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendItemDialogsTest {

    @After
    public void tearDown() {
        AppConfig.setCurrentActivity(null);
        AppConfig.mainActivity = null;
    }

    @Test
    public void aLongPressOffersTheRowsActions() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The home screen is both the main screen and the one in front.
        AppConfig.mainActivity = home;
        AppConfig.setCurrentActivity(home);
        AppConfig.setCountryCode("+86");

        FriendInfo2 bob = new FriendInfo2();
        bob.groupIndex = 1;
        bob.id = bob.name = "51234567890123456";
        bob.displayName = "Bob";
        new FriendItemDialogs().onFriendItemLongClick(bob);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(2);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(bob.id, details.getStringExtra(FriendsDetailsActivity.EXTRA_DSM_ID));

        FriendInfo2 carol = new FriendInfo2();
        carol.groupIndex = 2;
        carol.id = "13700000003";
        carol.description = "13700000003";
        carol.displayName = "Carol";
        carol.lastActive = 7;
        new FriendItemDialogs().onFriendItemLongClick(carol);
        menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(6, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
    }
}
