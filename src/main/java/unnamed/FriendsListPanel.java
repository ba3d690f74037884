/*
 * Builds a tabbed friends screen inside one inflated LinearLayout and swaps its content between
 * tabs 0 (all contacts), 1 (friends), 2 (suggestions) and 3 (message log). Each switch clears the
 * root, re-adds the title bar and the tab's content, updates the tab backgrounds and labels, and
 * records the tab in currentTab so refreshCurrentTab can rebuild it. The constructor inflates and
 * wires every view except the suggestion view, and the tab buttons route back here through small
 * click listeners.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestView;

public class FriendsListPanel {

	private LinearLayout root;
	private View waitView;
	private Button allButton;
	private Button friendButton;
	private Button suggestButton;
	private View titleView;
	private FriendSuggestView suggestView;
	private LinearLayout.LayoutParams fullLayoutParams;
	private View searchBar;
	EditText searchInput;
	private FriendItemListener listener;
	/**
	 * Starts at 0 even though the constructor shows no tab.
	 */
	private int currentTab = 0;

	public FriendsListPanel() {
		initViews();
	}

	/**
	 * 切换到所有联系人页签。
	 */
	final void showAll() {
		// Clearing first keeps the root to the title plus one content view.
		clearSearchFocus();
		this.root.removeAllViews();
		this.root.addView(this.titleView);
		this.root.addView(getAllFriendsView(), getFullLayoutParams());
		setTabBackground(0);
		updateButtonText();
		currentTab = 0;
	}

	/**
	 * 切换到好友列表页签。
	 */
	final void showFriends() {
		clearSearchFocus();
		this.root.removeAllViews();
		this.root.addView(this.titleView);
		this.root.addView(getFriendsView(), getFullLayoutParams());
		setTabBackground(1);
		updateButtonText();
		currentTab = 1;
	}

	/**
	 * 切换到好友推荐页签。
	 */
	final void showSuggest() {
		clearSearchFocus();
		this.root.removeAllViews();
		this.root.addView(this.titleView);
		this.root.addView(this.searchBar);
		// The loading view is added while the suggestion view does not exist yet, or while an
		// earlier load has not hidden it. It then sits above the list until hideWaitView runs.
		if (this.suggestView == null || waitView.getVisibility() == View.VISIBLE) {
			this.root.addView(this.waitView, getFullLayoutParams());
			this.waitView.setVisibility(View.VISIBLE);
		}
		this.root.addView(getSuggestView(), getFullLayoutParams());
		setTabBackground(2);
		updateButtonText();
		// Each visit to this tab starts with an empty, unfocused search box.
		searchInput.setText(null);
		searchInput.clearFocus();
		currentTab = 2;
	}

	private void showMessage() {
		// On the message page already: nothing is rebuilt, only the log is refreshed.
		if (3 == currentTab) {
			CommunicationLogPanel.getInstance().refreshLog();
			return;
		}
		// Past this point the page is rebuilt, which only happens when coming from another tab.
		clearSearchFocus();
		CommunicationLogPanel.hasImLog = true;
		View view = CommunicationLogPanel.getInstance().createView();
		// The log panel keeps this view and it may still be attached elsewhere. Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup vp = (ViewGroup) view.getParent();
		if (vp != null) {
			vp.removeView(view);
		}
		this.root.removeAllViews();
		this.root.addView(this.titleView);
		this.root.addView(view);
		CommunicationLogPanel.getInstance().refreshLog();
		currentTab = 3;
	}

	/**
	 * 获取智能匹配视图。
	 */
	private View getSuggestView() {
		// Created once and then kept; every call still asks it to update its list.
		if (suggestView == null) {
			suggestView = new FriendSuggestView(this);
		}
		suggestView.updateSuggestList();
		return suggestView;
	}

	/**
	 * 获取所有联系人视图。
	 */
	private View getAllFriendsView() {
		return AppHelper.getAccountInfo().getFriendListView(SelectMode.DEFAULT, 123, listener);
	}

	/**
	 * 获取好友列表视图。
	 */
	private View getFriendsView() {
		return AppHelper.getProfile().getFriendListView(SelectMode.DEFAULT, 33, listener);
	}

	/**
	 * 获取铺满屏幕的组件布局参数。
	 */
	private LinearLayout.LayoutParams getFullLayoutParams() {
		// One MATCH_PARENT params object is created lazily and shared by every content view added.
		if (fullLayoutParams == null) {
			fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		return fullLayoutParams;
	}

	/**
	 * 初始化视图。
	 */
	private void initViews() {
		// Inflated without a parent, so the root is attached only when a caller adds getRoot()
		// somewhere.
		LayoutInflater factory = LayoutInflater.from(DsmApp.getContext());
		root = (LinearLayout) factory.inflate(R.layout.friendslist, null);
		waitView = root.findViewById(R.id.friendlist_wait);

		titleView = root.findViewById(R.id.friendslist_title);
		searchBar = root.findViewById(R.id.friendssuggest_searchbar);
		searchInput = (EditText) root.findViewById(R.id.friends_suggest_search);
		ContactSearchClickListener clickListener = new ContactSearchClickListener(this);
		root.findViewById(R.id.friends_suggest_button).setOnClickListener(clickListener);
		allButton = (Button) root.findViewById(R.id.friend_button_all);
		allButton.setOnClickListener(new AllTabClickListener(this));
		friendButton = (Button) root.findViewById(R.id.friend_button_friend);
		friendButton.setOnClickListener(new FriendTabClickListener(this));
		suggestButton = (Button) root.findViewById(R.id.friend_button_suggest);
		suggestButton.setOnClickListener(new SuggestTabClickListener(this));
		// The same item listener is passed to both friend list views.
		listener = new FriendItemDialogs();
	}

	private void updateButtonText() {
		allButton.setText(R.string.friend_all);
		friendButton.setText(R.string.friend_list);
		suggestButton.setText(R.string.friend_suggest);
		searchInput.setHint(R.string.search_input);
	}


	/**
	 * 刷新消息页
	 */
	public void refresh() {
		// Always goes to the message tab; if that tab is already showing, only the log is
		// refreshed.
		showMessage();
	}


	/**
	 * 设置标题按钮背景
	 */
	public void setTabBackground(int current) {
		// The selected tab gets the white background and the others blue. Values other than 0, 1
		// and 2 leave the backgrounds unchanged.
		if (current == 0) {
			allButton.setBackgroundResource(R.drawable.friendslist_title_left_white);
			friendButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
			suggestButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
		} else if (current == 1) {
			allButton.setBackgroundResource(R.drawable.friendslist_title_left_blue);
			friendButton.setBackgroundResource(R.drawable.friendslist_title_mid_white);
			suggestButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
		} else if (current == 2) {
			allButton.setBackgroundResource(R.drawable.friendslist_title_left_blue);
			friendButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
			suggestButton.setBackgroundResource(R.drawable.friendslist_title_right_white);
		}
	}

	public View getRoot() {
		return root;
	}

	public void onPause() {

	}

	public void refreshCurrentTab() {
		// Tab 3 has no case, so from the message page this falls back to showAll.
		switch (currentTab) {
		case 0:
			showAll();
			break;
		case 1:
			showFriends();
			break;
		case 2:
			showSuggest();
			break;
		default:
			showAll();
		}
	}

	public void clearSearchFocus() {
		searchInput.clearFocus();
	}

	public void hideWaitView() {
		// The loading view is both hidden and removed. A later showSuggest then leaves it out once
		// the suggestion view exists.
		waitView.setVisibility(View.GONE);
		this.root.removeView(waitView);
	}
}
