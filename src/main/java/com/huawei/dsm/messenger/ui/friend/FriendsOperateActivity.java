/*
 * Hosts the friend panel with five tabs: attention, fans, trends, friends and topics. Each tab
 * index 0–4 serves both as a switch constant and as the position in the button id, label and icon
 * arrays, so those arrays must stay in that order. onCreate opens the tab given by the
 * "activityId" extra through switchTab, and later taps go through onClick. Both end in show
 * methods that set the title from the nickname, restyle the buttons and replace the content
 * container's children. Relation tabs get their list from the RelationViewProvider, trends from a
 * TrendsAdapter in a pull-to-refresh list, and topics from a TopicAdapter filled by an async
 * TrendsLoadTask.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.PullRefreshListView;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.CloseActivitiesClickListener;
import unnamed.DialogCallback;
import unnamed.KeyValueStore;
import unnamed.FriendTrendsLoadMoreClickListener;
import unnamed.LoadStateListener;
import unnamed.OperateMessageHandler;
import unnamed.PullListener;
import unnamed.RefreshListener;
import unnamed.RelationViewProvider;
import unnamed.FriendsRefreshClickListener;
import unnamed.TaskListener;
import unnamed.TaskManager;
import unnamed.TopicAdapter;
import unnamed.FriendTopicItemClickListener;
import unnamed.TrendsAdapter;
import unnamed.TrendsDataAccessor;
import unnamed.FriendTrendsLoadListener;
import unnamed.TrendsLoadTask;

/**
 * This class is the <b>Main Friend</b> UI panel. which have
 * 
 *          <li><p> trends blog</p></li>
 *          <li><p> my fans</p></li>
 *          <li><p> my attentions</p></li>
 *          <li><p> my friends</p></li>
 *          <li><p> topic friends</p></li>
 * 
 */
