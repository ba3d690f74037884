/*
 * Checks unread counting and deletion in the chat message store returned by
 * ChatMessageManager.getInstance(). message builds a text IM row owned by user "5000", and its
 * direction ("receive" or "send") and status decide whether it counts as unread. The store keeps
 * rows across tests, so friend names get a System.nanoTime() suffix and totals are compared with a
 * baseline taken first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageManagerTest {

    private static ChatMessage message(String friend, String direction, String status, String body) {
        ChatMessage m = new ChatMessage();
        m.setUserNumber("5000");
        m.setFriendNumber(friend);
        m.setMessage(body);
        m.setMessageType(direction);
        m.setMessageTime(String.valueOf(System.currentTimeMillis()));
        m.setStatus(status);
        m.setType("im");
        m.setFileType("text");
        return m;
    }

    @Test
    public void unreadCountsCountReceivedMessagesUntilTheyAreDisplayed() {
        // The store outlives a test; other rows may be there already.
        MessageStore store = ChatMessageManager.getInstance();
        String alice = "alice" + System.nanoTime();
        String bob = "bob" + System.nanoTime();
        // The baseline includes unread rows left by other tests.
        int unreadBefore = store.getUnreadTotal();
        ChatMessage first = message(alice, "receive", "delivered", "hi");
        // The id returned by insertMessage is kept so that markAsRead can find this row later.
        first.setId(store.insertMessage(first));
        store.insertMessage(message(alice, "receive", "delivered", "are you there"));
        // alice's last inserted row is "yes", and getUnreadCounts reports it as her body.
        store.insertMessage(message(alice, "send", "sended", "yes"));
        store.insertMessage(message(bob, "receive", "displayed", "old news"));

        // Only alice's two received, delivered rows count; her sent row and bob's displayed row do
        // not.
        assertEquals(unreadBefore + 2, store.getUnreadTotal());
        HashMap rows = store.getUnreadCounts();
        assertEquals(2, ((BaseMsgData) rows.get(alice)).getCount());
        assertEquals("yes", ((BaseMsgData) rows.get(alice)).getBody());
        // bob still has an entry in the map, with a count of 0.
        assertEquals(0, ((BaseMsgData) rows.get(bob)).getCount());
        // Only friends with unread messages are announced.
        List<String> announced = new ArrayList<String>();
        // getAllMessages yields one summary per friend with unread messages, so bob, with none, is
        // absent.
        for (Object row : store.getAllMessages()) {
            announced.add(((BaseMsgData) row).getNumber());
        }
        assertTrue(announced.contains(alice));
        assertFalse(announced.contains(bob));

        // Marking the row displayed and passing it to markAsRead lowers alice's unread rows from 2
        // to 1.
        first.setStatus("displayed");
        store.markAsRead(first);
        assertEquals(unreadBefore + 1, store.getUnreadTotal());
        // getDraft returns alice's summary, which now counts her one remaining unread row.
        assertEquals(1, ((BaseMsgData) store.getDraft(alice)).getCount());

        // Removing both friends' rows brings the total back to the baseline.
        store.deleteMessagesByFriend(alice, "5000");
        store.deleteMessagesByFriend(bob, "5000");
        assertEquals(unreadBefore, store.getUnreadTotal());
    }

    @Test
    public void deletingAFriendsMessagesLeavesTheOthers() {
        MessageStore store = ChatMessageManager.getInstance();
        String carol = "carol" + System.nanoTime();
        String dave = "dave" + System.nanoTime();
        ChatMessage kept = message(carol, "receive", "delivered", "keep");
        kept.setId(store.insertMessage(kept));
        store.insertMessage(message(dave, "receive", "delivered", "drop"));

        // Only dave's rows are deleted; carol's must remain.
        store.deleteMessagesByFriend(dave, "5000");
        assertFalse(store.hasMessages(dave));
        // A friend with no rows left has no summary.
        assertNull(store.getDraft(dave));
        assertTrue(store.hasMessages(carol));

        // deleteMessage records an attachment's download state: the message stays
        kept.setAttachmentDownload("downloading");
        store.deleteMessage(kept);
        // The row survives deleteMessage, so carol still has messages.
        assertTrue(store.hasMessages(carol));
    }
}
