/*
 * A variant of the all-friends list that reports itself as grouped by state, so
 * notifyFriendDataChange also reloads on change type 4. At construction it clears the cache's
 * selection instead of setting a list mode. getFriendListView skips the reload and the mode reset
 * here. Its items come from the data source's getBlacklist, and it uses its own list type and hint
 * suffix.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import unnamed.AppHelper;
import unnamed.FriendListType;

public class SortByStateFriendListImpl
    extends SortAllFriendListImpl
{

    public SortByStateFriendListImpl(Context context) {
        super(context);
    }

    protected void loadFriends() {
        AppHelper.getSessionCache().clearSelection();
    }

    /**
     * Left empty, so getFriendListView here only pushes the last loaded list into the adapter.
     */
    protected void handleDataChange(int mode) {
        // do nothing
    }

    public boolean isGroupedByState() {

        return true;
    }

    protected void loadFriendList() {
        // Online friends grouped by source, then all friends indexed by initial.
        friends = AppHelper.getSessionCache().getFriendDataSource().
            getBlacklist();
    }

    public FriendListType getFriendListViewType() {

        return FriendListType.TYPE_LIST_ONLINE_OFFLINE;
    }

    public String getHintCountText() {
        return DsmApp.getContext().getString(R.string.friend_hint_left)
            + getHintCount()
            + DsmApp.getContext().getString(R.string.friend_hint_right2);
    }

}
