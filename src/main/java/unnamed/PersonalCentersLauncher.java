/*
 * Builds the emoticon grid panel. It inflates a root layout, wires a DragLayer and a Workspace for
 * dragging and paging, reads the display size, then adds one shortcut for each EmoticonItem in the
 * EmojiMap list picked by language. Each shortcut asks the workspace for a free 1x1 cell. When
 * none is free, a new CellLayout page is inflated, configured and appended, and the shortcut goes
 * to cell 0,0 of that page. The constructor runs this whole sequence, so getRootView is ready as
 * soon as construction returns.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.util.face.layout.CellLayout;
import com.huawei.dsm.messenger.util.face.layout.DragLayer;
import com.huawei.dsm.messenger.util.face.layout.Workspace;

import java.util.ArrayList;
import java.util.Locale;

public final class PersonalCentersLauncher {

    private Context context;

    /**
     * Grid size as {short-axis cells, long-axis cells}; both orientations set it to {8, 4}.
     */
    private int[] cellSpan = new int[2];

    //个人中心的父容器
    private LinearLayout centersLayout;

    private DragLayer dragLayer;

    private Workspace workspace;

    /**
     * The EmoticonItem list from EmojiMap, chosen by locale language and held by reference.
     */
    public ArrayList shortcuts;

    private View rootView;

    protected View contentView;

    public int screenWidth, screenHeight;

    public int screenCount;

    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    private boolean enabled = true;

    /**
     * Creates a new instance of the primary user interface.
     *
     * @param context  上下文
     * @param listener 快捷方式视图的点击监听
     */
    public PersonalCentersLauncher(Context context, View.OnClickListener listener) {
        this.context = context;
        clickListener = listener;
        init();
    }

    /**
     * Both orientations use 8 by 4 cells. Landscape pads the short axis by 10% of screen height on
     * each side, e.g. a 720 px height gives 72 px. Portrait pads the long axis by 4 density units
     * on each side.
     */
    private void configureScreen(ViewGroup viewGroup) {

        if (isLandscape()) {

            ((CellLayout) viewGroup).setmShortAxisCells(8);
            ((CellLayout) viewGroup).setmLongAxisCells(4);
            ((CellLayout) viewGroup).setmShortAxisStartPadding(screenHeight * 10 / 100);
            ((CellLayout) viewGroup).setmShortAxisEndPadding(screenHeight * 10 / 100);

            cellSpan[0] = 8;
            cellSpan[1] = 4;
        } else {
            ((CellLayout) viewGroup).setmShortAxisCells(8);
            ((CellLayout) viewGroup).setmLongAxisCells(4);
            ((CellLayout) viewGroup).setmLongAxisStartPadding((int) (AppConfig.density * 4));
            ((CellLayout) viewGroup).setmLongAxisEndPadding((int) (AppConfig.density * 4));

            cellSpan[0] = 8;
            cellSpan[1] = 4;
        }
        ((CellLayout) viewGroup).requestLayout();
        ((CellLayout) viewGroup).setmOccupied();
    }

    /**
     * When data is true, the item goes to the cell stored on the EmoticonItem for the current
     * orientation; when it is false, the workspace is asked for a free 1x1 slot.
     */
    private void addShortcut(EmoticonItem emoticon, boolean data) {

        if (emoticon == null) {
            return;
        }
        CellContextInfo position = new CellContextInfo();

        if (!data) {
            position.spanX = 1;
            position.spanY = 1;
            // When no slot is found, including when workspace is null, a page is appended and the
            // item takes cell 0,0 of that last page.
            if (!findSlot(position)) {
                addScreen();
                position.cellX = 0;
                position.cellY = 0;
                position.screen = workspace.getChildCount() - 1;
            }
        } else {
            if (!isLandscape()) {
                position.screen = emoticon.portraitScreen;
                position.cellX = emoticon.portraitCellX;
                position.cellY = emoticon.portraitCellY;
                position.spanX = emoticon.portraitSpanX;
                position.spanY = emoticon.portraitSpanY;
            } else {
                position.screen = emoticon.landscapeScreen;
                position.cellX = emoticon.landscapeCellX;
                position.cellY = emoticon.landscapeCellY;
                position.spanX = emoticon.landscapeSpanX;
                position.spanY = emoticon.landscapeSpanY;
            }
            // The flag passed to addApplicationShortcut is therefore false on both paths.
            data = false;
        }

        workspace.addApplicationShortcut(emoticon, position, data);
    }

    private boolean findSlot(CellContextInfo cellInfo) {
        if (workspace != null) {
            return workspace.findSlotForCellInfo(cellInfo);
        }
        return false;
    }

    /**
     * Order matters. bindViews needs rootView. readScreenMetrics must set the screen size before
     * loadShortcuts adds pages, because their padding and orientation depend on it. contentView
     * can only point at dragLayer after bindViews assigns it.
     */
    private void init() {
        long start = System.currentTimeMillis();

        this.inflater = LayoutInflater.from(this.context);

        this.rootView = this.inflater.inflate(R.layout.personal_centers, null);
        this.rootView.setTag(this);
        bindViews();
        readScreenMetrics();

        this.contentView = this.dragLayer;
        loadShortcuts();

        Log.e("Launcher", "time:" + (System.currentTimeMillis() - start));
    }

    private void loadShortcuts() {
        // The language code alone is compared with "zh", so region variants such as zh-CN also get
        // the Chinese items; every other language gets the English list.
        String lg = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();

        if (Locale.CHINESE.toString().equals(lg)) {
            shortcuts = EmojiMap.chineseItems;
        } else {
            shortcuts = EmojiMap.englishItems;
        }

        // A null list leaves the workspace without shortcuts and adds no pages here.
        if (shortcuts != null) {
            //回显
            for (int i = 0; i < shortcuts.size(); i++) {
                addShortcut((EmoticonItem) shortcuts.get(i), false);
            }
        }
    }

    /**
     * 读取屏幕属性
     */
    private void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);

        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    /**
     * 事件拖动相关配置
     */
    private void bindViews() {
        this.centersLayout = ((LinearLayout) this.rootView.findViewById(R.id.personal_centers_layout));
        this.dragLayer = ((DragLayer) this.rootView.findViewById(R.id.drag_layer));

        LinearLayout mIndex = (LinearLayout) this.rootView.findViewById(R.id.screen_index);
        // The workspace is looked up inside dragLayer. It receives the layer as its dragger and
        // this launcher as its owner, and the layer receives the workspace as its scroller.
        this.workspace = ((Workspace) this.dragLayer.findViewById(R.id.workspace));
        this.workspace.setDragger(this.dragLayer);

        this.workspace.setLauncher(this);
        // Each child of the screen_index layout is cast to ImageView and handed to the workspace
        // as page indicators; a child that is not an ImageView would throw.
        int count = mIndex.getChildCount();
        ImageView[] indicators = new ImageView[count];
        for (int j = 0; j < count; j++) {
            indicators[j] = ((ImageView) mIndex.getChildAt(j));
        }
        this.workspace.setIndex(indicators);
        this.dragLayer.setDragScoller(this.workspace);
    }


    /**
     * 创建表情快捷方式的视图
     *
     * @param resource view填充器填充布局资源的ID
     * @param root     查看填充附着其内的布局的父布局
     * @param emoticon 表情描述信息
     * @return 填充好图标、文字和点击监听的视图
     */
    public View createShortcutView(int resource, ViewGroup root, EmoticonItem emoticon) {
        // The view is inflated without attaching to root, so root only supplies layout params; the
        // layout's top element must be a TextView.
        TextView view = (TextView) this.inflater.inflate(resource, root, false);

        // iconResolved is set true only for a positive iconRes; the drawable below is loaded from
        // iconRes either way.
        if ((!emoticon.iconResolved) && (emoticon.iconRes > 0)) {
            emoticon.iconResolved = true;
        }

        view.setCompoundDrawablesWithIntrinsicBounds(null, DsmApp.getContext().getResources().getDrawable(emoticon.iconRes), null, null);

        if (emoticon.label != null) {
            view.setText(emoticon.label);
        }
        // The shared click listener can read the EmoticonItem back from the view tag.
        view.setTag(emoticon);

        if (this.clickListener != null) {
            view.setOnClickListener(this.clickListener);
        }

        return view;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 添加个人中心页面时需要执行的操作
     */
    public ViewGroup addScreen() {
        // A new page's index is the workspace child count before it is added, so pages are
        // numbered 0, 1, 2 in order.
        ViewGroup screen = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.personal_centers_workspace_screen, null);
        if (screen != null) {
            configureScreen(screen);

            ((CellLayout) screen).screen = workspace.getChildCount();
            ((CellLayout) screen).mWorkspace = workspace;
            workspace.addView(screen);
        }

        this.screenCount += 1;
        CellLayout c = (CellLayout) screen;
        Log.d("MainActivity", "width:" + c.mCellWidth + "    height:" + c.mCellHeight);
        return screen;
    }

    public int[] getCellSpan() {
        return this.cellSpan;
    }

    /**
     * A square display counts as landscape, since equal height and width pass the test.
     */
    public boolean isLandscape() {
        return this.screenHeight <= this.screenWidth;
    }

    public View getRootView() {
        return this.rootView;
    }
}
