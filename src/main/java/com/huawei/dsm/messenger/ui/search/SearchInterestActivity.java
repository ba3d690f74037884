/*
 * Runs both steps in one activity by swapping the content view. step is static, so every instance
 * shares it and it outlives any single activity. showCountries sets it to 1, and only setStep can
 * change it to another value. onKeyDown reads step to decide whether Back returns to step 1 or
 * behaves as usual. The static accessors give InterestItemClickListener the country list, the
 * chosen text and the start intent.
 */
package com.huawei.dsm.messenger.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.InterestItemClickListener;
import unnamed.TextListAdapter;

/**
 * Finding classmates: step 1 lists the countries, step 2 the schools of the picked one (the
 * SchoolPicker), and a school opens SearchInterestChildActivity. Back from step 2 returns to
 * step 1.
 */
public class SearchInterestActivity extends AppStoreActivity {
	/**
	 * It is 1 when the class loads and is reset to 1 by each showCountries call.
	 */
	private static int step = 1;
	private List countries;
	private String selectedText;

	public static void setStep(int newStep) {
		step = newStep;
	}

	public static List getCountries(SearchInterestActivity activity) {
		return activity.countries;
	}

	public static String getSelectedText(SearchInterestActivity activity) {
		return activity.selectedText;
	}

	public static void setSelectedText(SearchInterestActivity activity, String text) {
		activity.selectedText = text;
	}

	public static Intent getStartIntent(SearchInterestActivity activity) {
		return activity.getIntent();
	}

	public static Activity getHostActivity(SearchInterestActivity activity) {
		return activity;
	}

	/**
	 * Shows step 1, the country list.
	 */
	private void showCountries() {
		step = 1;
		// Replacing the whole layout drops step 2's views, so the list and its listener are built
		// again each time.
		setContentView(R.layout.select_career_info);
		((TextView) findViewById(R.id.select_career_title)).setText(R.string.search_together);
		((TextView) findViewById(R.id.select_title1)).setText(R.string.search_select_country);
		// Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
		// throws.
		countries = Arrays.asList(getResources().getStringArray(R.array.interest_countries));
		ListView countryList = (ListView) findViewById(R.id.select_career_list);
		countryList.setAdapter(new TextListAdapter(this, countries));
		countryList.setOnItemClickListener(new InterestItemClickListener(this,
				(LinearLayout) findViewById(R.id.select_career_layout)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes before showCountries calls setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showCountries();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: with step 2, Back rebuilds the country list and returns true to consume the
		// key; with step 1 it goes to the default handling, which closes the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode && step == 2) {
			showCountries();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
