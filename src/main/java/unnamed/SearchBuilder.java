/*
 * Builds and runs the search-and-discover screen as a single shared instance: it inflates the
 * layout, fills a paged grid of built-in feature entries, and later appends apps listed by the
 * market server. Entries are split into pages of pageSize items inside a ScrollLayout, with one
 * dot per page when there is more than one page. Tap, search and dialog listeners in this package
 * call back into its package-private fields and methods, so currentPage, pageSize and appInfos are
 * state shared with them. A grid tap opens an activity inside this app, launches an installed
 * package, or offers to download it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.download.DownloadManagerActivity;
import com.huawei.dsm.messenger.ui.message.SendBlessingActivity;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;
import com.huawei.dsm.messenger.ui.search.SearchHottopicActivity;
import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;
import com.huawei.dsm.messenger.ui.search.view.AppInfo;
import com.huawei.dsm.messenger.ui.search.view.ScrollLayout;
import com.huawei.dsm.messenger.ui.search.view.SuperMessage;
import com.huawei.dsm.messenger.ui.settings.BackupRecoverActivity;
import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;
import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;
import com.huawei.dsm.messenger.util.xmlConfig.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能:  搜索发现界面的控制类。<br>
 */
public class SearchBuilder {
	/**
	 * 是否显示热门关键字
	 */
	public static boolean showRecommend = true;

	/**
	 * 是否显示热门标签
	 */
	public static boolean showHot = true;
	
	/**
	 * 是否显示搜索提示
	 */
	public static boolean showSearchHints = true;
	
    /**   单例对象 */
    private static SearchBuilder instance;
    /** 视图 */
    private View rootView;
    /** 应用程序标题 */
    private TextView searchTitle;
    /** 搜索输入框 */
    EditText searchInput;
    /** 清除按钮 */
    View clearButton;
    /** 页面布局 */
    private ScrollLayout scrollLayout;
    /** 页导航 */
    private LinearLayout pageIndicator;
    /** 布局填充 */
    private LayoutInflater inflater;

    /** 卡通图片和文本对应索引 */
    private final int cartoonIndex = 0;
    /** 涂鸦图片和文本对应索引 */
    private final int drawIndex = 1;
    /** 科幻图片和文本对应索引 */
    private final int fictionIndex = 2;
    /** 自拍图片和文本对应索引 */
    private final int autodyneIndex = 3;
    /** 段子图片和文本对应索引 */
    private final int jokeIndex = 4;
    /** 卡片图片和文本对应索引 */
    private final int cardIndex = 5;
    /** 签到图片和文本对应索引 */
    private final int signInIndex = 6;
    /** 附近图片和文本对应索引 */
    private final int nearestIndex = 7;
    /** 排行榜图片和文本对应索引 */
    private final int topIndex = 8;
    /** 专题图片和文本索引 */
    private final int topicIndex = 9;
    /** 祝福语图片和文本索引 */
    private final int blessingIndex = 10;
    /** 超级短信图片和文本索引 */
    private final int superSmsIndex = 11;
    /** 黑名单图片和文本索引 */
    private final int blacklistIndex = 12;
    /** 通讯录备份图片和文本索引 */
    private final int backupIndex = 13;
    /** 下载管理器图片和文本索引 */
    private final int downloadIndex = 14;
    /** 文件管理图片和文本索引 */
    private final int fileManagerIndex = 15;
    /** 记事本图片和文本索引 */
    private final int notepadIndex = 16;

