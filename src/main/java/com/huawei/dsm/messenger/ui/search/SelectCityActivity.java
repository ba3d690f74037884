/*
 * Runs a location picker in one screen through up to three levels, tracked by the static stage
 * number. initList shows the two countries and resets the stage to FIRST_IN, and setIsFirstIn is
 * public so the current level can be recorded from outside this class. Back walks the levels in
 * reverse. From THIRD_IN it rebuilds the province view for mCountry and selectedCity. From
 * SECOND_IN it rebuilds the country list. From FIRST_IN it lets the default handling run. The
 * layout and view ids are the same ones the career picker uses.
 */
package com.huawei.dsm.messenger.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityItemClickListener;
import unnamed.ProvincePicker;
import unnamed.TextListAdapter;

public class SelectCityActivity extends AppStoreActivity {
	private TextView subtitleView;
	private ListView cityList;
	private List cities;
	private LinearLayout container;
	private Context appContext;
	private Activity activity;
	/**
	 * stage is static, so every instance shares it and it outlives an instance. It is 0 until the
	 * first initList.
	 */
	private static int stage;
	private TextView titleView;
	/**
	 * Public and static like stage, so the country choice outlives an instance and is passed to
	 * ProvincePicker when Back returns to the province level.
	 */
	public static int mCountry;
	/**
	 * Read when Back from THIRD_IN rebuilds the province view; null until setSelectedCity is
	 * called.
	 */
	private String selectedCity;
	private Intent launchIntent;
	
	/**
	 * Stage values. The initial value 0 matches none of them, so onKeyDown would fall through to
	 * default Back handling.
	 */
	public static final int FIRST_IN=1;
	public static final int SECOND_IN=2;
	public static final int THIRD_IN=3;

	// Accessors used by the item click listener
	public static LinearLayout getContainer(SelectCityActivity activity) {
		return activity.container;
	}

	public static String setSelectedCity(SelectCityActivity activity, String selectedCity) {
		activity.selectedCity = selectedCity;
		return selectedCity;
	}

	public static List getCities(SelectCityActivity activity) {
		return activity.cities;
	}

	public static Context getAppContext(SelectCityActivity activity) {
		return activity.appContext;
	}

	public static String getSelectedCity(SelectCityActivity activity) {
		return activity.selectedCity;
	}

	public static Intent getLaunchIntent(SelectCityActivity activity) {
		return activity.launchIntent;
	}

	public static Activity getHostActivity(SelectCityActivity activity) {
		return activity.activity;
	}
	
    /**
     * Each call resets the shared stage to FIRST_IN before building the country list. A caller
     * that wants a deeper stage must therefore set it after initList, as onKeyDown does.
     */
    private void initList() {
    	
        setIsFirstIn(FIRST_IN);
        activity = this;
        appContext = this;
        launchIntent = this.getIntent();
        findViews();
		setTitles();
		loadCities();
		TextListAdapter adapter = new TextListAdapter(this, this.cities);
		cityList.setDivider(null);
		cityList.setAdapter(adapter);
    	cityList.setOnItemClickListener(new CityItemClickListener(this));
    	
    }

    private void findViews(){
    	
    	titleView = (TextView)findViewById(R.id.select_career_title);
    	cityList = (ListView)findViewById(R.id.select_career_list);
    	container = (LinearLayout)findViewById(R.id.select_career_layout);
        subtitleView = (TextView)findViewById(R.id.select_title1);
    }

    private void setTitles(){

		titleView.setText(R.string.search_select_country);
		subtitleView.setText(R.string.select);
    }
    
    /**
     * Always exactly two entries, read fresh from string resources on each call.
     */
    private List loadCities(){
    	
    	cities = new ArrayList();
    	cities.add(getText(R.string.country1).toString());
    	cities.add(getText(R.string.country2).toString());
    	return cities;
    	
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
        if (KeyEvent.KEYCODE_BACK == keyCode) {

        		// initList resets stage to FIRST_IN and refills the country list. The
        		// province view then replaces the container contents, and SECOND_IN is set last so
        		// the reset does not overwrite it.
        		if(THIRD_IN==getStage()) {
		    		
		    		// Back from the third level shows the province list again
		    		activity.setContentView(R.layout.select_career_info);
		    		initList();
				    container.removeAllViews();
			        ProvincePicker provincePicker = ProvincePicker.create(appContext, selectedCity, launchIntent, activity , mCountry);
			        View provinceView = provincePicker.buildView();
			        container.addView(provinceView);
			        setIsFirstIn(SECOND_IN);
			        return true;
			        
	        	}else{
	        		
	        		// Back from SECOND_IN returns to the country list. initList has already set
	        		// FIRST_IN, so the next Back goes to default handling: THIRD_IN leads to
	        		// SECOND_IN, then FIRST_IN, then super.
	        		if(SECOND_IN==getStage()){
	
	    		    	activity.setContentView(R.layout.select_career_info);
	    		    	initList();
	    		    	return true;
	    		    	
	        		}else if(FIRST_IN==getStage())
	        			return super.onKeyDown(keyCode, event);
	        	}
        }
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Stores any value given into the shared static stage with no range check, so every instance
	 * of this activity sees the change.
	 */
	public static void setIsFirstIn(int stage) {
		
		SelectCityActivity.stage=stage;
	
	}

	private static int getStage(){
		
		return SelectCityActivity.stage;
		
	}
    
}