public class FriendsOperateActivity extends AppStoreActivity implements
        View.OnClickListener {
    /** my attention */
    public static final int FRIEND_ATTENTION = 0;
    /** my fans */
    public static final int FRIEND_FANS = 1;
    /** my trend blog */
    public static final int FRIEND_DYNAMIC = 2;
    /** my friends */
    public static final int FRIEND_FRIEND = 3;
    /** topic friends */
    public static final int FRIEND_TOPIC = 4;
    
    /** show this page title */
    private TextView titleView;
    /** back and refresh buttons */
    private ImageView backButton, refreshButton;

    /** show load data container */
    private RelativeLayout contentContainer;
    /** tab whose current selected */
    private int currentTab;
    /** tab bar button ids */
    private int[] tabButtonIds = { R.id.attention, R.id.fans, R.id.dynamic,
            R.id.friend, R.id.topic };
    /** the tab button label ids */
    private int[] tabTitleIds = { R.string.friends_attention_2,
            R.string.friends_fans_2, R.string.friends_trends_2,
            R.string.friends_friends_2, R.string.friends_topic_2 };
    /** the tab buttons' image when this tab showed */
    private int[] tabSelectedIcons = { R.drawable.friend_nav_attention_s,
            R.drawable.friend_nav_fans_s, R.drawable.square_s,
            R.drawable.friends_s, R.drawable.friend_nav_topic_s };
    /** the tab buttons' image when this tab hide */
    private int[] tabNormalIcons = { R.drawable.friend_nav_attention,
            R.drawable.friend_nav_fans, R.drawable.square, R.drawable.friends,
            R.drawable.friend_nav_topic };
    private Context context;
    /** The current user's nick name */
    private String nickname;
    /** The call number of current user */
    private String phoneNumber;
    /** the button bar at friend main panel */
    private Button[] tabButtons;

    /**
     * Passed to updateRelationView together with listController each time a relation tab is shown,
     * and exposed to other classes through static getters.
     */
    private Map relationMapFirst = new HashMap();
    private Map relationMapSecond = new HashMap();
    /**
     * Relation code of the shown tab: 2 for attention, 1 for fans, 3 for friends, and -1 for
     * trends and topics.
     */
    private int selectedRelation = -1;
    /** load-more footer of the blog list */
    private LinearLayout moreContainer; 
    /** text view of the load-more footer */
    private TextView moreTextView;

    /**
     * Only read and written through the static getCurrentPage and setCurrentPage helpers.
     */
    private int currentPage;

    /**
     * Created lazily by loadTopics and kept for the activity's life so that reattachTopicList can
     * show it again.
     */
    private ListView topicListView;

    /**
     * Filled elsewhere through getTopicItems. A non-empty list lets onClick skip a reload, and
     * switchTab clears it.
     */
    private List topicItems = new ArrayList();

    /**
     * One-based page of topics to request next; nextTopicPage hands out the current value and
     * advances it.
     */
    private int topicPage = 1;

    /**
     * Closed before a relation or topic view is shown and opened again in onDestroy. It is also
     * handed to the relation provider and the trends adapter.
     */
    private DialogCallback listController;

    /** loading indicator */
    private RotateImageView loadingImage;

    /**
     * Null until the trends tab is first shown; switchTab and refeashBlogList test for that.
     */
    private TrendsAdapter blogAdapter;

    private TopicAdapter topicAdapter;

    /**
     * Recreated by every addToViewGroup call, so the static getter returns the latest list.
     */
    private PullRefreshListView blogList;

    public HashMap mTrendsDataMap = new HashMap();

    /**
     * Top padding in pixels that pushes the tab text below the icon: density 1.5 gives 49, because
     * the cast truncates 49.5.
     */
    public int mButtonTextTopPadding = (int) (33.0F * AppConfig.density);

    private Handler handler = new OperateMessageHandler(
            this);

    private TaskListener trendsCallback = new FriendTrendsLoadListener(
            this);

    private View.OnClickListener backClickListener = new CloseActivitiesClickListener(
            this);

    KeyValueStore blogCallback = new TrendsDataAccessor(this);

    private View.OnClickListener refreshClickListener = new FriendsRefreshClickListener(
            this);

    private PullListener refreshListener = new RefreshListener(this);

    private void initViews() {

        contentContainer = (RelativeLayout) findViewById(R.id.odp);
        titleView = (TextView) findViewById(R.id.attention_title);

        backButton = (ImageView) findViewById(R.id.backhome);
        backButton.setOnClickListener(backClickListener);
        refreshButton = (ImageView) findViewById(R.id.friends_operate_refresh);
        refreshButton.setOnClickListener(refreshClickListener);
        loadingImage = (RotateImageView) findViewById(R.id.waitting_img);

        // The count of 5 matches the length of every tab array, so adding a tab means changing
        // these loops too.
        tabButtons = new Button[5];
        for (int i = 0; i < 5; ++i) {
            Button btn = (Button) findViewById(tabButtonIds[i]);
            btn.setOnClickListener(this);
            btn.setPadding(0, mButtonTextTopPadding, 0, 0);
            btn.setTextColor(Color.GRAY);
            btn.setTextSize(11.5f);

            tabButtons[i] = btn;

        }

        // Created after the buttons; listController stays null until initViews runs, and switchTab
        // depends on it.
        listController = new LoadStateListener(this);
    }

    /**
     * Unlike onClick, this reuses a built trends adapter by reloading its first page. It always
     * restarts topics from page 1 with an empty item list.
     */
    private void switchTab(int tabId) {
        switch (tabId) {
        case FRIEND_ATTENTION:
            showAttentionView();
            break;
        case FRIEND_FANS:
            showFansView();
            break;
        case FRIEND_DYNAMIC:
            if (blogAdapter != null) {
                blogAdapter.reloadFirstPage();
            } else {
                showTrendView();
            }
            break;
        case FRIEND_FRIEND:
            showFriendsView();
            break;
        case FRIEND_TOPIC:
            topicPage = 1;
            topicItems.clear();
            loadTopics();
            break;
        default:
            break;
        }
    }

    /**
     * The selected tab gets its highlighted icon and white text, and every other tab gets the
     * normal icon and gray text.
     */
    private void updateTabStyles(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                tabButtons[i].setBackgroundResource(tabSelectedIcons[i]);
                tabButtons[i].setTextColor(Color.WHITE);
            } else {
                tabButtons[i].setBackgroundResource(tabNormalIcons[i]);
                tabButtons[i].setTextColor(Color.GRAY);
            }
        }
    }

    private void refreshTabTitles() {
        for (int i = 0; i < 5; ++i) {
            tabButtons[i].setText(tabTitleIds[i]);
        }
    }

    /**
     * Shows the topic list already built, without a new request. The list is detached from any
     * former parent first, because a view can have only one parent.
     */
    private void reattachTopicList() {
        selectedRelation = -1;
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_topic_title));

        updateTabStyles(FRIEND_TOPIC);
        if (topicListView != null) {
            if (topicListView.getParent() != null) {
                ((ViewGroup) topicListView.getParent()).removeView(topicListView);
            }
            contentContainer.removeAllViews();
            contentContainer.addView(topicListView);
        }
    }

    /**
     * Rebuilds the trends list from scratch through addToViewGroup, which creates a new adapter
     * each time.
     */
    private void showTrendView() {

        selectedRelation = -1;
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_trend_title));

        updateTabStyles(FRIEND_DYNAMIC);
        contentContainer.removeAllViews();

        addToViewGroup(contentContainer);

    }

    /**
     * The list view and adapter are inflated once and reused. Each call reattaches the list,
     * re-registers the item listener and starts a TrendsLoadTask in the background.
     */
    private void loadTopics() {

        selectedRelation = -1;
        listController.onClose();
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_topic_title));

        updateTabStyles(FRIEND_TOPIC);
        contentContainer.removeAllViews();

        if (topicListView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup topicView = (ViewGroup) inflater.inflate(
                    R.layout.topic_listview, null);
            topicListView = (ListView) topicView
                    .findViewById(R.id.topic_listview);
            topicAdapter = new TopicAdapter();
            topicListView.setAdapter(topicAdapter);
        }
        if (topicListView.getParent() != null) {
            ((ViewGroup) topicListView.getParent()).removeView(topicListView);
        }
        contentContainer.addView(topicListView);

        topicListView.setOnItemClickListener(new FriendTopicItemClickListener(this));

        TaskManager.getInstance().runAsync(new TrendsLoadTask(this, null));
    }

    private void showAttentionView() {
        listController.onClose();
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_attention_title));

        updateTabStyles(FRIEND_ATTENTION);
        contentContainer.removeAllViews();

        RelationViewProvider client = AppHelper
                .getClient();

        // Each relation view follows the same order: fetch the view for the code, record the code
        // in selectedRelation, refresh the view with the two maps, then add it.
        View list = client.getRelationView(2, phoneNumber, AppConfig.currentAccount);
        selectedRelation = 2;
        client.updateRelationView(relationMapFirst, relationMapSecond,
                listController);
        contentContainer.addView(list);

    }

    private void showFansView() {
        listController.onClose();
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_fan_title));

        updateTabStyles(FRIEND_FANS);
        contentContainer.removeAllViews();

        RelationViewProvider client = AppHelper
                .getClient();
        View list = client.getRelationView(1, phoneNumber, AppConfig.currentAccount);
        selectedRelation = 1;
        client.updateRelationView(relationMapFirst, relationMapSecond,
                listController);
        contentContainer.addView(list);

    }

    private void showFriendsView() {
        listController.onClose();
        titleView.setText(nickname);
        titleView.append(getText(R.string.friends_friend_title));

        updateTabStyles(FRIEND_FRIEND);
        contentContainer.removeAllViews();

        RelationViewProvider client = AppHelper
                .getClient();

        View list = client.getRelationView(3, phoneNumber, AppConfig.currentAccount);
        selectedRelation = 3;
        client.updateRelationView(relationMapFirst, relationMapSecond,
                listController);
        contentContainer.addView(list);

    }

    /**
     * Returns false and does nothing when container is null. Otherwise it inflates a fresh blog
     * list and load-more footer, replaces blogAdapter, and wires the footer click and the pull
     * refresh.
     */
    public boolean addToViewGroup(ViewGroup container) {
        boolean result = false;
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View blogView = inflater.inflate(R.layout.friends_blog_list, null);
            if (blogView != null && blogView.getParent() != null) {
                ((ViewGroup) blogView.getParent()).removeAllViews();
            }
            container.addView(blogView);

            // create footerView
            moreContainer = (LinearLayout) inflater.inflate(
                    R.layout.get_more_layout, null);
            moreTextView = (TextView) moreContainer
                    .findViewById(R.id.get_more_trend);

            blogList = (PullRefreshListView) blogView
                    .findViewById(R.id.blog_list);
            blogList.setCacheColorHint(0);
            blogAdapter = new TrendsAdapter(inflater, 2,
                    phoneNumber, listController, trendsCallback, blogCallback);
            blogAdapter.setResultHandler(handler);

            moreTextView.setText(R.string.get_more_trends);
            moreContainer.setOnClickListener(new FriendTrendsLoadMoreClickListener(this));

            // The footer is added before setAdapter, which older ListView versions require.
            blogList.addFooterView(moreContainer);
            blogList.setAdapter(blogAdapter);

            blogList.setOnRefreshListener(refreshListener);

            result = true;
        }
        return result;
    }

    /**
     * Records the tapped tab in currentTab before showing it. The topic tab reuses loaded items
     * when there are any and loads them otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.attention:
            currentTab = FRIEND_ATTENTION;
            showAttentionView();
            break;
        case R.id.fans:
            currentTab = FRIEND_FANS;
            showFansView();
            break;
        case R.id.dynamic:
            currentTab = FRIEND_DYNAMIC;
            showTrendView();
            break;
        case R.id.friend:
            currentTab = FRIEND_FRIEND;
            showFriendsView();
            break;
        case R.id.topic:
            currentTab = FRIEND_TOPIC;
            if (topicItems.size() > 0) {
                reattachTopicList();
            } else {
                loadTopics();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set first because loadTopics inflates its list with this context.
        context = this;
        // requestWindowFeature must run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friends_attention);

        initViews();

        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        phoneNumber = intent.getStringExtra("phonenum");
        if (intent != null) {
            // The tab index defaults to 0, the attention tab. An out-of-range value matches no
            // case in switchTab and shows nothing.
            currentTab = intent.getIntExtra("activityId", 0);
            switchTab(currentTab);
        }
    }

    @Override
    protected void onDestroy() {
        if (listController != null) {
            // Reopens listController, undoing the onClose calls made by the tab views.
            listController.onOpen();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the tab labels each time the activity returns to the foreground.
        refreshTabTitles();
    }

    // \u91cd\u65b0\u83b7\u53d6\u52a8\u6001\u6570\u636e
    public void refeashBlogList() {
        // Reloads the first page only when the trends view has already been built.
        if (blogAdapter != null) {
            blogAdapter.reloadFirstPage();
        }
    }

    public static List getTopicItems(FriendsOperateActivity activity) {
        return activity.topicItems;
    }

    public static void callSwitchTab(FriendsOperateActivity activity, int tabId) {
        activity.switchTab(tabId);
    }

    public static int getCurrentPage(FriendsOperateActivity activity) {
        return activity.currentPage;
    }

    public static int setCurrentPage(FriendsOperateActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    /** returns the current topic page, then advances it */
    public static int nextTopicPage(FriendsOperateActivity activity) {
        // Post-increment, so with topicPage at 1 this returns 1 and leaves 2.
        return activity.topicPage++;
    }

    public static TopicAdapter getTopicAdapter(FriendsOperateActivity activity) {
        return activity.topicAdapter;
    }

    public static RotateImageView getLoadingImage(FriendsOperateActivity activity) {
        return activity.loadingImage;
    }

    public static ImageView getRefreshButton(FriendsOperateActivity activity) {
        return activity.refreshButton;
    }

    public static PullRefreshListView getBlogList(FriendsOperateActivity activity) {
        return activity.blogList;
    }

    public static LinearLayout getMoreContainer(FriendsOperateActivity activity) {
        return activity.moreContainer;
    }

    public static TextView getMoreTextView(FriendsOperateActivity activity) {
        return activity.moreTextView;
    }

    public static Handler getHandler(FriendsOperateActivity activity) {
        return activity.handler;
    }

    public static int getSelectedRelation(FriendsOperateActivity activity) {
        return activity.selectedRelation;
    }

    public static Map getRelationMapFirst(FriendsOperateActivity activity) {
        return activity.relationMapFirst;
    }

    public static Map getRelationMapSecond(FriendsOperateActivity activity) {
        return activity.relationMapSecond;
    }

    public static int getCurrentTab(FriendsOperateActivity activity) {
        return activity.currentTab;
    }

    public static Context getActivityContext(FriendsOperateActivity activity) {
        return activity.context;
    }

    public static void callLoadTopics(FriendsOperateActivity activity) {
        activity.loadTopics();
    }

    public static TrendsAdapter getBlogAdapter(FriendsOperateActivity activity) {
        return activity.blogAdapter;
    }

    public static String getPhoneNumber(FriendsOperateActivity activity) {
        return activity.phoneNumber;
    }

    public static int getTopicPage(FriendsOperateActivity activity) {
        return activity.topicPage;
    }

    public static DialogCallback getListController(FriendsOperateActivity activity) {
        return activity.listController;
    }
}
