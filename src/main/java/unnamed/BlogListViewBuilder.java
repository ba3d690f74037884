/*
 * Singleton that builds the feed screen once and keeps its views. createView inflates the root
 * layout and runs initViews, which wires the header input, the "get more" footer, the pull-refresh
 * list and a TrendsAdapter2 sharing this builder's handler. UI updates from worker threads and
 * helper listeners come back as message codes through BlogListHandler, which edits this class's
 * package-visible fields directly. createView must run before attachViews, refreshList or loadMore
 * have any effect, and reset drops the singleton so the next getInstance starts over.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.PersonalInfo;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.search.RelationshipActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;
import com.huawei.dsm.messenger.ui.trends.PullRefreshListView;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.Locale;

/**
 * 动态消息控制类
 */
public class BlogListViewBuilder implements View.OnClickListener {
    /**
     * Lives until reset clears it; getInstance creates it on first use.
     */
    private static BlogListViewBuilder instance;
    private View rootView;

    private View blogListView;
    PullRefreshListView listView;
    TrendsAdapter2 adapter;
    private LinearLayout headerView;
    LinearLayout footerView;

    SharedPreferences prefs;
    /**
     * Loaded from the firstBlog preference in initViews. While it is true the search-friend button
     * is looked up and wired, and the refresh or search click clears it.
     */
    boolean hasFirstBlog = false;

    private EditText inputView;
    RotateImageView loadingImage;
    ImageView refreshButton;
    ImageButton searchFriendButton;
    private TextView promptText;
    private TextView titleView;
    TextView getMoreText;
    LinearLayout promptView;

    private Thread personalInfoThread;
    /**
     * Read by BlogListHandler code 10 as the index of the item to remove.
     */
    int selectedPosition;
    private RelativeLayout.LayoutParams headerParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private RelativeLayout.LayoutParams listParams;

