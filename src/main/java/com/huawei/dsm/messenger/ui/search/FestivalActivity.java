/*
 * Lists festival greeting cards in two grids: festival types ordered by today's date, and the
 * cards for the selected type. Fetched card lists are kept in cache under each festival key.
 * loadFestivals() hands a cached non-empty list straight to the adapter and otherwise submits a
 * load task for currentKey and currentPage. The listener, handler, scroll and task classes reach
 * this activity's private state through the static getters and setters below.
 */
package com.huawei.dsm.messenger.ui.search;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FestivalAdapter;
import unnamed.FestivalHandler;
import unnamed.FestivalItemClickListener;
import unnamed.FestivalLoadTask;
import unnamed.FestivalScrollListener;
import unnamed.FestivalSelectListener;
import unnamed.FestivalToggleListener;
import unnamed.FestivalType;
import unnamed.TimeFormatter;
import unnamed.TypeGridAdapter;
import unnamed.TaskManager;

/**
 * nameResIds and festivalKeys are parallel arrays: the same index names and keys one festival, and
 * onCreate picks both through one location entry.
 */
public class FestivalActivity extends AppStoreActivity {
	/** 每次加载的数量 */
	private static int pageSize = 10;
	/** 加载中等待共动物 */
	private RotateImageView loadingView;
	/** 缓存已经获取到的贺卡信息 */
	private Map cache = new HashMap();
	/** 贺卡的分类容器最多为五个 */
	private List typeItems = new ArrayList();
	/** 分类的GridView视图 */
	private GridView typeGrid;
	/** 分类的适配器类 */
	private TypeGridAdapter typeAdapter;
	/** 贺卡的GridView视图 */
	private GridView cardGrid;
	/** 用户选中的分类 如：圣诞节 */
	private ImageView selectedImage;
	/** 分类名称的资源id，按日期决定显示顺序 */
	private int[] nameResIds = new int[] { R.string.christmas,
			R.string.newyear, R.string.spring, R.string.lantern,
			R.string.lover };
	/** festivalKeys 存放分类并标识 使用到的tab */
	private static final String[] festivalKeys = new String[] { "Christmas",
			"NewYear", "springFestival", "Lantern", "Valentine" };
	/** 当前节日的key （判断依据就是festivalKeys取其中距离现在最近的一个） */
	private String currentKey = festivalKeys[0];
	/** 当前页 */
	private int currentPage = 1;
	private FestivalAdapter festivalAdapter;
	/** 分类的标签 */
	private TextView festivalName;
	/**
	 * Read and written only through isLoading and setLoading by the helper classes.
	 */
	private boolean loading;
	/** 选中分类的Tab点击事件 */
	private AdapterView.OnItemClickListener typeClickListener = new FestivalSelectListener(
			this);

	/**
	 * 加载分类已经缓存的贺卡的显示RL区域
	 */
	private LinearLayout festivalLayout;
	/** 点击切换分类显示的区域 */
	private LinearLayout imageLayout;
	/** 贺卡的点击事件 */
	private AdapterView.OnItemClickListener festivalClickListener = new FestivalItemClickListener(this);

	/**
	 * Constructed with the main looper; the other classes reach it through getHandler.
	 */
	private android.os.Handler handler = new FestivalHandler(this, Looper.getMainLooper());

	private AbsListView.OnScrollListener scrollListener = new FestivalScrollListener(this);

	/* 以下静态方法供监听器和异步任务访问页面状态 */

	public static LinearLayout getFestivalLayout(FestivalActivity activity) {
		return activity.festivalLayout;
	}

	/**
	 * Returns the value it stores, so a caller can assign it and use it in one expression.
	 */
	public static String setCurrentKey(FestivalActivity activity, String currentKey) {
		activity.currentKey = currentKey;
		return currentKey;
	}

