/*
 * Drives SelectContactsActivity under Robolectric, with the intent action choosing the mode:
 * "new_message" with a typed number or a tapped friend, "tell_friends" with a typed number, and
 * "group chat" on a small screen. Each test builds the activity with setup(), acts through its
 * views, and then reads the outcome from Robolectric shadows. That outcome is the next started
 * intent, the last SMS recorded by the shadowed SmsManager, or view positions in the window. The
 * friend test stores the friend and waits for the session cache to know him before it builds the
 * activity, so the list holds him when it is created.
 */
package com.huawei.dsm.messenger.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.FriendInfo2;
import unnamed.SnsFriendsDao;

import standin.device.DeviceStandIn;

/**
 * A new message (also a shared text) to a number typed in, or to a friend tapped in the list: the chat opens. An SMS
 * invite to a number typed in goes to that number. The A-Z index fits above the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectContactsActivityTest {

    @Test
    public void newMessageToTypedNumberOpensTheChat() {
        // EXTRA_TEXT is the shared text, and it must reach the started chat unchanged as the
        // ChatContactInfo msg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class)
                .setAction("new_message").putExtra(Intent.EXTRA_TEXT, "see you at eight");
        ActivityController<SelectContactsActivity> controller =
                Robolectric.buildActivity(SelectContactsActivity.class, intent).setup();
        SelectContactsActivity activity = controller.get();

        ((TextView) activity.findViewById(R.id.show_edit_box)).setText("+8613900000007");
        // The show_edit click acts on whatever show_edit_box holds, so the box is filled first.
        activity.findViewById(R.id.show_edit).performClick();

        // getNextStartedActivity returns the oldest start not yet read, here the first one after
        // setup. The typed number has to come through as the contact jid.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        ChatContactInfo contact = (ChatContactInfo) chat.getSerializableExtra("chatContactInfo");
        assertEquals("+8613900000007", contact.getJid());
        assertEquals("see you at eight", contact.getMsg());
        // After handing over to the chat, the picker finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsInviteGoesToTheNumberTypedIn() throws Exception {
        // Runs before the activity is built, so its setup is in place when the invite is sent.
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).setAction("tell_friends");
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();

        ((TextView) activity.findViewById(R.id.show_edit_box)).setText("13800008914");
        activity.findViewById(R.id.show_edit).performClick();

        // The SMS is not yet recorded when performClick returns, so this polls the shadowed
        // SmsManager rather than reading it at once.
        LoginActivityTest.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("13800008914", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The message body is the app's share_message string, not anything the user typed.
        assertEquals(activity.getString(R.string.share_message),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAFriendOpensTheChatWithHim() throws Exception {
        // a friend as the friends sync stores him, read as the login reads the list
        AppConfig.setUserId("50000000000000001");
        SNSFriendsItem peer = new SNSFriendsItem();
        peer.uid = "50000000000000077";
        peer.nickname = "Peer";
        // saveFriend stores the peer under the user id set above. After setListMode(1), the friend
        // data source does not know him at once, so the test waits until a lookup by uid finds
        // him.
        new SnsFriendsDao().saveFriend(peer);
        AppHelper.getSessionCache().setListMode(1);
        FriendsDetailsActivityTest.await(() -> AppHelper.getSessionCache().getFriendDataSource().getFriendById(peer.uid) != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).setAction("new_message");
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();
        // The list the test taps is the view returned by AppHelper.getAccountInfo(), cast to
        // ListView.
        ListView list = (ListView) AppHelper.getAccountInfo();
        int row = 0;
        // Rows hold items of more than one type, and the loop moves to the first FriendInfo2. It
        // has no bound, so it relies on the peer being in the list.
        while (!(list.getAdapter().getItem(row) instanceof FriendInfo2)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Idling the main looper runs the work the click posted, and that work starts the chat.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        ChatContactInfo contact = (ChatContactInfo) chat.getSerializableExtra("chatContactInfo");
        assertEquals(peer.uid, contact.getJid());
        // A friend picked from the list arrives with user type 1, with his uid as the jid.
        assertEquals(1, contact.getUserType());
    }

    /** At 320x480 the group chat picker's A-Z index, down to "#", lies above the Cancel / Select all / OK bar. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void theIndexLettersLieAboveTheBottomBar() {
        // The qualifiers give a 320x480 mdpi screen, where one dp is one pixel, so the index strip
        // and the bottom bar have little height to share.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).setAction("group chat");
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View strip = activity.findViewById(R.id.friendlist_fastaz);
        View bar = activity.findViewById(R.id.select_contacts_bottom);
        int[] stripAt = new int[2];
        int[] barAt = new int[2];
        strip.getLocationInWindow(stripAt);
        bar.getLocationInWindow(barAt);
        // Both views must be shown. The strip's top plus its height must not pass the bar's top,
        // and the bar must end inside the decor view. For example, a strip at 100 with height 300
        // ends at 400, which passes only if the bar starts at 400 or further down.
        assertTrue("index " + stripAt[1] + "+" + strip.getHeight() + ", bar at " + barAt[1], strip.isShown() && bar.isShown()
                && stripAt[1] + strip.getHeight() <= barAt[1] && barAt[1] + bar.getHeight() <= activity.getWindow().getDecorView().getHeight());

        long t = SystemClock.uptimeMillis();
        // A touch at x 5, one pixel above the strip's bottom edge, hits its last letter. The key
        // shown in friendlist_fastkey must then be "#", so the last index entry can still be
        // reached.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, strip.getHeight() - 1, 0));
        assertEquals("#", ((TextView) activity.findViewById(R.id.friendlist_fastkey)).getText().toString());
    }
}