    {
        // This block runs after headerParams's initializer because it follows it in the source. It
        // pins the header to the top and places the list below the view with id trends_main_view,
        // the layout used by attachViews.
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, R.id.trends_main_view);
    }

    /**
     * Synchronized so two threads cannot each create an instance. Creating it also builds the
     * handler, which binds that handler to the calling thread's Looper.
     */
    public static synchronized BlogListViewBuilder getInstance() {
        if (instance == null) {
            instance = new BlogListViewBuilder();
        }
        return instance;
    }
    private BlogListViewBuilder() {
    }

    /**
     * These initializers run inside the private constructor, in source order, after the block
     * above.
     */
    Handler handler = new BlogListHandler(this);
    private DialogCallback callback = new DialogCallbackImpl(this);
    /**
     * Set on the footer and also fired by PullRefreshCallbackImpl.onGetMore through performClick.
     */
    private View.OnClickListener footerClickListener = new BlogListLoadMoreClickListener(this);
    private PullListener refreshListener = new PullRefreshCallbackImpl(this);
    public AdapterView.OnItemClickListener itemClickListener = new BlogItemClickListener(this);

    /**
     * The four keys must match those readPersonalInfo reads. commit writes synchronously before
     * returning.
     */
    void saveToPrefs(PersonalInfo personalInfo) {
        SharedPreferences sharedPreferences = DsmApp.getContext().getSharedPreferences("personalInfo",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nickName", personalInfo.getNickname());
        editor.putString("grade", personalInfo.getGrade());
        editor.putString("icon", personalInfo.getIcon());
        editor.putString("sign", personalInfo.getSignature());
        editor.commit();
    }

    /**
     * Needs rootView to be inflated. Header and footer are added before setAdapter, which ListView
     * requires on older platform versions.
     */
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(DsmApp.getContext());
        refreshButton = (ImageView) rootView.findViewById(R.id.trends_refresh);
        refreshButton.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.trends_name);
        loadingImage = (RotateImageView) rootView.findViewById(R.id.waitting_img);
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.trends_main_say, null);
        footerView = (LinearLayout) layoutInflater.inflate(R.layout.get_more_layout, null);
        getMoreText = (TextView) footerView.findViewById(R.id.get_more_trend);
        getMoreText.setText(R.string.get_more_trends);
        footerView.setOnClickListener(footerClickListener);


        ImageView cameraButton = (ImageView) rootView.findViewById(R.id.trends_camera);
        cameraButton.setOnClickListener(this);
        RelativeLayout trends_title = (RelativeLayout) rootView.findViewById(R.id.trends_title);
        trends_title.setOnClickListener(new DoubleClickListener(this));

        // Preferences come from rootView's context. A missing firstBlog entry counts as false, so
        // the search-friend button stays unset.
        prefs = rootView.getContext().getSharedPreferences(SettingInfoActivity.PREFERENCES_REG_FIRST, android.content.Context.MODE_PRIVATE);

        hasFirstBlog = prefs.getBoolean("firstBlog", false);
        blogListView = layoutInflater.inflate(R.layout.home_blog_list, null);
        listView = (PullRefreshListView) blogListView.findViewById(R.id.blog_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new LongClickListener(this));
        listView.setCacheColorHint(0);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        
        inputView = (EditText) headerView
                .findViewById(R.id.trend_input);
        inputView.setOnClickListener(this);

        // When false, searchFriendButton stays null, and refreshTexts and BlogListHandler code 7
        // rely on it being set only here.
        if (hasFirstBlog) {
            searchFriendButton = (ImageButton) blogListView.findViewById(R.id.search_friend);
            searchFriendButton.setOnClickListener(this);
        }

        // Runs before the prompt views are looked up, so here it sets only the title, the input
        // hint and, on a first blog, the button background.
        refreshTexts();
        adapter = TrendsAdapter2.create(layoutInflater, listView, callback);
        adapter.setHandler(handler, hasFirstBlog);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);

        // Until these are found, updatePrompt returns without doing anything.
        promptView = (LinearLayout) rootView.findViewById(R.id.prompt_view);
        promptText = (TextView) rootView.findViewById(R.id.set_prompt);
    }

    /**
     * && binds tighter than ||, so the prompt hides when a stored icon is non-empty and not the
     * text "null", or when no one is logged in. For example, an icon of "" while logged in shows
     * the prompt and makes it clickable.
     */
    final void updatePrompt() {
        if (promptView == null || promptText == null) {
            return;
        }
        if (!TextUtils.isEmpty(readPersonalInfo().getIcon()) && !"null".equals(readPersonalInfo().getIcon())
                || !MyProfileHeadUtil.getInstance().isHaveLogin()) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
            promptView.setOnClickListener(new PromptClickListener(this));
        }

    }

    /**
     * Calls ImageLoadTask.run directly, so the load runs on the calling thread. An empty stored
     * icon skips loading altogether.
     */
    final void loadSelfIcon() {
        ImageView selfIcon = (ImageView) headerView.findViewById(R.id.self_image);
        PersonalInfo personalInfo = readPersonalInfo();
        String url = null;
        if (personalInfo != null) {
            url = personalInfo.getIcon();
        }
        if (url != null && !"".equals(url)) {
            new ImageLoadTask(url, AppConfig.serverUrl, selfIcon).run();
        }
    }

    /**
     * Builds a new object each time from the stored values, with defaults of "" for nickname, icon
     * and signature and "1" for grade.
     */
    private PersonalInfo readPersonalInfo() {
        SharedPreferences sharedPreferences = DsmApp.getContext().getSharedPreferences("personalInfo",
                android.content.Context.MODE_PRIVATE);
        Log.e("jdoe", "myworld sharedPreferences: " + sharedPreferences.getAll().size());
        String nickName = sharedPreferences.getString("nickName", "");
        String grade = sharedPreferences.getString("grade", "1");
        String icon = sharedPreferences.getString("icon", "");
        String signature = sharedPreferences.getString("sign", "");
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.setNickname(nickName);
        personalInfo.setGrade(grade);
        personalInfo.setIcon(icon);
        personalInfo.setSignature(signature);
        return personalInfo;
    }

    /**
     * The layout is inflated only on the first call; later calls return the same root. When not
     * logged in, each call starts a new thread whose result returns as handler code 1 or 2.
     * Otherwise the prompt and icon update at once from the stored info.
     */
    public View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(DsmApp.getContext()).inflate(R.layout.trends_main, null);
            initViews();
        }
        if (!MyProfileViewBuilder.isLoggedIn()) {
            personalInfoThread = new Thread(new PersonalInfoLoadTask(this));
            personalInfoThread.setName("Get personal info thread");
            personalInfoThread.start();
        } else {
            updatePrompt();
            loadSelfIcon();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trend_input: {
                Intent intent = new Intent(DsmApp.getContext(), PublishBlogActivity.class);
                DsmApp.getContext().startActivity(intent);
                break;
            }

            case R.id.trends_camera: {
                Intent intent = new Intent(DsmApp.getContext(), PublishBlogActivity.class);
                intent.setAction("com.huawei.dsm.messenger.ui.trends.TAKE_PHOTO");
                DsmApp.getContext().startActivity(intent);
                break;
            }
            // A pending first-blog state is cleared in the adapter too, and code 7 hides and
            // persists the button before the list reloads.
            case R.id.trends_refresh:
                if (hasFirstBlog) {
                    hasFirstBlog = false;
                    adapter.setHandler(handler, hasFirstBlog);
                    Message msg = handler.obtainMessage(7);
                    handler.sendMessage(msg);
                }

                refreshList();
                break;

            // Same clearing as the refresh button, then opens the relationship screen.
            case R.id.search_friend: {
                hasFirstBlog = false;
                adapter.setHandler(handler, hasFirstBlog);
                Message msg = handler.obtainMessage(7);
                handler.sendMessage(msg);
                Intent intent = new Intent(DsmApp.getContext(), RelationshipActivity.class);
                DsmApp.getContext().startActivity(intent);
            }
            break;
        }
    }

    /**
     * The confirm listener receives pHandler and trendId; cancel only dismisses the dialog.
     */
    public void showDeleteDialog(String trendId, Handler pHandler) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(DsmApp.getContext())
            .setTitle(R.string.prompt_trend_delete)
            .setPositiveButton(R.string.ok, new DeleteTrendConfirmListener(this, pHandler, trendId))
            .setNegativeButton(R.string.cancel, new DialogCancelListener(this));
        deleteDialog.show();
    }

    /**
     * Returns false without touching any view when either argument is null. Each view is removed
     * from its current parent first, because addView throws IllegalStateException for a view that
     * already has one. The headerView parameter hides the field of the same name, and blogListView
     * must exist, so createView must have run.
     */
    public boolean attachViews(ViewGroup parent, View headerView) {
        if (parent == null || headerView == null) {
            return false;
        }
        ViewParent headerParent = headerView.getParent();
        if (headerParent != null) {
            ((ViewGroup) headerParent).removeView(headerView);
        }
        ViewParent listParent = blogListView.getParent();
        if (listParent != null) {
            ((ViewGroup) listParent).removeView(blogListView);
        }

        parent.addView(headerView, headerParams);
        parent.addView(blogListView, listParams);

        return true;
    }

    public void refreshTexts() {
        Configuration config = DsmApp.getContext().getResources().getConfiguration();
        String language = config.locale.getLanguage();
        if (hasFirstBlog) {
            if (searchFriendButton != null) {
                // Locale.CHINESE.toString() is "zh", so any Chinese-language locale gets the first
                // selector and every other language the English one.
                if (Locale.CHINESE.toString().equals(language)) {
                    searchFriendButton.setBackgroundResource(R.drawable.btn_search_friends_selector);
                } else {
                    searchFriendButton.setBackgroundResource(R.drawable.btn_search_friends_en_selector);
                }
            }
        }

        if (promptText != null) {
            promptText.setText(R.string.set_prompt);
        }
        if (titleView != null) {
            titleView.setText(R.string.trends_list);
        }
        if (inputView != null) {
            inputView.setHint(R.string.publishblog_hint);
        }

    }

    /**
     * Both methods do nothing until createView has built the adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.reload();
        }
    }

    public void loadMore() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    /**
     * Updates only the input hint; refreshTexts also updates the title, the prompt and the button.
     */
    public void onLanguageChanged() {
        Log.i("===BlogListViewBuilder===", "language changed called");
        if (inputView != null) {
            inputView.setHint(R.string.publishblog_hint);
        }
    }

    /**
     * Clears the static instance and this object's root view, so the next getInstance builds a new
     * builder whose createView inflates fresh views.
     */
    public void reset() {
        instance = null;
        rootView = null;
    }

}
