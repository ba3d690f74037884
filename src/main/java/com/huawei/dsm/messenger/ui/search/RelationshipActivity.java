/*
 * Searches for relationships by a person's name, turning the layout's title bar into a search box.
 * Each search runs RelationshipSearchTask on a new thread. keyword holds the query fragment used
 * by the search. It starts as an empty keyWord parameter and is replaced by a relationship handed
 * in through the launching intent or an activity result. The listener, handler and task classes
 * read and change this page's private fields through the static accessors below.
 */
package com.huawei.dsm.messenger.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import unnamed.RelationData;
import unnamed.RelationshipClearClickListener;
import unnamed.RelationshipHandler;
import unnamed.RelationshipItemClickListener;
import unnamed.RelationshipSearchClickListener;
import unnamed.RelationshipSearchTask;
import unnamed.RelationshipSelectClickListener;
import unnamed.SearchTextWatcher;

/**
 * 通过名字找关系页面。
 * <p>
 * EVENT_FLAG 为 4 时使用传入的关系作为查询条件
 */
public class RelationshipActivity extends AppStoreActivity {
	/**
	 * Set to this in onCreate; getActivityContext returns null before then.
	 */
	private Context context;
	private RelativeLayout searchLayout;
	/** 输入人名的编辑框 */
	private EditText searchEdit;
	/** 清楚已经输入的人名 */
	private ImageView clearButton;
	/** 开始查询数据的按钮 */
	private ImageView searchButton;
	/** 处理结果展示ListView */
	private ListView resultList;
	/** 显示查询结果。 */
	private RelationData relationData;
	/** 输入框输入的内容 。 */
	private String keyword;
	/** 查询等待期间 的转动圆圈 */
	private RotateImageView progressView;

	private TextView titleView;
	/** 标题里面显示的控制按钮 ： 选人 或 选关系信息的按钮 */
	private Button selectButton;

	/**
	 * Created once with the activity and handed out to the helper classes through
	 * getItemClickListener.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RelationshipItemClickListener(this);

	private Handler handler = new RelationshipHandler(this);

	/* 以下静态方法供监听器和异步任务访问页面状态 */

	public static RelationData setRelationData(RelationshipActivity activity, RelationData relationData) {
		activity.relationData = relationData;
		return relationData;
	}

	public static ListView getResultList(RelationshipActivity activity) {
		return activity.resultList;
	}

	public static String setKeyword(RelationshipActivity activity, String keyword) {
		activity.keyword = keyword;
		return keyword;
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		progressView = (RotateImageView) findViewById(R.id.progressBar);
		titleView = (TextView) findViewById(R.id.search_title); // 标题控制
		selectButton = (Button) findViewById(R.id.search_title_button); // 标题里面的控制按钮
		selectButton.setVisibility(View.VISIBLE);
		resultList = (ListView) findViewById(R.id.search_odp_view);
		// The default query fragment, used for the first search when no relationship is passed in.
		keyword = "&keyWord= ";

		searchLayout = (RelativeLayout) findViewById(R.id.search_title_llll);
		searchLayout.setVisibility(View.VISIBLE);

		searchEdit = (EditText) findViewById(R.id.search_hint_2); // 输入框区域
		searchEdit.setHint(R.string.relation_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, null));

		clearButton = (ImageView) findViewById(R.id.search_clear);
		// Starts hidden; the helper classes get it through getClearButton.
		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setOnClickListener(new RelationshipClearClickListener(this, null));
		searchButton = (ImageView) findViewById(R.id.search_button_2);
		searchButton.setOnClickListener(new RelationshipSearchClickListener(this));

		/* 以下是剩余的参数的设置。 */
		titleView.setText(R.string.search_relation);
		selectButton.setText(R.string.select);
		selectButton.setOnClickListener(new RelationshipSelectClickListener(this));
	}

	public static Context getActivityContext(RelationshipActivity activity) {
		return activity.context;
	}

	public static Handler getHandler(RelationshipActivity activity) {
		return activity.handler;
	}

	public static RelationData getRelationData(RelationshipActivity activity) {
		return activity.relationData;
	}

	public static AdapterView.OnItemClickListener getItemClickListener(RelationshipActivity activity) {
		return activity.itemClickListener;
	}

	public static RotateImageView getProgressView(RelationshipActivity activity) {
		return activity.progressView;
	}

	public static EditText getSearchEdit(RelationshipActivity activity) {
		return activity.searchEdit;
	}

	public static String getKeyword(RelationshipActivity activity) {
		return activity.keyword;
	}

	public static ImageView getClearButton(RelationshipActivity activity) {
		return activity.clearButton;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 0 with RESULT_OK (-1): the returned relationship becomes the
		// keyword and a new search thread starts.
		if (requestCode == 0 && resultCode == -1) {
			resultList.postInvalidate();// 更新当前ODP
			keyword = data.getStringExtra("relationship");
			new Thread(new RelationshipSearchTask(this, null)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.search_title);
		context = this;
		initViews();
		Intent intent = getIntent();
		// EVENT_FLAG 4 means the caller supplied a relationship to search by. Any other value,
		// including the default 0 when the extra is missing, keeps the default keyword.
		int index = intent.getIntExtra("EVENT_FLAG", 0);
		if (index == 4) {
			resultList.postInvalidate();// 更新当前ODP
			keyword = intent.getStringExtra("relationship");
		}
		// The first search starts in both cases, on its own thread rather than the UI thread.
		new Thread(new RelationshipSearchTask(this, null)).start();
	}
}
