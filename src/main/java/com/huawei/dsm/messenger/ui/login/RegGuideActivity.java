/*
 * Shows a step-by-step guide whose layout is picked from the current locale language, with its
 * pages held in a ViewFlipper. Every touch goes to a GestureDetector, which calls onFling back on
 * this activity. onFling flips pages and keeps currentPage within 1 to 4. Flinging left from page
 * 4 closes the guide, as does the back button handled by RegGuideBackClickListener.
 */
package com.huawei.dsm.messenger.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.Locale;

import unnamed.RegGuideBackClickListener;

public class RegGuideActivity extends AppStoreActivity implements GestureDetector.OnGestureListener {
	private ViewFlipper viewFlipper;

	/**
	 * The detector is given this activity as its listener, so its gesture callbacks arrive in the
	 * methods below.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);

	/**
	 * Holds -1 until onCreate sets it to 1; after that onFling keeps it between 1 and 4.
	 */
	private int currentPage = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
		Log.i("RegGuideActivity", "Current language: " + language);
		if (Locale.CHINESE.toString().equals(language)) {
			this.setContentView(R.layout.reg_guide_cn);
		} else {
			this.setContentView(R.layout.reg_guide_en);
		}

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		View btnBack = findViewById(R.id.last_guide_btn);

		btnBack.setOnClickListener(new RegGuideBackClickListener(this));

		currentPage = 1;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A leftward fling (start x greater than end x) advances the page while it is below 4 and
	 * finishes the activity on page 4. A rightward fling always shows the previous page and wraps
	 * the counter from 1 to 4. With equal x values the fling is not consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() > e2.getX()) {

			if (currentPage < 4) {
				currentPage++;
				viewFlipper.setInAnimation(getApplicationContext(), R.anim.pust_right_in);
				viewFlipper.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
				viewFlipper.showNext();
			} else {
				this.finish();
			}
		} else if (e1.getX() < e2.getX()) {

			viewFlipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
			viewFlipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
			viewFlipper.showPrevious();

			if (currentPage > 1) {
				currentPage--;
			} else {
				currentPage = 4;
			}

		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Every touch on the activity is routed to the detector, and its return value decides whether
	 * the event counts as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
