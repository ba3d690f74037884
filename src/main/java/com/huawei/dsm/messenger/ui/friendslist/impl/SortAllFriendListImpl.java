/*
 * A list of all friends, filled from the session cache, that handles taps, long presses, search
 * filtering and index jumps. It registers itself as a data listener when built. Each change notice
 * may reload the friend list and is then passed to a handler by change type; the handler can push
 * the list into the adapter through the static accessors. getFriendListView sets the selection
 * mode, reloads the data and returns the list wrapped in the fast-scroll wrapper, with this list
 * as the wrapper's IndexScroller. Subclasses change the data source and behaviour by overriding
 * the protected load hooks, isGroupedByState and the type and hint methods. destroy unregisters
 * the listener and drops every reference.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppHelper;
import unnamed.FriendDataListener;
import unnamed.FriendInfo2;
import unnamed.FriendItemListener;
import unnamed.FriendListType;
import unnamed.FriendListView;
import unnamed.FriendPageController;
import unnamed.FriendsListAdapter;
import unnamed.SearchItem;
import unnamed.SearchOptionItem;
import unnamed.SelectAllOption;
import unnamed.SelectMode;
import unnamed.SortAllFriendListHandler;
import unnamed.UiSettings;

public class SortAllFriendListImpl
    extends ListView
    implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    FriendDataListener,
    FriendListView
{

    private FriendsListAdapter friendAdapter;

    /**
     * The current unfiltered list; search filters from it, and refreshAdapterData restores it to
     * the adapter.
     */
    protected List friends;

    private FriendItemListener friendListener;

    /**
     * destroy sets this to null, so change notices that arrive afterwards are not posted.
     */
    private Handler dataHandler = new SortAllFriendListHandler(this);

    private FriendListFastScrollWarper fastScrollWarper;

    /**
     * Static accessors for the handler built with this list.
     */
    public static FriendsListAdapter getFriendAdapter(SortAllFriendListImpl list) {
        return list.friendAdapter;
    }

    public static void refreshFriends(SortAllFriendListImpl list) {
        list.refreshAdapterData();
    }

    public SortAllFriendListImpl(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Built once per list and reused by every call to getFriendListView.
        fastScrollWarper = new FriendListFastScrollWarper(DsmApp.getContext());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setCacheColorHint(0);
        setLayoutParams(new AbsListView.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setDividerHeight(0);
        this.friendAdapter = new FriendsListAdapter();
        friendAdapter.setListener(this);
        setAdapter(friendAdapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);

        // After this the cache holds a reference to this list until destroy removes it.
        AppHelper.getSessionCache().addDataListener(this);

        // This runs from the constructor, so a subclass override of loadFriends runs before the
        // subclass's own constructor body does.
        loadFriends();
    }

    private void refreshAdapterData() {
        // friends is null before the first load and after destroy; the adapter is null after
        // destroy.
        if (null != this.friends && null != this.friendAdapter) {
            friendAdapter.setItems(this.friends);
        }
    }

    protected void loadFriends() {
        AppHelper.getSessionCache().setListMode(3);
    }

    protected void handleDataChange(int mode) {
        // Reloads first, then resets the cache's list mode to 0, but only if the cache reports the
        // given mode as enabled.
        loadFriendList();

        FriendPageController ctrl = AppHelper.getSessionCache();

        if (ctrl.isModeEnabled(mode)) {
            ctrl.setListMode(0);
        }
    }

    public boolean isGroupedByState() {
        return false;
    }

    protected void loadFriendList() {
        // The A-Z list of all friends, with the extension items first.
        friends = AppHelper.getSessionCache().getFriendDataSource().
            getOnlineFriends();
    }

    public void destroy() {
        setOnItemClickListener(null);
        AppHelper.getSessionCache().removeDataListener(this);
        dataHandler = null;
        setAdapter(null);
        if (null != friendAdapter) {
            friendAdapter.clear();
            friendAdapter = null;
        }
        if (null != friends) {
            friends.clear();
            friends = null;
        }

        friendListener = null;
    }

    public View getFriendListView(SelectMode selectMode, int mode,
        FriendItemListener lis) {
        friendListener = lis;

        // Order matters: the mode is set and the data reloaded before the list is pushed into the
        // adapter and the view is handed out.
        setStyle(selectMode);
        handleDataChange(mode);

        refreshAdapterData();

        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup outerView = null;
        if (null != fastScrollWarper) {
            // This list is both the content and the IndexScroller, so touches on the strip call
            // scrolltoIndex and scrolltoIndexByKey here.
            fastScrollWarper.attachList(this, this);
            outerView = fastScrollWarper;
            // The wrapper is detached from any earlier parent so the caller can add it again.
            if (null != outerView.getParent()) {
                ((ViewGroup) outerView.getParent()).removeView(outerView);
            }

            return outerView;
        } else {
            return this;
        }

    }

    public FriendListType getFriendListViewType() {
        return FriendListType.TYPE_LIST_ALL;
    }

    public int getHintCount() {
        return AppHelper.getSessionCache().getFriendDataSource().
            countFriends(getFriendListViewType());
    }

    public String getHintCountText() {
        return DsmApp.getContext().getString(R.string.friend_hint_left)
            + getHintCount()
            + DsmApp.getContext().getString(R.string.friend_hint_right);
    }

    public List makeSelect(List selecteds) {
        return friendAdapter.selectFromList(selecteds);
    }

    public List makeSelect(SelectAllOption option) {
        return friendAdapter.getSelectedFriends(option);
    }

    public void notifyFriendDataChange(int type) {
        // Type 1 always reloads the list, and type 4 reloads it only when the list is grouped by
        // state; every type, including these two, is then sent to the handler.
        if (1 == type) {
            loadFriendList();
        }

        if (isGroupedByState() && 4 == type) {
            loadFriendList();
        }

        if (dataHandler != null) {
            dataHandler.sendEmptyMessage(type);
        }
    }

    public void onItemClick(AdapterView parent, View view, int position,
        long id) {
        if (AdapterView.INVALID_POSITION == position) {
            return;
        }

        List lis = friendAdapter.getItems();
        if (null == lis) {
            return;
        }

        if (position >= lis.size()) {
            return;
        }

        SearchItem item = (SearchItem) lis.get(position);

        // Type 2 rows are option entries that run their own action, and type 1 rows are friends;
        // any other type is ignored.
        switch (item.getItemType()) {
            case 2: {
                SearchOptionItem option = (SearchOptionItem) item;
                option.performAction();
                break;
            }

            case 1: {
                FriendInfo2 info = (FriendInfo2) item;
                // Outside the default mode, a tap toggles the item's blocked flag and redraws the
                // list before the listener is told.
                if (!friendAdapter.isDefaultMode()) { // select mode
                    info.blocked = !info.blocked;
                    friendAdapter.notifyDataSetChanged();
                }
                friendListener.onFriendItemClick(info);
                break;
            }

            default:
                break;
        }
    }

    public boolean onItemLongClick(AdapterView parent, View view,
        int position, long id) {

        // Long presses count only in the default mode and only on friend rows; returning false
        // leaves the event unconsumed.
        if (!friendAdapter.isDefaultMode() || AdapterView.INVALID_POSITION == position) {
            return false;
        }

        List lis = friendAdapter.getItems();
        if (null == lis) {
            return false;
        }

        if (position >= lis.size()) {
            return false;
        }

        SearchItem item = (SearchItem) lis.get(position);

        if (1 == item.getItemType()) {
            friendListener.onFriendItemLongClick((FriendInfo2) item);
            return true;
        } else {
            return false;
        }
    }

    public void scrolltoIndex(int index) {
        setSelection(index);
    }

    public void scrolltoIndexByKey(String key) {

        // The value returned for the key is used as the row to select, and -1 leaves the list
        // where it is.
        int index = AppHelper.getSessionCache().getFriendDataSource()
            .countFriendsByType(key, getFriendListViewType());
        if (index != -1) {
            setSelection(index);
        }
    }

    public void setStyle(SelectMode mode) {

        friendAdapter.setMode(mode);
        // Unlike invalidate, postInvalidate can be called from any thread.
        postInvalidate();

    }

    public void showSearchResult(String key) {
        if (null == key) {
            return;
        }

        // With no friends loaded, the query is ignored and the adapter is left as it is.
        if (null != friends) {
            // The query is trimmed and lower-cased before matching, and a blank query restores the
            // full list.
            key = key.trim().toLowerCase();
            if (key.length() > 0) {
                List filtered = new ArrayList();
                Iterator iter = friends.iterator();

                while (iter.hasNext()) {
                    SearchItem item = (SearchItem) iter.next();
                    // The contains check keeps an item that appears twice in friends from showing
                    // up twice; it scans the filtered list once per item.
                    if (item.matches(key) && !filtered.contains(item)) {
                        filtered.add(item);
                    }
                }

                if (0 == filtered.size()) {
                    // An empty result still replaces the adapter's contents, so the toast appears
                    // over an empty list.
                    UiSettings.showToast(R.string.friend_search_fail);
                }

                friendAdapter.setItems(filtered);
            } else {
                refreshAdapterData();
            }
        }
    }
}
