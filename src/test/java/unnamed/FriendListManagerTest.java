/*
 * Checks how FriendListManager builds the Friends tab list. A FriendsCache of app friends goes in
 * through handleEvent and address-book contacts through handleAction. refresh then builds the rows
 * that getOnlineFriends returns, a mix of TitleItem and FriendInfo2. countFriendsByType gives the
 * position of an initial's title row, and countFriends gives the number of friends for a list
 * type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The all-contacts list of the Friends tab: friends sorted by name, a title before each run of
 * equal initials, and each title's position kept for the A-Z strip.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListManagerTest {

    /**
     * Only uid and nickname are set, and the nickname becomes the row's displayName.
     */
    private static SNSFriendsItem sns(String uid, String nickname) {
        SNSFriendsItem item = new SNSFriendsItem();
        item.uid = uid;
        item.nickname = nickname;
        return item;
    }

    @Test
    public void friendsAreSortedUnderTheirInitials() {
        FriendsCache cache = new FriendsCache();
        cache.addItem(sns("51000000000000003", "carol"));
        cache.addItem(sns("51000000000000001", "Bob"));
        cache.addItem(sns("51000000000000002", "alice"));
        cache.addItem(sns("51000000000000004", "Bill"));
        FriendListManager friends = new FriendListManager();
        // The rows are read only after refresh has run.
        friends.handleEvent(cache);
        friends.refresh();

        List all = friends.getOnlineFriends();
        List shown = new ArrayList();
        for (Object row : all) {
            if (row instanceof TitleItem) {
                shown.add(((TitleItem) row).title);
            } else if (row instanceof FriendInfo2) {
                shown.add(((FriendInfo2) row).displayName);
            }
        }
        // Sorting ignores case, since plain ordering would put "Bob" before "alice", and each
        // title is an upper-case initial.
        assertEquals("[A, alice, B, Bill, Bob, C, carol]", shown.toString());
        // The strip jumps to the title row of an initial; an initial without friends has none.
        assertEquals("B", ((TitleItem) all.get(friends.countFriendsByType("B", FriendListType.TYPE_LIST_ALL))).title);
        // An initial with no friends gives -1.
        assertEquals(-1, friends.countFriendsByType("D", FriendListType.TYPE_LIST_ALL));
        // Only friends are counted, not titles: 4 of the 7 rows.
        assertEquals(4, friends.countFriends(FriendListType.TYPE_LIST_ALL));
    }

    @Test
    public void aFriendInTheAddressBookShowsOnce() {
        // The country code is needed to compare the different number forms below.
        AppConfig.setCountryCode("+86");
        FriendsCache cache = new FriendsCache();
        SNSFriendsItem bob = sns("51000000000000011", "Bob");
        // A 00-prefixed international form, which must match "13900000011" in the address book
        // under +86 for Bob to show once.
        bob.phoneNum = "008613900000011";
        cache.addItem(bob);
        LocalFriendStore book = new LocalFriendStore();
        for (String[] c : new String[][] {{"Bob Book", "13900000011"}, {"Carl Local", "+8613900000012"}}) {
            AddressBookContact contact = new AddressBookContact();
            contact.name = c[0];
            contact.number = c[1];
            // label is the normalized form of the number.
            contact.label = PhoneNumbers.normalizePhoneNumber(c[1]);
            book.addFriend(contact);
        }
        FriendListManager friends = new FriendListManager();
        friends.handleEvent(cache);
        friends.handleAction(book);
        friends.refresh();

        List shown = new ArrayList();
        for (Object row : friends.getOnlineFriends()) {
            if (row instanceof FriendInfo2) {
                shown.add(((FriendInfo2) row).displayName);
            }
        }
        // Bob shows once, under his app nickname rather than "Bob Book", and Carl, who is only in
        // the address book, is added.
        assertEquals("[Bob, Carl Local]", shown.toString());
    }
}
