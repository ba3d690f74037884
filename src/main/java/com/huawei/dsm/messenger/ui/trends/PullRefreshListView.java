/*
 * Turns a ListView into a pull-to-refresh list with an inflated header row, and asks the listener
 * for more data when scrolling stops at the last row. Touch events record the drag start, and
 * moveHeader grows the header's top padding as the finger moves. onScroll, which this list
 * receives for itself, moves the header between the pull, release and done states and turns the
 * arrow. Releasing the finger in the release state switches to refreshing and calls the listener's
 * onRefresh. The caller must then call onRefreshComplete or setRefreshViewVisible to return the
 * header to done and scroll past it.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.PullListener;
import unnamed.PullRefreshClickListener;

public class PullRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	private String TAG = "PullRefreshListView";
	// 下拉刷新状态
	private final static int HEADRE_PULL_TO_REFRESH=2;
	// 到了某種狀況再松手的狀態
	private final static int HEADRE_RELEASE_TO_REFRESH=3;
	//進入刷新狀態
	private final static int HEADRE_REFRESHING=4;	
	//默認狀態
	private final static int HEADRE_DONE = 1; 

	// 上下拉狀怎和箭頭旋轉
	private LinearLayout headerView;
	private RotateImageView progressBar;
	private TextView tipsTextView, lastUpdatedTextView;
	private ImageView arrowImageView;

	/**
	 * Pull threshold in pixels, set only by setRefreshViewVisible; until then it is 0, so any
	 * header bottom above 0 counts as pulled far enough.
	 */
	private int headerHeight;
	/**
	 * Top padding the header returns to in resetHeaderPadding, both at rest and while refreshing.
	 */
	private int initialPadding = 5; 
	// 箭頭一開始的位置
	private RotateAnimation flipAnimation;
	// 箭頭反轉成向上形狀
	private RotateAnimation reverseAnimation;
	// 屏幕實際坐標
	private int startY;
	/**
	 * Together with startY == 0, lets moveHeader rebase startY once; onRefreshComplete and
	 * setRefreshViewVisible set it back to true.
	 */
	private boolean isRecord = true;
	/**
	 * Holds one of the HEADRE_ constants, starting at HEADRE_DONE, and decides which text and
	 * arrow animation the header shows.
	 */
	private int headerState;
	public Context context;

	/**
	 * Last value given to onScrollStateChanged; onScroll uses it to tell a finger drag from a
	 * fling.
	 */
	private int scrollState;
	private PullListener refreshListener;

	/**
	 * Each constructor turns on the fast-scroll thumb and runs init, so the header is added before
	 * any caller can set an adapter.
	 */
	public PullRefreshListView(Context context) {
		super(context);
		setFastScrollEnabled(true);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollEnabled(true);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFastScrollEnabled(true);
		init(context);
	}

	/**
	 * 設置初始化數值，包括箭頭的動畫
	 * @param context
	 */
	private void init(Context context) {
		// Kept for the getString call in setLastUpdated.
		this.context = context;
		// 箭頭旋轉180度,从初始位置(a) to绕自身中心点与箭头平齐(b)
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// Fill-after holds the arrow at its final angle when the 250 ms rotation ends, instead of
		// snapping back.
		flipAnimation.setFillAfter(true);
		// 箭头旋转回来,from（b） to (a) reverseAnimation
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(250);
		reverseAnimation.setFillAfter(true);

		// Inflated with no parent, so the header has no layout params yet; measureView then falls
		// back to MATCH_PARENT width and WRAP_CONTENT height.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, null);
		tipsTextView = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		progressBar = (RotateImageView) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.refresh_time);
		
		arrowImageView.setMinimumHeight(50);
		headerView.setOnClickListener(new PullRefreshClickListener(this, null));

		headerState=HEADRE_DONE;

		addHeaderView(headerView);
		// The list registers itself, so onScroll and onScrollStateChanged get every scroll event
		// and drive the header states and the load-more call.
		super.setOnScrollListener(this);
	}

	/**
	 * 下拉刷新移動到屏幕坐标Y處理
	 * @param ev
	 */
	private void moveHeader(MotionEvent ev) {
		int tempY = (int) ev.getY();
		// startY is rebased to tempY - headerHeight only while it is still 0 and isRecord is true;
		// ACTION_DOWN normally sets startY before any move arrives.
		if (isRecord && startY == 0){
			isRecord = false;
			startY = tempY - headerHeight;
		}
		/**
		 * 根据情况改变屏幕的现实坐标，同时看不到了箭头
		 */
		if (getFirstVisiblePosition() == 0 && headerState != HEADRE_REFRESHING) {
			// The drag beyond headerHeight is damped by 1.7 and truncated: startY 100,
			// headerHeight 60 and a finger at 330 give (330-100-60)/1.7 = 100 px. A drag shorter
			// than headerHeight gives negative padding, which pulls the header up.
			int paddingTop = (int) ((tempY - startY - headerHeight) / 1.7);
			headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(),
					headerView.getPaddingBottom());
		}
	}

	/**
	 * Measures a view that has not been laid out so its height can be read. Width comes from
	 * getChildMeasureSpec with a zero parent size. Height is EXACTLY for a positive layout height
	 * and UNSPECIFIED otherwise, so WRAP_CONTENT or MATCH_PARENT yields the content height.
	 */
	private void measureView(View child){
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		} else{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void resetHeaderPadding(){
		headerView.setPadding(headerView.getPaddingLeft(),
				initialPadding, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
	}

	/**
	 * 恢復上下拉刷新最初的狀態，箭頭和進度隱藏
	 */
	private void resetHeader() {
		// The state check makes repeated calls in the done state do nothing. The arrow is hidden
		// here, and onScroll shows it again when a drag reaches the top.
		if (headerState != HEADRE_DONE) {
			headerState = HEADRE_DONE;
			// 恢復原始位置
			resetHeaderPadding();
			tipsTextView.setText(R.string.click_refresh);
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			// 清除動畫
			arrowImageView.clearAnimation();
			// 無法顯示箭頭
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void layoutChildren() {
		// An exception from the superclass layout pass is logged with the adapter and child counts
		// and then swallowed, so it does not propagate out of layout.
		try {
			super.layoutChildren();
		} catch (Exception e) {
			Log.e("listview refresh UI 1.6 exception", "getAdapter().getCount()="
					+ getAdapter().getCount() + "getChildCount()=" + getChildCount());
			e.printStackTrace();
		}
	}

	/**
	 * 獲得焦點時選中最後或第一個可用項
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Only focus arriving from another view, with a non-null rect, moves the selection.
		// FOCUS_UP selects the last enabled position and FOCUS_DOWN the first. With the header
		// added, getAdapter returns the wrapping adapter, so these positions count the header row.
		if(gainFocus && previouslyFocusedRect != null){
			ListAdapter adapter = getAdapter();
			int count = adapter.getCount();
			switch(direction){
			case View.FOCUS_UP:
				for (int i = count - 1; i >=0; i--) {
					if(adapter.isEnabled(i)){
						setSelection(i);
						break;
					}
				}
				break;
			case View.FOCUS_DOWN:
				for (int i = 0; i < count; i++) {
					if(adapter.isEnabled(i)){
						setSelection(i);
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Called from onScrollStateChanged when scrolling stops with the last row visible; does
	 * nothing when no listener is set.
	 */
	public void onGetMore(){
		if(refreshListener != null){
			refreshListener.onGetMore();
		}
	}

	/**
	 * 通知监听器开始刷新
	 */
	public void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完成后调用，恢复头部状态
	 */
	public void onRefreshComplete() {
		// Stamps the update time, clears the drag origin and returns the header to done. Selecting
		// position 1, the first row after the header, scrolls the header out of view.
		setLastUpdated();
		isRecord = true;
		startY = 0;
		resetHeader();
		// Views are invalidated only while part of the header is still on screen.
		if(headerView.getBottom() > 0){
			invalidateViews();
		}
		setSelection(1);
	}

	/**
	 * 滑动列表触发一些动画
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header state machine runs only during a finger drag that is not refreshing. Past the
		// threshold (header bottom beyond headerHeight, or top below the list top) it enters
		// release-to-refresh and flips the arrow. Back inside, it enters pull-to-refresh and
		// reverses the arrow unless coming from done. The state checks stop each animation from
		// restarting on every callback.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && headerState!=HEADRE_REFRESHING) {
			if (firstVisibleItem == 0) {
				Log.d(TAG, "Scroll to the head ");
				arrowImageView.setVisibility(View.VISIBLE);
				if ((headerView.getBottom() > headerHeight
						|| headerView.getTop() > 0) && headerState != HEADRE_RELEASE_TO_REFRESH) {
					Log.d(TAG, "Scroll to the head----begin to refresh ");
					tipsTextView.setText(R.string.reset_refresh);
					// 向下箭头
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(flipAnimation);
					headerState = HEADRE_RELEASE_TO_REFRESH;
				} else if (headerView.getBottom() <= headerHeight
						&& headerState != HEADRE_PULL_TO_REFRESH) {
					Log.d(TAG, "Scroll to the head----pull to refresh ");
					tipsTextView.setText(R.string.pull_refresh);
					if (headerState != HEADRE_DONE) {
						arrowImageView.clearAnimation();
						// 重回原生形狀
						arrowImageView.startAnimation(reverseAnimation);
					}
					headerState = HEADRE_PULL_TO_REFRESH;
				}
			} else {
				// Once the header row scrolls off, a partial pull is dropped and the header is
				// reset.
				arrowImageView.setVisibility(View.GONE);
				resetHeader();
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& firstVisibleItem == 0 && headerState != HEADRE_REFRESHING) {
			// A fling that reaches the top jumps to position 1, so momentum alone never exposes
			// the header.
			setSelection(1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// The list's count includes header and footer views, so when a footer is added the last
		// position is the footer itself.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			Log.d(TAG, "Scroll to the bottom ");
			onGetMore();
		}
	}

	/**
	 * 觸摸到屏幕做起來動畫
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Sets the origin that moveHeader measures the drag from.
			startY = y;
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "Action up ");
			if(!this.isVerticalScrollBarEnabled()){
				this.setVerticalScrollBarEnabled(true);
			}
			// On finger up, a pull released past the threshold in the release state starts a
			// refresh: prepareForRefresh shows the spinner and onRefresh notifies the listener. A
			// release short of the threshold resets the header and hides it by selecting position
			// 1.
			if (getFirstVisiblePosition() == 0 && headerState!=HEADRE_REFRESHING) {
				if ((headerView.getBottom() > headerHeight || headerView
						.getTop() > 0) && headerState == HEADRE_RELEASE_TO_REFRESH) {
					Log.d(TAG, "Touch ACTION_UP----refreshing ");
					headerState = HEADRE_REFRESHING;
					prepareForRefresh();
					onRefresh();
				} else if (headerView.getBottom() < headerHeight
						|| headerView.getTop() < 0) {
					resetHeader();
					setSelection(1);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveHeader(ev);
			break;
		}
		// Every event reaches the superclass, so the list scrolls as usual alongside the header
		// handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the header to the refreshing state（刷新狀態）
	 */
	public void prepareForRefresh() {
		// Puts the header back at initialPadding, swaps the arrow for the spinner and sets
		// HEADRE_REFRESHING itself, so a caller can show the refreshing header without any touch.
		resetHeaderPadding();
		arrowImageView.setVisibility(View.GONE);
		arrowImageView.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		tipsTextView.setText(R.string.refreshing);
		headerState = HEADRE_REFRESHING;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 設置最近更新時間
	 */
	public void setLastUpdated() {
		// A new formatter is built on each call; the leading space in the month-day, 24-hour
		// pattern separates the time from the refresh_time label.
		SimpleDateFormat format = new SimpleDateFormat(" MM-dd HH:mm");
		lastUpdatedTextView.setText(context
				.getString(R.string.refresh_time)
				+ format.format(new Date()));
	}

	public void setOnRefreshListener(PullListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 顯示刷新頭布局
	 */
	public void setRefreshViewVisible() {
		// On the first call the hidden refresh layout is shown with 20 px top and 5 px bottom
		// padding. The header is then measured, so headerHeight becomes the threshold that
		// onScroll and onTouchEvent use. Every call then does the same reset as onRefreshComplete.
		View refreshlayout = headerView.findViewById(R.id.refresh_layout);
		if (refreshlayout.getVisibility() == View.GONE) {
			refreshlayout.setVisibility(View.VISIBLE);
			
			headerView.setPadding(headerView.getPaddingLeft(), 20, headerView.getPaddingRight(), 5);
			measureView(headerView);
			headerHeight = headerView.getMeasuredHeight();
		} 
		
		setLastUpdated();
		isRecord = true;
		startY = 0;
		resetHeader();
		if(headerView.getBottom() > 0){
			invalidateViews();
		}
		setSelection(1);
	}

	/**
	 * Static accessor that gives code outside the class read access to the private header state.
	 */
	public static int getHeaderState(PullRefreshListView pullrefreshlistview)
	{
		return pullrefreshlistview.headerState;
	}
}