    /** 显示应用
     * 
     * 文本 */
    private int[] titleIds = new int[] {
            R.string.app_cartoon, R.string.app_draw, R.string.app_fiction,
            R.string.app_autodyne, R.string.app_joke, R.string.app_card,
            R.string.app_sign_in, R.string.search_nearest,
            R.string.search_top,R.string.search_topic,
            R.string.message_blessing,R.string.app_super_sms,
            R.string.settings_blacklist, R.string.app_backup_contacts,
            R.string.app_download_manager, R.string.filemanager,
            R.string.notepad };
    /** 图片ID集合 */
    private int[] iconIds = new int[] {
            R.drawable.app_cartoon, R.drawable.app_draw, R.drawable.app_fition,
            R.drawable.app_take_photo, R.drawable.app_joke, R.drawable.app_card,
            R.drawable.app_signin, R.drawable.app_nearest, R.drawable.app_top,
            R.drawable.app_hot_topic, R.drawable.app_bless,R.drawable.app_super_sms, R.drawable.app_blacklist,
            R.drawable.app_backup, R.drawable.app_download,
            R.drawable.app_filemanager, R.drawable.app_notepad };
    /** 搜索输入内容 */
    static public String searchText;
    /** 缓存 */
    private ArrayList cachedViews = new ArrayList();
    /** 点点集合 */
    HashMap dotViews = new HashMap();
    /** 适配器集合 */
    private ArrayList adapters = new ArrayList();
    /** 总页数 */
    private int pageCount;
    /** 当前页 */
    int currentPage;
    /** 应用程序集合 */
    ArrayList appInfos = new ArrayList();
    /** 服务器URL */
    private String serviceUrl = "http://203.0.113.10:80/TAPS/TAPSService";
    /** 每页的项数 */
    int pageSize = 12;

    /** 加载handler类 */
    private Handler loadHandler = new AppListHandler(this);

    /**
     * Field initializers run before the constructor body, so these listeners and loadHandler
     * already exist when initViews wires them to the views.
     */
    private PageChangeListener pageChangeListener = new PageIndicatorListener(
            this);

    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(
            this);

    private View.OnClickListener searchClickListener = new SearchClickListener(
            this);

    /**
     * The built-in entries are shown first; when a market address is configured, a background
     * AppListLoader fetches more apps and posts the result to loadHandler, whose AppListHandler
     * appends them and rebuilds the pages. loadHandler is created with the Handler no-argument
     * constructor while the instance is built, so the instance must be built on a thread with a
     * Looper, normally the UI thread.
     */
    private SearchBuilder() {
        rootView = LayoutInflater.from(DsmApp.getContext()).inflate(
                R.layout.new_search, null);
        initViews();
        // The apps the market lists join the grid; the market setting points at its server.
        Config config = ConfigManager.getConfig();
        // Without a config or a market address, the default serviceUrl is kept and nothing is
        // loaded, so only the built-in entries appear.
        if (config != null && config.getMarket() != null) {
            serviceUrl = config.getMarket();
            new Thread(new AppListLoader(serviceUrl, loadHandler)).start();
        }
    }

    /**
     * 功能描述: <br>
     * 获取SearchBuilder的唯一实例
     * 
     * @return SearchBuilder
     */
    public static SearchBuilder getInstance() {
        // The instance is created lazily on first use; later calls return the same object until
        // releaseInstance clears it.
        if (instance == null) {
            instance = new SearchBuilder();
        }
        return instance;
    }

