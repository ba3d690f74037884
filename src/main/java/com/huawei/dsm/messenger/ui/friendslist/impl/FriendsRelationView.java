/*
 * Shows one relation list for a user and pages it in from the server 25 items at a time. The list
 * is a friend's friends, fans or concerns, or the viewer's own fans or concerns, chosen by
 * operateIndex. getRelationView records which relation and whose; updateRelationView then supplies
 * shared maps of loaded lists and totals keyed by operateIndex. A missing list starts a load of
 * page 1, and a cached list is shown at once. When scrolling stops at the last row and fewer items
 * are loaded than the total, the next page is loaded. Loads run as async tasks, and the static
 * accessors give the task and the main-looper handler access to this view's state, including the
 * loading flag.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.dsm.messenger.logic.model.FriendsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AttentionListAdapter;
import unnamed.DialogCallback;
import unnamed.FriendHelper;
import unnamed.RelationHandler;
import unnamed.RelationLoadTask;
import unnamed.RelationViewProvider;
import unnamed.TaskManager;
import unnamed.UrlConstants;

public class FriendsRelationView
    extends ListView
    implements RelationViewProvider,
    AdapterView.OnItemClickListener,
    AbsListView.OnScrollListener
{
    /**
     * Used both in the request query and to work out the next page number.
     */
    private static int pageSize = 25;

    /**
     * Evaluates to "&itemcount=25&pageno=" and is built once, when the class loads.
     */
    private static String pageQuery = "&itemcount=" + pageSize + "&pageno=";

    private AttentionListAdapter relationAdapter;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    private Handler messageHandler = new RelationHandler(this,
        Looper.getMainLooper());

    private DialogCallback dataCallback;

    /**
     * Lists already loaded for each relation index; it comes from updateRelationView and is read
     * when deciding whether to page.
     */
    private Map relationMap;

    private List items = new ArrayList();

    /**
     * Values 1 to 5 select the relation; while it is -1, buildUrl and resolveRelationType both
     * return null.
     */
    private int operateIndex = -1;

    private Map countMap;

    private String uid;

    private String viewerId;

    /**
     * Set when a load starts, and while it is set, scrolling does not start another load; only the
     * static setLoading clears it.
     */
    private boolean loading;

    /**
     * Static accessors for the load task, request and handler built with this view.
     */
    public static int getOperateIndex(FriendsRelationView view) {
        return view.operateIndex;
    }

    public static String getUrl(FriendsRelationView view, int pageIndex) {
        return view.buildUrl(pageIndex);
    }

    public static String getRelationType(FriendsRelationView view) {
        return view.resolveRelationType();
    }

    public static List getItems(FriendsRelationView view) {
        return view.items;
    }

    public static void setItems(FriendsRelationView view, List items) {
        view.items = items;
    }

    public static Map getRelationMap(FriendsRelationView view) {
        return view.relationMap;
    }

    public static Map getCountMap(FriendsRelationView view) {
        return view.countMap;
    }

    public static Handler getMessageHandler(FriendsRelationView view) {
        return view.messageHandler;
    }

    public static AttentionListAdapter getRelationAdapter(FriendsRelationView view) {
        return view.relationAdapter;
    }

    public static DialogCallback getDataCallback(FriendsRelationView view) {
        return view.dataCallback;
    }

    public static void setLoading(FriendsRelationView view, boolean loading) {
        view.loading = loading;
    }

    public FriendsRelationView(Context context) {
        super(context);
        setCacheColorHint(0);
        setScrollbarFadingEnabled(true);
        setOnItemClickListener(this);
        setDividerHeight(0);
        setFastScrollEnabled(true);
        setLayoutParams(new AbsListView.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        relationAdapter = new AttentionListAdapter();
        setAdapter(relationAdapter);
        setOnScrollListener(this);
    }

    /**
     * Example: operateIndex 3 and page 2 give the friend-of-friends base followed by
     * "uid=…&viewerID=…&itemcount=25&pageno=2". Cases 4 and 5 insert "?" after their base URL; the
     * other cases append directly. Any other index returns null.
     */
    private String buildUrl(int pageIndex) {
        String url = null;
        switch (operateIndex) {

            // 好友的好友
            case 3: {
                url = UrlConstants.getFriendOfFriendsInfoUrl + "uid=" + uid
                    + "&viewerID=" + viewerId + pageQuery + pageIndex;
                break;
            }

            // 好友的粉丝
            case 1: {
                url = UrlConstants.getFriendFansInfoUrl + "uid=" + uid
                    + "&viewerID=" + viewerId + pageQuery + pageIndex;
                break;
            }

            // 我的粉丝
            case 5: {
                url = UrlConstants.getMineFansInfoUrl + "?" + "uid=" + uid
                    + "&viewerID=" + viewerId + pageQuery + pageIndex;
                break;
            }

            // 好友的关注
            case 2: {
                url = UrlConstants.getFriendConcernInfoUrl + "uid=" + uid
                    + "&viewerID=" + viewerId + pageQuery + pageIndex;
                break;
            }

            // 我的关注
            case 4: {
                url = UrlConstants.getMineConcernInfoUrl + "?" + "uid=" + uid
                    + "&viewerID=" + viewerId + pageQuery + pageIndex;
                break;
            }

            default:
                break;
        }

        return url;
    }

    /**
     * Groups the five relation indexes into three type names; any other index gives null.
     */
    private String resolveRelationType() {
        String type;

        switch (operateIndex) {
            case 4:
            case 2: {
                type = "concern";
                break;
            }

            case 3:
                type = "friend";
                break;

            case 5:
            case 1: {
                type = "fans";
                break;
            }

            default:
                type = null;
                break;
        }

        return type;
    }

    @Override
    public View getRelationView(int relationType, String friendId, String loginId) {
        // Only records the parameters; nothing is loaded until updateRelationView runs.
        operateIndex = relationType;
        uid = friendId;
        viewerId = loginId;
        // A view can have only one parent, so it is detached here so that the caller can add it
        // elsewhere.
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    private void loadPage(int page) {
        // Set before the task is queued, so a scroll event arriving meanwhile cannot start a
        // second load.
        loading = true;
        if (null != dataCallback) {
            dataCallback.onOpen();
            dataCallback.onClose();
        }

        RelationLoadTask simpleTask = new RelationLoadTask(this, null);
        // The page number reaches the task through a static setter before the task runs.
        RelationLoadTask.setRequestedPage(simpleTask, page);

        TaskManager.getInstance().runAsync(simpleTask);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        // Positions index items directly, and taps outside the list's range are ignored.
        if ((null == items) || (position < 0) || (position >= items.size())) {
            return;
        }

        FriendsInfo mdata = (FriendsInfo) items.get(position);
        FriendHelper.showFriendDetails(mdata.UID, -1L);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when the scroll comes to rest, no load is in progress and the last row is
        // visible.
        if (!loading && OnScrollListener.SCROLL_STATE_IDLE == scrollState
            && (view.getLastVisiblePosition() == view.getCount() - 1)) {
            Integer totalCount = (Integer) countMap.get(operateIndex);
            // Without a known total, or with no list loaded yet, there is nothing to compare
            // against, so no page is requested.
            if (null == totalCount) {
                return;
            }

            List lis = (List) relationMap.get(operateIndex);
            int curCount = 0;

            if (null == lis || lis.isEmpty()) {
                return;
            }
            curCount = lis.size();
            // Example: 50 of 60 loaded gives page 50 / 25 + 1 = 3; 60 of 60 loads nothing.
            if (curCount < totalCount) {
                // 加载更多
                int page = curCount / pageSize + 1;
                loadPage(page);
            }
        }

    }

    public void setOperateIndex(int operateIndex){
        this.operateIndex = operateIndex;
    }
    
    @Override
    public void updateRelationView(Map relationMap, Map countMap,
        DialogCallback dataCallback) {

        this.relationMap = relationMap;
        this.countMap = countMap;
        this.dataCallback = dataCallback;

        // The lookup uses operateIndex, so getRelationView must have set it first.
        List lis = (List) relationMap.get(operateIndex);
        if (lis == null) {
            // With nothing cached for this relation, page 1 is fetched and the task fills in the
            // state through the static accessors.
            loadPage(1);
            return;
        } else {
            if (null != dataCallback) {
                dataCallback.onOpen();
            }

            // Keeps the map's own list rather than a copy, so items and the map entry are the same
            // object.
            items = lis;

            relationAdapter.setItems(items);
        }

    }
}
