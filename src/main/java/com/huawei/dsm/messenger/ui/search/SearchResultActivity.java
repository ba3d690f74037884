/*
 * Shows a result screen for the URI the activity was launched with, and hands the typed search
 * text back when the user leaves with Back. onCreate sets up the window and reads the launch
 * intent, which selects one of two fetch tasks to start on a new thread; onResume then looks up
 * the list view and the search button. The listeners, the handler and the tasks are built with
 * this activity and reach its fields only through the static accessors, which read or write the
 * fields directly. The results and topResults lists start empty and are replaced, not appended to,
 * by their setters.
 */
package com.huawei.dsm.messenger.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClearSearchClickListener;
import unnamed.SearchBuilder;
import unnamed.SearchButtonClickListener;
import unnamed.SearchResultFetchTask;
import unnamed.SearchResultHandler;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchTopItemClickListener;
import unnamed.TopResultFetchTask;
import unnamed.TopSearchClickListener;
import unnamed.UrlConstants;

public class SearchResultActivity extends AppStoreActivity {
	private ListView resultList;
	/**
	 * Starts as an empty list, so getResults returns an empty list rather than null until
	 * setResults is called.
	 */
	private List results = new ArrayList();
	private List topResults = new ArrayList();
	private AdapterView.OnItemClickListener resultClickListener = new SearchResultItemClickListener(this);
	private AdapterView.OnItemClickListener topClickListener = new SearchTopItemClickListener(this);
	/**
	 * Created when the activity object is constructed, so it already exists when onCreate starts
	 * the fetch tasks that can reach it through getHandler.
	 */
	private Handler handler = new SearchResultHandler(this);
	private RotateImageView progressBar;
	private ImageView refreshButton;
	private View.OnClickListener refreshClickListener = new TopSearchClickListener(this);
	private TextView titleView;
	private String searchUri;
	private ImageView clearButton;
	private EditText searchInput;
	private ImageView searchButton;
	private RelativeLayout titleLayout;
	/**
	 * Set to this activity in onCreate; null before that.
	 */
	private Context appContext;

	// Accessors used by the listeners, handler and fetch tasks
	public static ListView getResultList(SearchResultActivity activity) {
		return activity.resultList;
	}

	/**
	 * Each setter returns the value it stores, so a caller can assign and use it in one
	 * expression.
	 */
	public static String setSearchUri(SearchResultActivity activity, String searchUri) {
		activity.searchUri = searchUri;
		return searchUri;
	}

	public static List setResults(SearchResultActivity activity, List results) {
		activity.results = results;
		return results;
	}

	public static Handler getHandler(SearchResultActivity activity) {
		return activity.handler;
	}

	public static List setTopResults(SearchResultActivity activity, List topResults) {
		activity.topResults = topResults;
		return topResults;
	}

	public static Context getAppContext(SearchResultActivity activity) {
		return activity.appContext;
	}

	public static List getResults(SearchResultActivity activity) {
		return activity.results;
	}

	public static AdapterView.OnItemClickListener getResultClickListener(SearchResultActivity activity) {
		return activity.resultClickListener;
	}

	public static List getTopResults(SearchResultActivity activity) {
		return activity.topResults;
	}

	public static AdapterView.OnItemClickListener getTopClickListener(SearchResultActivity activity) {
		return activity.topClickListener;
	}

	public static ImageView getRefreshButton(SearchResultActivity activity) {
		return activity.refreshButton;
	}

	public static RotateImageView getProgressBar(SearchResultActivity activity) {
		return activity.progressBar;
	}

	public static String getSearchUri(SearchResultActivity activity) {
		return activity.searchUri;
	}

	public static EditText getSearchInput(SearchResultActivity activity) {
		return activity.searchInput;
	}

	public static ImageView getClearButton(SearchResultActivity activity) {
		return activity.clearButton;
	}
	
    /**
     * Requires the launch intent to carry a data URI, because its string form picks the mode. A
     * URI containing the search page URL shows the title bar, clear button and text watcher, fills
     * the input from the "title" extra and starts the search task. A URI exactly equal to the
     * ranking page URL shows the ranking title and starts the top-results task. Any other URI gets
     * the shared views but starts no fetch.
     */
    private void initFromLaunchIntent() {
    	
        Intent launchIntent=getIntent();
        searchUri=launchIntent.getData().toString();
        progressBar = (RotateImageView)findViewById(R.id.progressBar);
        refreshButton = (ImageView)findViewById(R.id.search_populatity_refresh);
        refreshButton.setOnClickListener(refreshClickListener);
        titleView = (TextView)findViewById(R.id.search_title);
        titleLayout = (RelativeLayout)findViewById(R.id.search_title_llll);
		searchInput = (EditText)findViewById(R.id.search_hint_2);
		
        if (searchUri.contains(UrlConstants.getSearchPageUrl)){
        	
			// Only looked up in search mode, so getClearButton returns null on a ranking screen.
			clearButton = (ImageView) findViewById(R.id.search_clear);
			// The clear button is hidden but keeps its layout space.
			clearButton.setVisibility(View.INVISIBLE);
			clearButton.setOnClickListener(new ClearSearchClickListener(this, null));
			titleView.setText(R.string.search);
	        titleLayout.setVisibility(View.VISIBLE);
	        // The watcher is attached before setText, so putting the "title" extra into the input
	        // already passes through the watcher.
	        searchInput.addTextChangedListener(new SearchTextWatcher(this, null));
	        searchInput.setText(launchIntent.getStringExtra("title"));
	        // The task runs on a plain new thread, not the UI thread. At this point every view
	        // field except resultList is assigned; resultList is set only later, in
	        // bindResultViews during onResume.
	        new Thread(new SearchResultFetchTask(this, null)).start();
        	
        }else if (searchUri.equals(UrlConstants.getRankingPageUrl)){
        	
	        titleView.setText(R.string.top_title);
	        new Thread(new TopResultFetchTask(this, null)).start();
        	
        }
    }
    
    /**
     * Runs on every resume, so the views are looked up again and a new SearchButtonClickListener
     * is attached each time the screen returns.
     */
    private void bindResultViews()
    {
    	searchInput = (EditText)findViewById(R.id.search_hint_2);
		searchButton = (ImageView) findViewById(R.id.search_button_2);
        titleView = (TextView)findViewById(R.id.search_title);
        titleLayout = (RelativeLayout)findViewById(R.id.search_title_llll);
        resultList=(ListView) findViewById(R.id.search_odp_view);
        // A cache color hint of 0 (transparent) makes the list draw its real background while
        // scrolling instead of a solid cached color.
        resultList.setCacheColorHint(0);
        resultList.setFastScrollEnabled(true);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the window opens, even though the layout contains an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.search_title);
        
        appContext=this;
        initFromLaunchIntent();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back the current input text is stored in the shared SearchBuilder singleton and
        // RESULT_OK is set before finishing. The key event is still passed on to the superclass
        // afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

    		setResult(Activity.RESULT_OK);
    		SearchBuilder.getInstance().setSearchText(searchInput.getText().toString());
    		finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume(){
    	// onResume runs after onCreate on the first start, so bindResultViews finds the layout
    	// that onCreate set.
    	super.onResume();
    	bindResultViews();
    }

}
