/*
 * Robolectric tests open FriendsDetailsActivity for an account on the StandIn server and check
 * both the screen and the server's state afterwards. setUp resets the server, registers two
 * accounts and configures the app as the first of them; open builds the screen for a given id.
 * Loading finishes asynchronously, so each test calls await, which idles the main looper until a
 * condition holds, before it touches any button. userId and await are public static and are reused
 * by the other friend-screen tests in this document, so any change to them affects those tests
 * too.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.BlockListApi;
import unnamed.ConfigManager;
import unnamed.FriendInteractionQuery;
import unnamed.FriendRequestHelper;
import unnamed.SendFriendRequestEvent;
import unnamed.UrlConstants;

/**
 * The person page against the stand-in server: it loads the person's profile and
 * counters, and following the person from it is recorded by the server and counted on the page;
 * blacklisting and friend requests reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsDetailsActivityTest {

    /**
     * Id of the signed-in account.
     */
    private String me;
    /**
     * Id of the account whose page is opened.
     */
    private String bob;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        me = userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        bob = userId(StandIn.control("account?account=8613800000002&nickName=Bob"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.setUserId(me);
        AppConfig.setCountryCode("+86");
    }

    public static String userId(String json) {
        // Captures the digits of the first "userID" string field, allowing spaces around the
        // colon; for {"userID" : "42"} the result is 42.
        Matcher m = Pattern.compile("\"userID\"\\s*:\\s*\"(\\d+)\"").matcher(json);
        // Puts the reply itself in the failure message when no id is found.
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** Runs the main looper until the condition holds, or 10 s pass. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds of idling plus a 20 ms sleep, checking the condition before each
        // round, so a condition that already holds costs nothing.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more, so a timeout fails the test instead of returning silently.
        assertTrue(condition.call());
    }

    private FriendsDetailsActivity open(String dsmId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailsActivity.class)
                .putExtra(FriendsDetailsActivity.EXTRA_DSM_ID, dsmId);
        return Robolectric.buildActivity(FriendsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void followingAPersonFromTheirPageCountsYouAsTheirFan() throws Exception {
        FriendsDetailsActivity page = open(bob);
        // contentEquals compares against any CharSequence, so getText's result needs no toString.
        final TextView name = (TextView) page.findViewById(R.id.head_nickname);
        final TextView fans = (TextView) page.findViewById(R.id.friends_fans_detail);
        // Bob has set no real name, so the page names him by his id.
        await(() -> bob.contentEquals(name.getText()) && "0".contentEquals(fans.getText()));

        // No local contact: the three-button row, whose first button follows.
        page.findViewById(R.id.operate_btn1_layout).performClick();
        // The follow tap opens a confirmation dialog, and its positive button carries out the
        // follow.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fans counter moving from 0 to 1 shows that the page reloaded its counters.
        await(() -> "1".contentEquals(fans.getText()));
        // The page's stored interaction info must agree with the counter shown on screen.
        assertEquals("1", FriendsDetailsActivity.getInteractionInfo(page).getFollowerNum());

        // After a follow, the first button offers to cancel it, and a success toast has been
        // shown.
        assertEquals(page.getString(R.string.friends_cancel_attentation),
                ((TextView) page.findViewById(R.id.operate_btn1_text)).getText().toString());
        assertEquals(page.getString(R.string.success_add_follow), ShadowToast.getTextOfLatestToast());
        // Following but not friends: the query reports flag 2.
        FriendInteractionInfo seen = new FriendInteractionQuery().fetchFriendInfo(bob);
        // Queries the server directly: attention flag 1 records the follow.
        assertEquals(1, seen.getAttentionFlag());
        assertEquals(2, seen.getFriendFlag());
    }

    /** Taps a button of the page's three-button row and confirms its dialog. */
    private static void tapAndConfirm(FriendsDetailsActivity page, int button) {
        page.findViewById(button).performClick();
        // Confirms through the positive button of the most recently shown alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void removingAPersonFromTheBlacklistReachesTheServer() throws Exception {
        FriendsDetailsActivity page = open(bob);
        final TextView name = (TextView) page.findViewById(R.id.head_nickname);
        await(() -> bob.contentEquals(name.getText()));

        // Button 3 toggles the blacklist: the first confirmed tap leaves one entry in the list and
        // the second empties it again.
        tapAndConfirm(page, R.id.operate_btn3_layout);
        // fetchBlockList is called again on every check, so the wait follows its latest answer.
        await(() -> BlockListApi.fetchBlockList().size() == 1);
        tapAndConfirm(page, R.id.operate_btn3_layout);
        await(() -> BlockListApi.fetchBlockList().isEmpty());
    }

    @Test
    public void aFriendRequestWaitsUntilTheOtherSideAccepts() throws Exception {
        FriendsDetailsActivity page = open(bob);
        final TextView name = (TextView) page.findViewById(R.id.head_nickname);
        await(() -> bob.contentEquals(name.getText()));

        // Button 2 sends a friend request, and the toast reports that it is waiting for
        // acceptance.
        tapAndConfirm(page, R.id.operate_btn2_layout);
        await(() -> page.getString(R.string.wait_add_friend_success).equals(ShadowToast.getTextOfLatestToast()));
        // The reply is split on spaces: the first field is the request id and the second is the
        // requester, expected to be the signed-in id.
        String[] waiting = StandIn.control("requests?uid=" + bob).trim().split(" ");
        assertEquals(me, waiting[1]);
        // While the request is pending, the friend flag is 3.
        assertEquals(3, new FriendInteractionQuery().fetchFriendInfo(bob).getFriendFlag());

        // Bob accepts on his system message screen.
        SendFriendRequestEvent request = new SendFriendRequestEvent();
        request.fromUser = me;
        request.friendRequestID = waiting[0];
        // Acts as the requested account to answer with "1", which must report "1" back, then
        // switches back so the next query runs as the requester.
        AppConfig.setUserId(bob);
        assertEquals("1", FriendRequestHelper.queryFriendRequestStatus(request, "1"));
        AppConfig.setUserId(me);
        // Once the request is accepted, the friend flag becomes 1.
        assertEquals(1, new FriendInteractionQuery().fetchFriendInfo(bob).getFriendFlag());
    }

    @Test
    public void anUnknownPersonIsReportedAndTheDetailsCannotBeOpened() throws Exception {
        // An id with no account registered behind it.
        FriendsDetailsActivity page = open("59999999999999999");
        // The screen reports the unknown id with the blacklist toast.
        await(() -> page.getString(R.string.friend_in_blacklist).equals(ShadowToast.getTextOfLatestToast()));

        // The details row refuses to open: the same toast appears again and no activity is
        // started.
        page.findViewById(R.id.to_details_layout).performClick();
        assertEquals(page.getString(R.string.friend_in_blacklist), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
