/*
 * Shows a profile screen with five tabs (attention, fans, mini blog, topic and refer me) and picks
 * one at start from the int extra "choosewitch". onCreate clears the static trend and mention
 * caches, looks up and styles the views, and binds each tab's listener and tag. It then clicks the
 * matching tab through performClick, so that tab's listener runs as if the user had tapped it. The
 * caches and the list view are static, so every instance shares them and they are reachable
 * through static accessors. The list view is set from outside with setListView and cleared in
 * onDestroy. The handler, trends callback and listeners are built with this activity during field
 * initialisation.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.PullRefreshListView;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeyValueStore;
import unnamed.RefreshButtonHandler;
import unnamed.TrendsDataAdapter;
import unnamed.RefreshStateListener;
import unnamed.FinishClickListener;
import unnamed.AttentionTabClickListener;
import unnamed.FansTabClickListener;
import unnamed.MiniBlogTabClickListener;
import unnamed.TopicTabClickListener;
import unnamed.ReferMeTabClickListener;
import unnamed.AppConstants;
import unnamed.AppConfig;
import unnamed.DialogCallback;

/**
 * 我的资料页面
 */
public class MyProfileFunctionActivity extends AppStoreActivity {

	private RelativeLayout container;
	private Button attentionButton, fansButton, miniBlogButton, topicButton,
			referMeButton;
	/**
	 * Static, so it outlives the activity instance; onDestroy sets it back to null.
	 */
	private static PullRefreshListView listView = null;

	private TextView messageView;
	private ImageView backHomeView;

	/**
	 * Values of the "choosewitch" extra read in onCreate. REFER_ME is 3 and TOPIC is 4, so this
	 * order differs from the tab order.
	 */
	public static final int MY_ATTENTION = 0;
	public static final int MY_FANS = 1;
	public static final int MY_MINI_BLOG = 2;
	public static final int REFER_ME = 3;
	public static final int TOPIC = 4;

	public static final String MY_TRENDS = "my_trends";
	public static final String FRIEND_TREND = "friend_trends";
	public static final String MENTION_ME = "mention_me";
	public static final String MY_TOPIC = "my_topic";
	/**
	 * Shared by all instances and emptied at the start of each onCreate, so a new screen starts
	 * with no cached entries.
	 */
	private static Map cachedTrends = new HashMap();
	private static Map cachedMentions = new HashMap();

	public HashMap mTrendsDataMap = new HashMap();
	public Context mContext;
	public static final int MSG_WAITTING_START = 1;
	public static final int MSG_WAITTING_STOP = 2;
	public RotateImageView mWaittingButton;
	public ImageView mRefeashButton;
	public DialogCallback iRefeash;
	/**
	 * Computed once when the activity is constructed, so AppConfig.density must already be set.
	 * With a density of 1.5, the product 49.5 is cast down to 49 pixels.
	 */
	public int mButtonTextTopPadding = (int) (33.0F * AppConfig.density);
	public Handler mHandler = new RefreshButtonHandler(this);

	public KeyValueStore trendsCallback = new TrendsDataAdapter(this);
	private View.OnClickListener backHomeListener = new FinishClickListener(this);
	private View.OnClickListener attentionListener = new AttentionTabClickListener(this);
	private View.OnClickListener fansListener = new FansTabClickListener(this);
	private View.OnClickListener miniBlogListener = new MiniBlogTabClickListener(this);
	private View.OnClickListener topicListener = new TopicTabClickListener(this);
	private View.OnClickListener referMeListener = new ReferMeTabClickListener(this);

	private void initViews() {
		container = (RelativeLayout) findViewById(R.id.webviewContainer);
		messageView = (TextView) findViewById(R.id.me_function_message);
		backHomeView = (ImageView) findViewById(R.id.backhome);
		attentionButton = (Button) findViewById(R.id.attention);
		fansButton = (Button) findViewById(R.id.fans);
		miniBlogButton = (Button) findViewById(R.id.mini_blog);
		topicButton = (Button) findViewById(R.id.topic);
		referMeButton = (Button) findViewById(R.id.refer_me);
		mWaittingButton = (RotateImageView) findViewById(R.id.waitting_img);
		mRefeashButton = (ImageView) findViewById(R.id.refeash_img);
		// get refeash interface Implements
		iRefeash = new RefreshStateListener(this);

		// Applied after the lookups above, since every button passed here must be non-null.
		applyTabStyle(attentionButton, fansButton, miniBlogButton, topicButton, referMeButton);

		setTabLabels();
	}