    /** 当应用程序点击时候的处理 */
    void handleAppClick(AppInfo appInfo) {
    	//有内置包名
        if (appInfo.name != null) {
            // Entries with a name go to launchInstalledApp; all others are dispatched by position.
            launchInstalledApp(appInfo);
        } else {
            // position is the index into titleIds and iconIds, so the index constants below must
            // follow the order of those arrays; because they are constant variables, they can
            // serve as case labels. A position with no case falls to default and does nothing.
            switch (appInfo.position) {
            case cartoonIndex:
                // Cartoon sends topicType 1, draw sends 2 and autodyne sends 6, while the fiction
                // and joke cases send only the topic title string.
                Intent intent = new Intent(AppExitHelper.hostActivity, TopicDetailsActivity.class);
                intent.putExtra("topic", DsmApp.getContext().getResources()
                        .getString(R.string.topic_cartoon));
                // 卡通1
                intent.putExtra("topicType", 1);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case drawIndex:
                intent = new Intent(AppExitHelper.hostActivity, TopicDetailsActivity.class);
                intent.putExtra("topic", DsmApp.getContext().getResources()
                        .getString(R.string.topic_draw));
                // 涂鸦2
                intent.putExtra("topicType", 2);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case fictionIndex:
                intent = new Intent(AppExitHelper.hostActivity, TopicDetailsActivity.class);
                intent.putExtra("topic", DsmApp.getContext().getResources()
                        .getString(R.string.topic_fiction));

                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case autodyneIndex:
                intent = new Intent(AppExitHelper.hostActivity, TopicDetailsActivity.class);
                intent.putExtra("topic", DsmApp.getContext().getResources()
                        .getString(R.string.topic_autodyne));

        		intent.putExtra("topicType", 6);
                AppExitHelper.hostActivity.startActivity(intent);                
                break;
            case jokeIndex:
                intent = new Intent(AppExitHelper.hostActivity, TopicDetailsActivity.class);
                intent.putExtra("topic", DsmApp.getContext().getResources()
                        .getString(R.string.topic_joke));

                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case cardIndex:
                intent = new Intent(AppExitHelper.hostActivity, FestivalActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;

            case signInIndex:
                intent = new Intent(AppExitHelper.hostActivity, NearbyTrendsActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;

            case nearestIndex:
                openInterestChild("nearest");
                break;

            case topIndex:
                intent = new Intent(AppExitHelper.hostActivity, SearchResultActivity.class);

                // The ranking entry reuses the search result screen, loaded with the ranking page
                // address instead of a query.
                intent.setData(Uri.parse(UrlConstants.getRankingPageUrl));

                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case topicIndex:
                // 进入热门专题页
                intent = new Intent(AppExitHelper.hostActivity, SearchHottopicActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;        
            case blessingIndex:
                // 进入祝福语界面
                intent = new Intent();
                intent.setAction("send_blessing");       
                intent.setClass(AppExitHelper.hostActivity,SendBlessingActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case superSmsIndex:
                intent = new Intent();
                intent.setClass(AppExitHelper.hostActivity, SuperMessage.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
                
            case blacklistIndex:
                // 启动黑名单
                intent = new Intent();
                intent.setClass(AppExitHelper.hostActivity, BlacklistActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case backupIndex:
                // 通讯录备份
                intent = new Intent();
                intent.setClass(AppExitHelper.hostActivity, BackupRecoverActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;
            case downloadIndex:
                // 进入下载管理器
                intent = new Intent();
                intent.setClass(AppExitHelper.hostActivity,
                        DownloadManagerActivity.class);
                AppExitHelper.hostActivity.startActivity(intent);
                break;

            case fileManagerIndex:
                // An installed copy is started by explicit component in a new task; otherwise the
                // install prompt is shown with action 1, which InstallDownloadListener maps to the
                // file manager package.
                if (isPackageInstalled("com.huawei.dsm.filemanager")) {
                    // 如果是安装过的，这进行单独打开
                    intent = new Intent();
                    intent.setComponent(new ComponentName(
                            "com.huawei.dsm.filemanager",
                            "com.huawei.dsm.filemanager.DsmFileManager"));
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppExitHelper.hostActivity.startActivity(intent);
                } else {
                    // 如果没有安装
                    showInstallPrompt(1);
                }
                break;

            case notepadIndex:
                // This follows the same pattern as the file manager, with action 2 selecting the
                // notepad package.
                if (isPackageInstalled("com.huawei.android.dsm.notepad")) {
                    // 如果是安装过的，这进行单独打开
                    intent = new Intent();
                    intent.setComponent(new ComponentName(
                            "com.huawei.android.dsm.notepad",
                            "com.huawei.android.dsm.notepad.MainActivity"));
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppExitHelper.hostActivity.startActivity(intent);
                } else {
                    // 如果没有安装
                    showInstallPrompt(2);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * 描述: <br>
     * 判断是否安装，安装返回 true，否则返回 false
     * 
     * @param packageName
     *            type:String 所要判断的APP的packageName
     * @return boolean
     */
    public boolean isPackageInstalled(String packageName) {
        // Scans the whole installed-package list (flags 0, so no extra details) and compares names
        // exactly; an empty list gives false.
        PackageManager packageManager = DsmApp.getContext()
                .getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        for (PackageInfo pn : info) {
            if (pn.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** 启动已经安装的APP
     * 
     * @param appInfo */
    private void launchInstalledApp(AppInfo appInfo) {
        // install_check holds a package and an activity class separated by ';', e.g.
        // "a.b;a.b.Main" gives package "a.b" and class "a.b.Main". A null value, or one with fewer
        // than two parts, is ignored without any message.
        if (appInfo.install_check != null) {
            String[] temp = appInfo.install_check.split(";");
            if (temp.length >= 2) {
                Log.d("SearchBuilder", "install_check = " + temp[0] + "."
                        + temp[1]);
                // 如果解析出来的类名包含包名才能开启应用
                if (temp[1].contains(temp[0])) {
                    // An installed package is started directly, and a failure to start it is only
                    // logged. A missing package gets a dialog whose confirm button downloads the
                    // entry's download_url.
                    if (isPackageInstalled(temp[0])) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(temp[0],
                                    temp[1]));
                            intent.setAction("android.intent.action.MAIN");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppExitHelper.hostActivity.startActivity(intent);
                        } catch (Exception e) {
                            Log.d("SearchBuilder", e.toString());
                        }
                    } else {
                        new AlertDialog.Builder(DsmApp.getContext())
                                .setIcon(R.drawable.prompt_icon)
                                .setTitle(R.string.prompt)
                                .setMessage(
                                        DsmApp.getContext().getResources().
                                                getString(R.string.prompt_install)
                                                + appInfo.name)
                                .setPositiveButton(
                                        R.string.install_immediate,
                                        new InstallConfirmListener(this, appInfo))
                                .setNegativeButton(R.string.me_state_cancel,
                                        new AppInstallCancelListener(this)).create()
                                .show();
                    }
                } else {
                    // 如果解析出来的类名不包含包名，就不进行启动应用处理
                    Log.d("SearchBuilder", "install_check is error!");
                }
            }
        }
    }

    /** 设置搜索内容
     * 
     * @param aSearchText */
    public void setSearchText(String aSearchText) {
        // searchText is static, so the value survives releaseInstance and is put back into the box
        // by showSearchView.
        searchText = aSearchText;
    }

    /** 描述: <br>
     * 获取搜索内容
     * 
     * @return */
    private String getSearchText() {
        return searchText;
    }

    /**
     * The query part, such as "phoNum=123", is appended to the search page address, while the
     * title extra carries the raw key; request code 7 identifies this result to the host activity.
     */
    final void openSearchResult(String aQueryType, String aDisplayKey) {
        Intent intent = new Intent(AppExitHelper.hostActivity,
                SearchResultActivity.class);

        intent.setData(Uri.parse(UrlConstants.getSearchPageUrl + aQueryType));
        intent.putExtra("title", aDisplayKey);
        AppExitHelper.hostActivity.startActivityForResult(intent, 7);
    }

    /**
     * 功能描述: <br>
     * 供外部调用的搜索状态的View
     * 
     * @return View
     */
    public View getSearchView() {
        // Resets the title, hint and focus and refreshes every grid adapter before handing out the
        // root view.
        refreshSearchBox();
        return rootView;
    }

    /**
     * 功能描述: <br>
     * 供外部调用的显示搜索状态的View
     * 
     * @return View
     */
    public View showSearchView() {
        // Unlike getSearchView, this restores the last saved search text into the input.
        searchInput.setText(getSearchText());
        return rootView;
    }

    /**
     * 功能描述: <br>
     * 初始化该页面的界面参数
     * 
     */
    private void initViews() {
        searchTitle = (TextView) rootView.findViewById(R.id.search);
        searchInput = (EditText) rootView.findViewById(R.id.search_hint);
        // Typing is watched by SearchTextWatcher, and the clear button starts hidden.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton = (View) rootView.findViewById(R.id.search_clear);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        View searchButton = (View) rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(searchClickListener);

        // Page changes reported by the scroll layout go to PageIndicatorListener, which updates
        // the dots and currentPage.
        scrollLayout = (ScrollLayout) rootView.findViewById(R.id.scroll_layout);
        scrollLayout.setChangeScreenListener(pageChangeListener);

        pageIndicator = (LinearLayout) rootView.findViewById(R.id.page_layout);
        inflater = LayoutInflater.from(DsmApp.getContext());

        // High-density screens get 12 items per page and all others get 9; this must be set before
        // addPages divides the list into pages.
        if (getDensityDpi() == DisplayMetrics.DENSITY_HIGH) {
            pageSize = 12;
        } else {
            pageSize = 9;
        }
        // The built-in entries have to be loaded before addPages, because the page count is
        // computed from appInfos.
        loadAppInfos();
        addPages();

        // With one page no dots exist and dotViews.get(0) would be null, so the first dot is
        // marked only when several pages were built.
        if (pageCount > 1) {
            ((ImageView) dotViews.get(0)).setImageResource(R.drawable.face_check);
            currentPage = 0;
        }
    }

    /** 描述: <br>
     * 添加分页信息
     *  */
    private void addPages() {
        // 加载可以显示的页数
        pageCount = appInfos.size()%pageSize==0?appInfos.size()/pageSize:appInfos.size()/pageSize +1;
        // pageCount is the item count divided by pageSize, rounded up: 17 built-in items give 2
        // pages at 9 per page, and also 2 pages at 12. A single page gets no dot indicator; an
        // empty list gives 0 pages and builds nothing.
        if (pageCount == 1) {
            scrollLayout.addView(createPage(0));
        } else {
            ImageView pointView;
            for(int i=0;i<pageCount;i++){
                scrollLayout.addView(createPage(i));
                pointView = new ImageView(DsmApp.getContext());
                pointView.setImageResource(R.drawable.face_uncheck);
                pointView.setPadding(0, 0, 5, 5);
                pageIndicator.addView(pointView);
                // Dots are keyed by their page index, which is how PageIndicatorListener and
                // initViews look them up.
                dotViews.put(i,pointView);
            }
        }
    }

    /** 创建分页
     * 
     * @param aIndex
     * @return */
    private View createPage(int aIndex) {
        // Each page has its own GridView and adapter over a slice of appInfos.
        View view = inflater.inflate(R.layout.page_layout, null);
        GridView gridview = (GridView) view.findViewById(R.id.app_gridview);
        // 当前显示的项
        ArrayList subData = new ArrayList();
        // The slice starts at aIndex * pageSize and stops after pageSize items or at the end of
        // the list: page 1 with 9 per page and 17 items takes indexes 9 to 16, which is eight
        // items.
        if (aIndex + 1 <= pageCount) {
            for (int i = aIndex * pageSize, k = 0; i < appInfos.size()
                    && k != pageSize; i++, k++) {
                subData.add(appInfos.get(i));
            }

        }
        AppGridAdapter adapter = new AppGridAdapter(subData);
        gridview.setAdapter(adapter);
        // A transparent selector (colour 0) hides the grid's default highlight on tap.
        gridview.setSelector(new ColorDrawable(0));
        gridview.setOnItemClickListener(itemClickListener);
        // Every adapter is kept so that refreshSearchBox can notify each of them.
        adapters.add(adapter);
        return view;

    }

    /**
     * 功能描述: <br>
     * 释放掉SearchBuilder的实例
     */
    public static void releaseInstance() {
        // Only the static reference is dropped; the next getInstance call inflates new views and
        // starts a new market load.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 功能描述: <br>
     * 下载应用程序
     * 
     * @param aDownloadAdress
     *            应用程序地址
     */
    public void downloadApp(String aDownloadAdress) {
        // The address is wrapped in a DownloadTask and queued with the shared DownloadManager,
        // which runs the download itself.
        DownloadTask task = new DownloadTask(aDownloadAdress);
        DownloadManager.getInstance(DsmApp.getContext()).addTask(task);
    }

    /**
     * 功能描述: <br>
     * 判断当前设备的密度
     * 
     * @return int 屏幕密度
     */
    public int getDensityDpi() {
        // Without a host activity the metrics are never filled in, so densityDpi stays 0 and
        // initViews chooses 9 items per page.
        DisplayMetrics dm = new DisplayMetrics();
        if (AppExitHelper.hostActivity != null) {
            AppExitHelper.hostActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
        }
        int densityDpi = dm.densityDpi;
        return densityDpi;
    }

    /**
     * 功能描述: <br>
     * 刷新搜索框界面信息
     * 
     */
    public void refreshSearchBox() {
        searchTitle.setText(R.string.application);
        searchInput.setHint(R.string.search_input);
        searchInput.clearFocus();
        for (Iterator it = adapters.iterator(); it.hasNext();) {
            AppGridAdapter adapter = (AppGridAdapter) it.next();
            adapter.notifyDataSetChanged();
        }

    }

    /** 
     * 功能描述: <br>
     * 创建弹出下载安装提示Dialog
     * 
     * @param action
     *            1 文件管理器   2 记事本
     */
    public void showInstallPrompt(int action) {
        String message = null;
        // Action 1 selects the file manager message and 2 the notepad message; any other value
        // leaves the message null. The same action is passed to InstallDownloadListener so that
        // the confirm button downloads the matching package.
        switch (action) {
        case 1:
            message = DsmApp.getContext().getResources().getString(
                    R.string.prompt_install_filemanager);
            break;
        case 2:
            message = DsmApp.getContext().getResources().getString(
                    R.string.prompt_install_notepad);
            break;
        default:
            break;
        }

        new AlertDialog.Builder(DsmApp.getContext())
                .setIcon(R.drawable.prompt_icon)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.install_immediate,
                        new InstallDownloadListener(this, action))
                .setNegativeButton(R.string.me_state_cancel,
                        new PromptCancelListener(this)).create().show();
    }

    /** 描述: <br>
     * 打开其他活动
     */
    private void openInterestChild(String difference) {
        // The caller's key, such as "nearest", is passed under the DIFFERENCE extra.
        Intent intent = new Intent(AppExitHelper.hostActivity, SearchInterestChildActivity.class);
        intent.putExtra("DIFFERENCE", difference);
        AppExitHelper.hostActivity.startActivity(intent);
    }

    /** 描述: <br>
     * 加载应用图标和文本数据 
     */
    private void loadAppInfos() {
        // Rebuilds the list from the two resource arrays, so any server entries already added are
        // dropped; titleIds must be at least as long as iconIds, 17 entries each here, or
        // titleIds[i] fails.
        if(appInfos != null){
            appInfos.clear();
        }
        for (int i = 0; i < iconIds.length; i++) {
            AppInfo ci = new AppInfo();
            ci.position = i;
            ci.imageID = iconIds[i];
            ci.itemText = titleIds[i];
            appInfos.add(ci);
        }
    }

    /** 描述: <br>
     * 刷新页面
     */
    final void refreshPages() {
        // Old pages and dots are removed before addPages rebuilds them from the current appInfos;
        // currentPage returns to 0 only when more than one page results.
        scrollLayout.removeAllViews();
        pageIndicator.removeAllViews();;
        dotViews.clear();
        addPages();
        if (pageCount > 1) {
            ((ImageView) dotViews.get(0)).setImageResource(R.drawable.face_check);
            currentPage = 0;
        }
    }

}
