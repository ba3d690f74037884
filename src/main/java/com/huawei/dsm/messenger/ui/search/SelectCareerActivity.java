/*
 * Shows a list of careers loaded from a string-array resource, in the layout it shares with the
 * city picker. initList binds the views, titles, a fresh adapter and the item click listener, and
 * marks the screen as top level. The listener is built with this activity and reaches the layout,
 * list, launch intent and level flag through the static accessors. Back at top level finishes;
 * Back elsewhere resets the content view and reruns initList.
 */
package com.huawei.dsm.messenger.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CareerItemClickListener;
import unnamed.TextListAdapter;

public class SelectCareerActivity extends AppStoreActivity {
	private TextView subtitleView;
	private ListView careerList;
	private List careers;
	private LinearLayout careerLayout;
	private Context appContext;
	private Activity activity;
	/**
	 * Written only by initList (true) and setAtTopLevel, so it can become false only through
	 * setAtTopLevel.
	 */
	private boolean atTopLevel;
	private TextView titleView;
	private Intent launchIntent;

	// Accessors used by the item click listener
	public static LinearLayout getCareerLayout(SelectCareerActivity activity) {
		return activity.careerLayout;
	}

	public static boolean setAtTopLevel(SelectCareerActivity activity, boolean atTopLevel) {
		activity.atTopLevel = atTopLevel;
		return atTopLevel;
	}

	public static List getCareers(SelectCareerActivity activity) {
		return activity.careers;
	}

	public static Context getAppContext(SelectCareerActivity activity) {
		return activity.appContext;
	}

	public static Intent getLaunchIntent(SelectCareerActivity activity) {
		return activity.launchIntent;
	}

	public static Activity getHostActivity(SelectCareerActivity activity) {
		return activity.activity;
	}
	
    /**
     * This is called after every setContentView of the top-level layout. It resets atTopLevel to
     * true and rebinds fresh views and a fresh adapter. The view lookup must precede
     * setTitles, which sets text on those views.
     */
    private void initList() {
    	
        atTopLevel = true;
        // activity and appContext both refer to this instance and are exposed to the listener
        // through the accessors.
        activity = this;
        appContext = this;
        launchIntent=this.getIntent();
        findViews();
		setTitles();
		loadCareers();
		TextListAdapter adapter = new TextListAdapter(this, this.careers);
		careerList.setDivider(null);
		careerList.setAdapter(adapter);
    	careerList.setOnItemClickListener(new CareerItemClickListener(this));
    }

    private void findViews()
    {
    	titleView = (TextView)findViewById(R.id.select_career_title);
    	careerList = (ListView)findViewById(R.id.select_career_list);
    	careerLayout = (LinearLayout)findViewById(R.id.select_career_layout);
        subtitleView = (TextView)findViewById(R.id.select_title1);
    }
        
    private void setTitles(){

		titleView.setText(R.string.select_career);
		subtitleView.setText(R.string.select);
    }

    /**
     * Builds a new list on each call, in resource order, so a rebuild never keeps items from an
     * earlier one.
     */
    private List loadCareers(){
    	
    	careers = new ArrayList();
    	for (String career : this.getResources().getStringArray(R.array.career)) {
    		
    		careers.add(career);
    		
    	}
    	return careers;
    	
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_career_info);
        initList();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here by returning true, so the superclass never sees it; at top
        // level the activity finishes explicitly instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

    		if(!atTopLevel) {
	    		
	    		// Back from a sub-list rebuilds the top-level career list
	    		activity.setContentView(R.layout.select_career_info);
	    		initList();
	    		
	        }else{
	        	
	    		finish();
	    		
	        }
	    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
     
}