	private void applyTabStyle(Button... tabs) {
		// Only a null array is skipped; a null element inside it still throws when its padding is
		// set.
		if (tabs == null)
			return;
		for (Button tab : tabs) {
			// The top padding moves each label down by mButtonTextTopPadding pixels; setTextSize
			// with a single float uses scaled pixels.
			tab.setPadding(0, mButtonTextTopPadding, 0, 0);
			tab.setTextColor(Color.GRAY);
			tab.setTextSize(11.5f);
		}
	}

	private void setTabLabels() {
		attentionButton.setText(getString(R.string.me_attention_2));
		fansButton.setText(getString(R.string.me_fans_2));
		miniBlogButton.setText(getString(R.string.me_mini_blog));
		topicButton.setText(getString(R.string.me_topic_2));
		referMeButton.setText(getString(R.string.me_refer_2));
	}

	/**
	 * Must run before the choosewitch switch in onCreate, because performClick only calls a
	 * listener that is already registered.
	 */
	private void bindListeners() {
		attentionButton.setOnClickListener(attentionListener);
		attentionButton.setTag(AppConstants.ATTENTION_TAG);
		fansButton.setOnClickListener(fansListener);
		fansButton.setTag(AppConstants.FANS_TAG);
		miniBlogButton.setOnClickListener(miniBlogListener);
		miniBlogButton.setTag(AppConstants.MINI_BLOG_TAG);
		topicButton.setOnClickListener(topicListener);
		topicButton.setTag(AppConstants.TOPIC_TAG);
		referMeButton.setOnClickListener(referMeListener);
		referMeButton.setTag(AppConstants.REFER_ME_TAG);
		backHomeView.setOnClickListener(backHomeListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_function);
		// Cleared before the views are built, so data left by an earlier instance is not reused.
		cachedTrends.clear();
		cachedMentions.clear();
		initViews();
		bindListeners();

		// With no extras, no tab is clicked. With extras but no "choosewitch" key, getInt returns
		// 0, so MY_ATTENTION is chosen. A value outside 0 to 4 matches no case and leaves
		// messageView as the layout set it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			switch (bundle.getInt("choosewitch")) {
			// 通过Bundle传递的选择号选择相应操作
			case MY_ATTENTION:
				Log.i("MyProfileFuntionActivity", "MY_ATTENTION");
				messageView.setText(R.string.me_attention_3);
				attentionButton.performClick();
				break;

			case MY_FANS:
				Log.i("MyProfileFuntionActivity", "MY_FANS");
				messageView.setText(R.string.me_fans_3);
				fansButton.performClick();
				break;

			case MY_MINI_BLOG:
				Log.i("MyProfileFuntionActivity", "MY_MINI_BLOG");
				messageView.setText(R.string.me_mini_blog_3);
				miniBlogButton.performClick();
				break;

			case TOPIC:
				messageView.setText(R.string.me_topic_3);
				topicButton.performClick();
				break;

			case REFER_ME:
				Log.i("MyProfileFuntionActivity", "REFER_ME");
				messageView.setText(R.string.me_refer_3);
				referMeButton.performClick();
				break;

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so the class does not keep holding the list view of a
		// destroyed screen.
		listView = null;
	}

	@Override
	protected void onLanguageChanged() {
		super.onLanguageChanged();
	}

	public static TextView getMessageView(MyProfileFunctionActivity activity) {
		return activity.messageView;
	}

	public static RelativeLayout getContainer(MyProfileFunctionActivity activity) {
		return activity.container;
	}

	public static Button getAttentionButton(MyProfileFunctionActivity activity) {
		return activity.attentionButton;
	}

	public static Button getFansButton(MyProfileFunctionActivity activity) {
		return activity.fansButton;
	}

	public static Button getMiniBlogButton(MyProfileFunctionActivity activity) {
		return activity.miniBlogButton;
	}

	public static Button getTopicButton(MyProfileFunctionActivity activity) {
		return activity.topicButton;
	}

	public static Button getReferMeButton(MyProfileFunctionActivity activity) {
		return activity.referMeButton;
	}

	public static Map getCachedTrends() {
		return cachedTrends;
	}

	public static Map getCachedMentions() {
		return cachedMentions;
	}

	public static PullRefreshListView getListView() {
		return listView;
	}

	/**
	 * Returns the value it was given.
	 */
	public static PullRefreshListView setListView(PullRefreshListView listView) {
		MyProfileFunctionActivity.listView = listView;
		return listView;
	}
}
