/*
 * Tests SystemMessageActivity against a local HTTP server started by StandIn.start(). That server
 * answers the app's actions and also control requests that create accounts and list pending
 * request ids. Each test adds an invite to FriendInviteManager for AppConfig.currentUser before
 * building the activity, because the screen lists the invites held for that user. Answers complete
 * later, so the helpers poll the invite store or the rows and idle the main looper before the
 * tests check the rows, the toast and the server's friend list.
 */
package com.huawei.dsm.messenger.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.FriendInviteManager;
import unnamed.SendFriendRequestEvent;

/**
 * System messages: the friend requests kept for the user are listed with accept and ignore; an
 * answer goes to the server, and a request answered or no longer known leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Before
    public void setUp() {
        // The server is started before every test, and currentUser defaults to 20001. The
        // stale-request test keeps that default; the others replace it with a created account.
        StandIn.start();
        AppConfig.currentUser = "20001";
    }

    /**
     * Builds a request from the given sender to the current user, adds it to FriendInviteManager
     * and returns it. senderId is read from currentUser at call time, so callers change the user
     * first.
     */
    private static SendFriendRequestEvent invite(String from, String name, String id) {
        SendFriendRequestEvent event = new SendFriendRequestEvent();
        event.senderId = AppConfig.currentUser;
        event.fromUser = from;
        event.name = name;
        event.photoUrl = null;
        event.friendRequestID = id;
        FriendInviteManager.getInstance().addInvite(event);
        return event;
    }

    private static LinearLayout rows(SystemMessageActivity activity) {
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollview_list);
        // Until a row is added the scroll view can have no child. An empty LinearLayout is
        // returned in that case, so callers read a count of 0 instead of getting null.
        return scroll.getChildCount() == 0 ? new LinearLayout(activity) : (LinearLayout) scroll.getChildAt(0);
    }

    private static String get(String action) throws Exception {
        // Fetches a server action and reads the whole body in one token, because the \A delimiter
        // matches only at the start of input. An empty body gives "".
        Scanner in = new Scanner(new URL("http://127.0.0.1:18080/DSMMessage/" + action).openStream(), "UTF-8");
        return in.useDelimiter("\\A").hasNext() ? in.next() : "";
    }

    /**
     * Taps Accept on the row, then polls up to 100 times at 20 ms, about 2 s, until the current
     * user has no invites left. On timeout it returns without failing and leaves the caller's
     * asserts to catch it.
     */
    private static void answerAndWait(SystemMessageActivity activity, View row) throws InterruptedException {
        row.findViewById(R.id.accept).performClick();
        for (int i = 0; i < 100; i++) {
            List left = FriendInviteManager.getInstance().getInvites(AppConfig.currentUser);
            if (left == null || left.isEmpty()) {
                break;
            }
            Thread.sleep(20);
        }
        // The extra pause and the idle let UI work posted after the invite is removed run before
        // the rows are checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedRequestMakesFriends() throws Exception {
        String ann = new JSONObject(StandIn.control("account?account=008613900000301&password=pw&nickName=Ann")).getString("userID");
        String bob = new JSONObject(StandIn.control("account?account=008613900000302&password=pw&nickName=Bob")).getString("userID");
        get("SendFriendRequest.action?uid=" + ann + "&friendID=" + bob);
        // The control endpoint lists the pending request ids for Ann, separated by spaces. The
        // first of them is taken as the request just sent.
        String id = StandIn.control("requests?uid=" + ann).trim().split(" ")[0];
        AppConfig.currentUser = ann;
        invite(bob, "Bob", id);
        SystemMessageActivity activity = Robolectric.setupActivity(SystemMessageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        answerAndWait(activity, rows(activity).getChildAt(0));

        assertEquals(0, rows(activity).getChildCount());
        assertEquals(activity.getString(R.string.friend_req_succ), ShadowToast.getTextOfLatestToast());
        // The acceptance must be stored on the server, so Bob's uid appears in Ann's friend list.
        assertTrue(get("GetDSMFriendsList.action?uid=" + ann).contains("<uid>" + bob + "</uid>"));
    }

    @Test
    public void ignoredRequestLeavesTheScreenAndTheServer() throws Exception {
        String cai = new JSONObject(StandIn.control("account?account=008613900000303&password=pw&nickName=Cai")).getString("userID");
        String dan = new JSONObject(StandIn.control("account?account=008613900000304&password=pw&nickName=Dan")).getString("userID");
        get("SendFriendRequest.action?uid=" + cai + "&friendID=" + dan);
        AppConfig.currentUser = cai;
        invite(dan, "Dan", StandIn.control("requests?uid=" + cai).trim().split(" ")[0]);
        final SystemMessageActivity activity = Robolectric.setupActivity(SystemMessageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The first Ignore on the screen is the request's own.
        activity.findViewById(R.id.ignore).performClick();
        // The row leaves the screen only after the ignore has been handled, so the test polls for
        // an empty list.
        FriendsDetailsActivityTest.await(() -> rows(activity).getChildCount() == 0);

        // After an ignore, no request remains pending for Cai and Dan has not become a friend.
        assertEquals("", StandIn.control("requests?uid=" + cai).trim());
        assertFalse(get("GetDSMFriendsList.action?uid=" + cai).contains(dan));
    }

    @Test
    public void staleRequestIsDroppedWhenAnswered() throws InterruptedException {
        // The server does not know request id 999999, so answering it exercises the stale case.
        invite("20002", "Tom", "999999");
        SystemMessageActivity activity = Robolectric.setupActivity(SystemMessageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = rows(activity);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Tom", ((TextView) row.findViewById(R.id.name)).getText().toString());

        answerAndWait(activity, row);

        assertEquals(0, rows(activity).getChildCount());
        // A stale request still leaves the list, and the toast shows friend_req_hava instead of
        // the success text.
        assertEquals(activity.getString(R.string.friend_req_hava), ShadowToast.getTextOfLatestToast());
    }
}
