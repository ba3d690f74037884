/*
 * Builds the content of one profile tab inside the activity's container, based on the tag of the
 * tapped tab button. onClick stores the tag as the current tab and calls showTab. showTab picks
 * one of three kinds of view: a relation view from the client for the attention and fans tabs, a
 * topic list, or a pull-to-refresh trends list with a get-more footer. It also points the shared
 * refresh button at a listener for that tab. The handler, load listener and pull listener made in
 * the constructor share this object's footer and adapter fields, so they act on whatever the
 * latest showTab built.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;
import com.huawei.dsm.messenger.ui.trends.FocusListView;
import com.huawei.dsm.messenger.ui.trends.PullRefreshListView;

/**
 * The package-visible fields are read by TrendsHandler, TrendsLoadListener and
 * TrendsRefreshListener. footerView, footerText and adapter are set only on the trends-list tabs.
 */
public class TrendsTabView extends TabClickListener {
    LinearLayout footerView;
    TextView footerText;
    TrendsAdapter adapter;
    Handler handler;
    ViewGroup container;
    DialogCallback callback;
    private TaskListener adapterListener;
    private PullListener refreshListener;
    private KeyValueStore dataStore;

    private String currentTab;


    private ImageView refreshButton;

    /**
     * The handler is created here, so it delivers messages on the thread that builds this view.
     * The tab listeners build it on the UI thread, which is why the footer is updated there.
     */
    private TrendsTabView(Drawable drawable) {
        super(drawable, null);
        this.handler = new TrendsHandler(this);
        this.adapterListener = new TrendsLoadListener(this);
        this.refreshListener = new TrendsRefreshListener(this);
    }

    /**
     * container, callback and refreshButton are used without null checks in showTab and onClick,
     * so they must be non-null.
     */
    public TrendsTabView(Drawable drawable, ViewGroup container, DialogCallback callback, KeyValueStore dataStore,
            ImageView refreshButton) {
        this(drawable);
        this.container = container;
        this.callback = callback;
        this.dataStore = dataStore;
        this.refreshButton = refreshButton;
    }

