/*
 * Lets the user pick one of a fixed set of built-in profile heads from a three-column grid and
 * confirm the choice. onCreate loads the resources and the column width, then wires the grid's
 * adapter, selector and item listeners and the confirm button's listener, each given this
 * activity. Those helper classes reach the private state through the static accessors, which take
 * the activity as an argument. selectedIndex records the last tapped position.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.SystemHeadAdapter;
import unnamed.SystemHeadConfirmClickListener;
import unnamed.SystemHeadItemClickListener;
import unnamed.SystemHeadItemSelectedListener;

public class MyProfileSystemHeadActicity extends AppStoreActivity {

    private GridView headGrid;

    /**
     * -1 means no head has been chosen yet; highlightItem replaces it with the tapped grid
     * position.
     */
    private int selectedIndex = -1;
    /**
     * Drawable used both as the grid's selector and as the background of the highlighted cell.
     */
    private int selectedBackground = R.drawable.systemhead_select;
    private Resources resources;
    private DisplayMetrics metrics;
    private int columnWidth;
    /**
     * 18 heads, which fill six rows of the three-column width computed in computeColumnWidth.
     */
    private Integer[] headIds = new Integer[] {
        R.drawable.systemhead_1,    R.drawable.systemhead_2,    R.drawable.systemhead_3,
        R.drawable.systemhead_4,    R.drawable.systemhead_5,    R.drawable.systemhead_6,
        R.drawable.systemhead_7,    R.drawable.systemhead_8,    R.drawable.systemhead_9,
        R.drawable.systemhead_10,   R.drawable.systemhead_11,   R.drawable.systemhead_12,
        R.drawable.systemhead_13,   R.drawable.systemhead_14,   R.drawable.systemhead_15,
        R.drawable.systemhead_16,   R.drawable.systemhead_17,   R.drawable.systemhead_18,
    };
    private Button commitButton;

    public static int getSelectedIndex(MyProfileSystemHeadActicity acticity) {
        return acticity.selectedIndex;
    }

    private void initHeadGrid() {
        commitButton = (Button) findViewById(R.id.systemhead_commit);
        commitButton.setOnClickListener(new SystemHeadConfirmClickListener(this));
        headGrid = (GridView) findViewById(R.id.systemhead);
        headGrid.setAdapter(new SystemHeadAdapter(this, this));
        headGrid.setSelector(new BitmapDrawable(BitmapFactory.decodeResource(resources, selectedBackground)));
        headGrid.setOnItemClickListener(new SystemHeadItemClickListener(this));
        headGrid.setOnItemSelectedListener(new SystemHeadItemSelectedListener(this));
    }

    /**
     * Clears every visible cell before marking the tapped one, so only one cell stays highlighted.
     * getChildAt covers only the cells currently laid out while getCount covers all items, so
     * indexes past the visible cells return null and are skipped.
     */
    private void highlightItem(AdapterView parent, View view, int position) {
        for (int i = 0; i < parent.getCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        selectedIndex = position;
        view.setBackgroundResource(selectedBackground);
    }

    /**
     * Static entry point so listener classes can highlight a cell without access to the private
     * method.
     */
    public static void selectHead(MyProfileSystemHeadActicity acticity, AdapterView parent, View view, int position) {
        acticity.highlightItem(parent, view, position);
    }

    public static Resources getHeadResources(MyProfileSystemHeadActicity acticity) {
        return acticity.resources;
    }

    private void computeColumnWidth() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division drops the remainder: 1080 pixels gives 360 per column, while 800 gives
        // 266 and leaves 2 pixels unused.
        columnWidth = metrics.widthPixels / 3;
    }

    public static Integer[] getHeadIds(MyProfileSystemHeadActicity acticity) {
        return acticity.headIds;
    }

    public static int getColumnWidth(MyProfileSystemHeadActicity acticity) {
        return acticity.columnWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_systemhead);
        // resources and columnWidth are set before the grid and its adapter are wired in
        // initHeadGrid.
        resources = DsmApp.getContext().getResources();
        computeColumnWidth();
        initHeadGrid();
    }
}
