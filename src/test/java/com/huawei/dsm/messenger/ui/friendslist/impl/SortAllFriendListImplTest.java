package com.huawei.dsm.messenger.ui.friendslist.impl;

import static org.junit.Assert.assertEquals;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;
import unnamed.FriendInfo2;
import unnamed.SearchOptionItem;

/**
 * The filter of the all-contacts list: a key matches names whatever their case and numbers as
 * typed, each contact shows once, option rows never match, and an empty key restores the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SortAllFriendListImplTest {

    private static FriendInfo2 friend(String id, String name, String number) {
        FriendInfo2 f = new FriendInfo2();
        f.id = id;
        f.displayName = name;
        f.description = number;
        return f;
    }

    @Test
    public void theSearchKeyFiltersTheShownContacts() {
        SortAllFriendListImpl list = new SortAllFriendListImpl(RuntimeEnvironment.getApplication());
        // the list's own read of the user's friends ends on a task thread and would replace the ones
        // given here, as soon as an earlier test in the JVM made that read fast
        AppHelper.getSessionCache().removeDataListener(list);
        FriendInfo2 alice = friend("1", "Alice", "13800000001");
        FriendInfo2 bob = friend("2", "Bob", "13900000002");
        FriendInfo2 alan = friend("3", "ALAN", "13700000003");
        list.friends = new ArrayList(Arrays.asList(new SearchOptionItem(), alice, bob, alan, friend("1", "Alice", "")));

        list.showSearchResult(" aL ");
        assertEquals(Arrays.asList(alice, alan), shown(list));

        list.showSearchResult("1390");
        assertEquals(Arrays.asList(bob), shown(list));

        list.showSearchResult("zz");
        assertEquals(0, shown(list).size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.friend_search_fail),
                ShadowToast.getTextOfLatestToast());

        list.showSearchResult("");
        assertEquals(5, shown(list).size());
    }

    private static List shown(SortAllFriendListImpl list) {
        return SortAllFriendListImpl.getFriendAdapter(list).getItems();
    }
}