    // Builds the content for the current tab; the argument itself is not consulted.
    public void showTab(String tag) {
        // The shared list view and the adapter are cleared first, so a relation or topic tab
        // leaves them null. The null checks in TrendsHandler, RefreshButtonHandler and
        // TrendsRefreshListener rely on this.
        this.container.removeAllViews();
        MyProfileFunctionActivity.setListView((PullRefreshListView) null);
        this.adapter = null;
        View v;
        // A null currentTab matches none of the URL constants and falls through to the last
        // branch.
        if (UrlConstants.getMineConcernInfoUrl.equals(this.currentTab)) {
            RelationViewProvider relationViewProvider = AppHelper.getClient();
            // The attention tab asks the client for relation view 4, with the current user as both
            // arguments. The fans tab below asks for view 5. Both are then given the activity's
            // cached trends and mentions.
            v = relationViewProvider.getRelationView(4, AppConfig.userId, AppConfig.userId);
            relationViewProvider.updateRelationView(MyProfileFunctionActivity.getCachedTrends(),
                    MyProfileFunctionActivity.getCachedMentions(), this.callback);
            this.refreshButton.setOnClickListener(new RelationSlot4ClickListener(this));
        }
        else if (UrlConstants.getMineFansInfoUrl.equals(this.currentTab)) {
            RelationViewProvider relationViewProvider = AppHelper.getClient();
            v = relationViewProvider.getRelationView(5, AppConfig.userId, AppConfig.userId);
            relationViewProvider.updateRelationView(MyProfileFunctionActivity.getCachedTrends(),
                    MyProfileFunctionActivity.getCachedMentions(), this.callback);
            this.refreshButton.setOnClickListener(new RelationSlot5ClickListener(this));
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(this.container.getContext());
            if (UrlConstants.showMineTopicPageUrl.equals(this.currentTab)) {
                // For the topic tab, a FocusListView is created with the same divider as the
                // trends lists and a cache colour hint of 0. The refresh button then delegates to
                // the topic adapter.
                FocusListView listView = new FocusListView(DsmApp.getContext());
                listView.setDivider(DsmApp.getContext().getResources().getDrawable(R.drawable.trend_divider_line));
                listView.setCacheColorHint(0);
                TopicListAdapter listAdapter = new TopicListAdapter(inflater, listView, this.callback, this.dataStore);
                this.refreshButton.setOnClickListener(new DelegatingClickListener(this, listAdapter));
                listView.setAdapter(listAdapter);
                v = listView;
            }
            else {
                if (UrlConstants.mineDynamicListUrl.equals(this.currentTab)) {
                    // The dynamic-list tab builds a TrendsAdapter with type 1, its own footer
                    // listener and a retry listener on the refresh button.
                    MyProfileFunctionActivity.setListView(new PullRefreshListView(DsmApp.getContext()));
                    MyProfileFunctionActivity.getListView()
                            .setDivider(DsmApp.getContext().getResources().getDrawable(R.drawable.trend_divider_line));
                    MyProfileFunctionActivity.getListView().setCacheColorHint(0);
                    // The footer is inflated with no parent and added with addFooterView before
                    // setAdapter, so it shows below the list rows.
                    this.footerView = (LinearLayout) inflater.inflate(R.layout.get_more_layout, null);
                    this.footerText = (TextView) this.footerView.findViewById(R.id.get_more_trend);
                    this.adapter = new TrendsAdapter(inflater, 1, AppConfig.userId, this.callback, this.adapterListener,
                            this.dataStore);
                    // The adapter's results go to this view's TrendsHandler, which updates the
                    // footer and the scroll position.
                    this.adapter.setResultHandler(this.handler);
                    this.footerText.setText(R.string.get_more_trends);
                    this.footerView.setOnClickListener(new TrendsLoadMoreClickListener(this));
                    this.refreshButton.setOnClickListener(new RetryClickListener(this));
                    MyProfileFunctionActivity.getListView().addFooterView(this.footerView);
                    MyProfileFunctionActivity.getListView().setAdapter(this.adapter);
                    MyProfileFunctionActivity.getListView().setOnRefreshListener(this.refreshListener);
                    v = MyProfileFunctionActivity.getListView();
                }
                else {
                    // Any other tag, including an unknown one, gets a TrendsAdapter of type 3. Its
                    // setup matches the branch above, but its footer and refresh listeners differ.
                    MyProfileFunctionActivity.setListView(new PullRefreshListView(DsmApp.getContext()));
                    MyProfileFunctionActivity.getListView()
                            .setDivider(DsmApp.getContext().getResources().getDrawable(R.drawable.trend_divider_line));
                    MyProfileFunctionActivity.getListView().setCacheColorHint(0);
                    this.footerView = (LinearLayout) inflater.inflate(R.layout.get_more_layout, null);
                    this.footerText = (TextView) this.footerView.findViewById(R.id.get_more_trend);
                    this.adapter = new TrendsAdapter(inflater, 3, AppConfig.userId, this.callback, this.adapterListener,
                            this.dataStore);
                    this.adapter.setResultHandler(this.handler);
                    this.footerText.setText(R.string.get_more_trends);
                    this.footerView.setOnClickListener(new TrendsFooterClickListener(this));
                    this.refreshButton.setOnClickListener(new TrendsRefreshClickListener(this));
                    MyProfileFunctionActivity.getListView().addFooterView(this.footerView);
                    MyProfileFunctionActivity.getListView().setAdapter(this.adapter);
                    MyProfileFunctionActivity.getListView().setOnRefreshListener(this.refreshListener);
                    v = MyProfileFunctionActivity.getListView();
                }

            }
        }
        // A view that already has a different parent is detached by emptying that parent, because
        // adding a view that still has a parent fails. A view already in the container is not
        // added again.
        if (v.getParent() != this.container) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeAllViews();
            }

            this.container.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        // The container is emptied before the tag is checked, so a tap without a tag leaves the
        // tab area blank.
        if (this.container.getChildCount() != 0) {
            this.container.removeAllViews();
        }

        if (v.getTag() != null) {
            this.currentTab = v.getTag().toString();
            // The result of toString is not expected to be null. If it is, showTab is not called
            // and the container stays empty.
            if (this.currentTab != null) {
                this.showTab(this.currentTab);
                return;
            }
        }

    }
}