	public static boolean setLoading(FestivalActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static String[] getFestivalKeys() {
		return festivalKeys;
	}

	public static ImageView getSelectedImage(FestivalActivity activity) {
		return activity.selectedImage;
	}

	public static int getPageSize() {
		return pageSize;
	}

	public static List getTypeItems(FestivalActivity activity) {
		return activity.typeItems;
	}

	public static RotateImageView getLoadingView(FestivalActivity activity) {
		return activity.loadingView;
	}

	/**
	 * 加载分类的贺卡信息
	 */
	private void loadFestivals() {
		// A cached list is used only if it is non-empty. A missing or empty entry submits a load
		// task through TaskManager for currentPage, with pageSize passed as text.
		List list = (List) cache.get(currentKey);
		if (list != null && !list.isEmpty()) {
			festivalAdapter.updateFestivals(list, loadingView);
		} else {
			TaskManager.getInstance().runTaskB(
					new FestivalLoadTask(this, currentKey, currentPage,
							String.valueOf(pageSize), null));
		}
	}

	public static TextView getFestivalName(FestivalActivity activity) {
		return activity.festivalName;
	}

	public static void loadFestivalCards(FestivalActivity activity) {
		activity.loadFestivals();
	}

	public static String getCurrentKey(FestivalActivity activity) {
		return activity.currentKey;
	}

	public static Map getCache(FestivalActivity activity) {
		return activity.cache;
	}

	public static Handler getHandler(FestivalActivity activity) {
		return activity.handler;
	}

	public static FestivalAdapter getFestivalAdapter(FestivalActivity activity) {
		return activity.festivalAdapter;
	}

	public static boolean isLoading(FestivalActivity activity) {
		return activity.loading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.festival);
		loadingView = (RotateImageView) findViewById(R.id.hekawaitting);
		festivalName = (TextView) findViewById(R.id.jieriname);

		// *******初始化贺卡的分类容器讯息*********//
		typeGrid = (GridView) findViewById(R.id.gridview);
		typeAdapter = new TypeGridAdapter(typeItems);
		typeGrid.setAdapter(typeAdapter);
		typeGrid.setOnItemClickListener(typeClickListener);

		// 分类的讯息加载
		cardGrid = (GridView) findViewById(R.id.gridviewfestival);
		festivalAdapter = new FestivalAdapter();
		cardGrid.setAdapter(festivalAdapter);
		cardGrid.setScrollbarFadingEnabled(true);

		long now = System.currentTimeMillis();
		String currentDate = TimeFormatter.formatMonthDay(now);

		cardGrid.setOnScrollListener(scrollListener);

		// The default order is Christmas, New Year, Spring, Lantern, Valentine. Each location
		// entry indexes both parallel arrays, and the date checks below rotate it so that a
		// different festival comes first.
		int location[] = new int[] { 0, 1, 2, 3, 4 };
		try {
			// The month is the text before the last '-' and the day is the text after it. Any
			// parse failure falls back to the default order.
			int month = Integer.valueOf(currentDate.substring(0,
					currentDate.lastIndexOf("-")));
			int day = Integer.valueOf(currentDate.substring(currentDate
					.lastIndexOf("-") + 1));

			// For example, 27 December to 2 January puts New Year first, 3 January to 7 February
			// puts Spring first, and 8 February onward puts Valentine first. Every other date
			// keeps Christmas first.
			if (12 == month) {//12月
				if (day > 26) {
					location = new int[] { 1, 2, 3, 4, 0 };
				}
			} else if (1 == month) {//1月
				if (day > 2) {
					location = new int[] { 2, 3, 4, 0, 1 };
				} else {
					location = new int[] { 1, 2, 3, 4, 0 };
				}
			} else if (2 == month) {//2月
				if (day > 7) {
					location = new int[] { 4, 0, 1, 2, 3 };
				} else {
					location = new int[] { 2, 3, 4, 0, 1 };
				}
			}
		} catch (Exception e) {
			location = new int[] { 0, 1, 2, 3, 4 };
		}

		// 按日期排列贺卡的分类信息并本地加载
		for (int i = 0; i < nameResIds.length; i++) {
			FestivalType model = new FestivalType(nameResIds[location[i]]);
			typeItems.add(model);
		}

		// Transparent selectors remove the grids' default press highlight.
		cardGrid.setSelector(new ColorDrawable(0));
		typeGrid.setSelector(new ColorDrawable(0));

		cardGrid.setOnItemClickListener(festivalClickListener);
		festivalLayout = (LinearLayout) findViewById(R.id.festivallinear);

		selectedImage = (ImageView) findViewById(R.id.image);
		selectedImage.setBackgroundResource(R.drawable.hekaselect);
		imageLayout = (LinearLayout) findViewById(R.id.festivalimage);
		imageLayout.setOnClickListener(new FestivalToggleListener(this));
		// The label, currentKey and the first load all use location[0], the first type shown in
		// the grid.
		festivalName.setText(nameResIds[location[0]]);
		currentKey = festivalKeys[location[0]];
		loadFestivals();
	}
}
