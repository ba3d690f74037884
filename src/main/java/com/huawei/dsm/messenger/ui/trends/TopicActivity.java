/*
 * Screen for picking a topic: it lists recent topics from TopicDao, offers a search box filtered
 * by length and SharpFilter, and starts a thread to load hot topics. searchTopics matches topics
 * by prefix against searchSource. removeExisting drops from one list the topics already present in
 * another, comparing them with isSameTopic. The static accessors let code outside the class reach
 * the private topic list, search source, adapter, views and loaded flag.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ClearTextListener;
import unnamed.TopicPickerHandler;
import unnamed.HotTopicLoader;
import unnamed.SharpFilter;
import unnamed.TopicDao;
import unnamed.TopicItem;
import unnamed.TopicItemClickListener;
import unnamed.TopicSearchListAdapter;
import unnamed.TopicSearchWatcher;

public class TopicActivity extends AppStoreActivity
{

	// 热门话题
	private List topicList;
	/**
	 * Starts empty, so searchTopics returns nothing until this list is filled through
	 * getSearchSource.
	 */
	private List searchSource = new ArrayList();
	/**
	 * Written only through setLoaded.
	 */
	private boolean isLoaded = false;

	private EditText searchInput;
	private ImageView clearButton;

	private TextWatcher textWatcher = new TopicSearchWatcher(this);;

	private TopicSearchListAdapter topicAdapter;

	// 热门话题列表
	private ListView topicListView;

	// 热门话题标题
	private TextView titleView;

	public final static String TOPIC_NAME = "topic_name";

	public Handler mHandler = new TopicPickerHandler(this);

	private void initViews()
	{
		// Focus is moved to the title and cleared from the search box, so the screen opens with
		// the input unfocused.
		titleView = (TextView) findViewById(R.id.topic_title);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		titleView.requestFocusFromTouch();

		searchInput = (EditText) findViewById(R.id.search_input_text);
		searchInput.clearFocus();

		SharpFilter sharpFilter = new SharpFilter(this);
		// Input is capped at 200 characters and also passes through the SharpFilter built for this
		// activity.
		searchInput.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(200), sharpFilter });

		// 获取最近话题
		topicList = TopicDao.queryRecentTopics(this);

		// The adapter starts out showing the recent topics.
		topicAdapter = new TopicSearchListAdapter(this, topicList);

		topicListView = (ListView) findViewById(R.id.topic_list);
		topicListView.setAdapter(topicAdapter);
		topicListView.setOnItemClickListener(new TopicItemClickListener(this));
		searchInput.addTextChangedListener(textWatcher);

		clearButton = (ImageView) findViewById(R.id.topic_clear);
		clearButton.setOnClickListener(new ClearTextListener(this));

		// The hot-topic load starts last, on its own thread, after the adapter and listeners are
		// in place.
		new Thread(new HotTopicLoader(this, null)).start();

	}

	/**
	 * Linear scan that returns true at the first element whose isSameTopic matches; an empty list
	 * returns false.
	 */
	private boolean containsItem(List list, TopicItem topicItem)
	{
		Iterator iterator = list.iterator();
		do
		{
			if (!iterator.hasNext())
				return false;
		} while (!((TopicItem) iterator.next()).isSameTopic(topicItem));
		return true;
	}

	public List searchTopics(String searchKey)
	{
		List searchResults = new ArrayList();
		if (!searchSource.isEmpty()) {
			// 开始匹配
          
			for (Iterator iterator = searchSource.iterator(); iterator.hasNext();)
			{
				TopicItem topicItem = (TopicItem) iterator.next();
				String str = topicItem.getTopic();
				// The match is case-sensitive and ignores the topic's surrounding whitespace. Null
				// or empty topics are skipped, and an empty key matches every non-empty topic.
				if (!TextUtils.isEmpty(str) && str.trim().startsWith(searchKey)) {
					searchResults.add(topicItem);
				}
			}
		}
		return searchResults;
	}

	public void removeExisting(List newTopicList, List recentList)
	{
		// Nothing is removed when either list is null or empty.
		if (newTopicList != null && !newTopicList.isEmpty() && recentList != null && !recentList.isEmpty())
		{
			for (int i = 0; i < newTopicList.size(); i++)
			{
				TopicItem topicItem = (TopicItem) newTopicList.get(i);
				if (containsItem(recentList, topicItem))
				{
					newTopicList.remove(topicItem);
					// After remove, the next element shifts into index i, and i-- makes the loop
					// read that slot again. For example, removing index 2 of 5 moves the old index
					// 3 to 2, which is checked next.
					i--;
				}
			}

		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.topic_main);

		initViews();

	}

	public static List getTopicList(TopicActivity topicactivity)
	{
		return topicactivity.topicList;
	}

	public static EditText getSearchInput(TopicActivity topicactivity)
	{
		return topicactivity.searchInput;
	}

	public static ImageView getClearButton(TopicActivity topicactivity)
	{
		return topicactivity.clearButton;
	}

	public static boolean setLoaded(TopicActivity topicactivity, boolean flag)
	{
		topicactivity.isLoaded = flag;
		return topicactivity.isLoaded;
	}

	public static List getSearchSource(TopicActivity topicactivity)
	{
		return topicactivity.searchSource;
	}

	public static List setTopicList(TopicActivity topicactivity, List list)
	{
		topicactivity.topicList = list;
		return topicactivity.topicList;
	}

	public static TopicSearchListAdapter getTopicAdapter(TopicActivity topicactivity)
	{
		return topicactivity.topicAdapter;
	}
}
