/*
 * Screen listing the trends posted under one topic, with a button for publishing a new one.
 * onCreate reads the topic name and type from the intent and shows the name as a #-prefixed title.
 * Only when AppConfig.userId is set does it build a TrendsAdapter from TrendsAdapterManager, load
 * its first page and attach it to the pull-to-refresh list with a load-more footer. onDestroy
 * releases the manager's panel. Static accessors let code outside the class reach the list, footer
 * and adapter.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.AppConfig;
import unnamed.DetailsClickListener;
import unnamed.DetailsContentCallback;
import unnamed.DetailsRefreshCallback;
import unnamed.DetailsScrollCallback;
import unnamed.TopicDetailsHandler;
import unnamed.ListListener;
import unnamed.TopicTrendsLoadMoreClickListener;
import unnamed.PullListener;
import unnamed.TaskListener;
import unnamed.TrendsAdapter;
import unnamed.TrendsAdapterManager;

public class TopicDetailsActivity extends AppStoreActivity
{

	private TrendsAdapter trendsAdapter;
	
	private LinearLayout footerView;// 底部跟多的显示文本
	private TextView footerText;

	private PullRefreshListView listView;

	private Button publishButton;
	private TextView titleView;

	/**
	 * TOPIC and TOPIC_TYPE are the intent extra keys read in initViews; the TOPIC_TYPE_ values
	 * choose the publish action in openPublishBlog.
	 */
	public static final String TOPIC = "topic";
	public static final String TOPIC_TYPE = "topicType";
	public static final int TOPIC_TYPE_CARTOON = 1;
	public static final int TOPIC_TYPE_DRAW = 2;
	public static final int TOPIC_TYPE_PITU = 3;
	public static final int TOPIC_TYPE_CARD = 4;
	public static final int TOPIC_TYPE_SOUNDEDPIC = 5;
	public static final int TOPIC_TYPE_PHOTO = 6;
	/**
	 * TOPIC_REFRESH_START is the value put in the refresh extra of every publish intent built
	 * here.
	 */
	public static final int TOPIC_REFRESH_START = 1;
	public static final int TOPIC_REFRESH_STOP = 2;

	public RotateImageView mWaittingButton;

	private String topicName;
	
	/**
	 * 0 matches none of the TOPIC_TYPE_ constants, so it takes the default publish branch.
	 */
	private int topicType = 0;

	/**
	 * Installed on the list as its pull listener in initTrendList.
	 */
	private PullListener refreshListener = new DetailsScrollCallback(this);

	/**
	 * This and getMoreRefeash are handed to createTopPanel as the adapter's two listeners.
	 */
	public ListListener iRefeash = new DetailsRefreshCallback(this);
	
	public TaskListener getMoreRefeash = new DetailsContentCallback(this);
	
	/**
	 * Set as the adapter's result handler in initTrendList.
	 */
	public Handler mHandler = new TopicDetailsHandler(this);

	private void initViews()
	{
		Intent intent = getIntent();
		topicName = intent.getStringExtra(TOPIC);
		// getIntExtra returns 0 when the extra is missing, which selects the plain publish intent.
		topicType=intent.getIntExtra(TOPIC_TYPE, 0);

		listView = (PullRefreshListView) findViewById(R.id.topic_list);
		titleView = (TextView) findViewById(R.id.topic_title_txt);

		publishButton = (Button) findViewById(R.id.topic_publish_btn);

		mWaittingButton = (RotateImageView) findViewById(R.id.waitting_img);
		publishButton.setOnClickListener(new DetailsClickListener(this));
	}

	private void showTopicTitle()
	{
		// The title is set only for a non-empty name, so a missing extra leaves the layout's own
		// text.
		if (!TextUtils.isEmpty(topicName))
			this.titleView.setText("#" + topicName);
	}
	
	private void initTrendList()
	{
		// Without a user id no adapter or footer is created: trendsAdapter, footerView and
		// footerText stay null and the list gets no adapter.
		if (!TextUtils.isEmpty(AppConfig.userId))
		{
			footerView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.get_more_layout, null);
			footerText = (TextView) footerView.findViewById(R.id.get_more_trend);
			
			trendsAdapter = TrendsAdapterManager.getInstance().createTopPanel(this, iRefeash, getMoreRefeash);
			trendsAdapter.setResultHandler(mHandler);
			
			trendsAdapter.setTopicText(topicName);
			trendsAdapter.loadFirstPage();
			
			footerText.setText(R.string.get_more_trends);
			footerView.setOnClickListener(new TopicTrendsLoadMoreClickListener(this));
			// The footer is added before setAdapter so the list wraps the adapter with it
			// included.
			listView.addFooterView(footerView);
			
			listView.setAdapter(trendsAdapter);
			
			listView.setOnRefreshListener(refreshListener);
		}
	}

	/**
	 * Static entry that lets code outside the class open the publish screen.
	 */
	public static void publishBlog(TopicDetailsActivity topicdetailsactivity)
	{
		topicdetailsactivity.openPublishBlog();
	}
	
	private void openPublishBlog()
	{
		Intent intent = null;
		// TOPIC_TYPE_CARTOON and TOPIC_TYPE_DRAW use the DRAWING action, and TOPIC_TYPE_PHOTO uses
		// the TAKE_PHOTO action. Any other unlisted type, 0 included, gets an intent with no
		// action. Each intent sends the theme wrapped in # marks: topic travel gives #travel#.
		// TOPIC_TYPE_PITU, TOPIC_TYPE_CARD and TOPIC_TYPE_SOUNDEDPIC start nothing.
		switch (topicType)
		{
			case TOPIC_TYPE_CARTOON:
			case TOPIC_TYPE_DRAW:
			{
				intent = new Intent(this, PublishBlogActivity.class);
				intent.setAction("com.huawei.dsm.messenger.ui.trends.DRAWING");
				intent.putExtra("theme", "#" + topicName + "#");
				intent.putExtra("intetn_need_to_refresh", TOPIC_REFRESH_START);
				startActivity(intent);
				break;
			}
			case TOPIC_TYPE_PITU:
			case TOPIC_TYPE_CARD:
			case TOPIC_TYPE_SOUNDEDPIC:
				break;
			case TOPIC_TYPE_PHOTO:
			{
				intent = new Intent(this, PublishBlogActivity.class);
				intent.putExtra("theme", "#" + topicName + "#");
				intent.putExtra("intetn_need_to_refresh", TOPIC_REFRESH_START);
				intent.setAction("com.huawei.dsm.messenger.ui.trends.TAKE_PHOTO");
				startActivity(intent);
				break;
			}
			default:
			{
				intent = new Intent(this, PublishBlogActivity.class);
				intent.putExtra("theme", "#" + topicName + "#");
				intent.putExtra("intetn_need_to_refresh", TOPIC_REFRESH_START);
				startActivity(intent);
				break;
			}
		}
	}


	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_details);
		initViews();
		showTopicTitle();
		initTrendList();
	}

	protected void onDestroy()
	{
		// Drops this reference before TrendsAdapterManager releases the panel.
		trendsAdapter = null;
		TrendsAdapterManager.getInstance().releasePanel();
		super.onDestroy();
	}

	protected void onResume()
	{
		// The publish label is set again on every resume, not only once at creation.
		publishButton.setText(getString(R.string.publishblog_publish));
		super.onResume();
	}

	/**
	 * These static getters return the private fields as they are, so each may be null when
	 * initTrendList skipped its setup.
	 */
	public static PullRefreshListView getListView(TopicDetailsActivity topicdetailsactivity)
	{
		return topicdetailsactivity.listView;
	}
	
	public static LinearLayout getFooterView(TopicDetailsActivity topicdetailsactivity)
	{
		return topicdetailsactivity.footerView;
	}

	public static TextView getFooterText(TopicDetailsActivity topicdetailsactivity) {
		return topicdetailsactivity.footerText;
	}

	public static TrendsAdapter getTrendsAdapter(
			TopicDetailsActivity topicdetailsactivity) {
		return topicdetailsactivity.trendsAdapter;
	}

}
