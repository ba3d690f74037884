/*
 * Turns single-finger and two-finger touches on an image into actions: a tap calls the listener, a
 * horizontal swipe steps the attached Gallery, a drag moves the view when it is larger than the
 * screen, and a pinch grows or shrinks its frame. onTouchEvent keeps the gesture state across
 * calls in touchMode, lastStatus and the saved raw coordinates, so each ACTION_UP is judged by
 * what the earlier events of that gesture recorded. setGallery and setListener supply the targets;
 * with either one null, the gestures that need it do nothing.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import unnamed.AppConfig;
import unnamed.TouchViewListener;

public class TouchView extends ImageView {
	/**
	 * Fraction of the current width and height added to or cut from each edge per zoom step; at
	 * 0.04, a 500 px wide view changes by 20 px on each side. It is static, so every instance
	 * shares it.
	 */
	public static float zoomStep = 0.04f;

	private int touchMode = 0;// 0 none 1 touchmove 2 touch zoom
	private float lastDistance;// set when the pointer spacing is > 10
	private float currentDistance;

	/**
	 * Subtracted from raw coordinates to get the view's new left and top, so the point first
	 * touched stays under the finger while dragging.
	 */
	private int touchOffsetX;
	private int touchOffsetY;

	/**
	 * The down point stays fixed for the whole gesture to measure tap and swipe distance, while
	 * lastRawX/Y advance only when a drag actually moves the view.
	 */
	private int downRawX;
	private int downRawY;
	private int lastRawX;
	private int lastRawY;
	/**
	 * -1 until the first event; ACTION_UP reads it to tell a tap or drag apart from a release that
	 * follows a pinch.
	 */
	private int lastStatus = -1;
	private Gallery gallery;
	private TouchViewListener listener;
	private boolean isTouching;
	private int screenWidth;
	private int screenHeight;

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setPadding(0, 0, 0, 0);

		// The context must be an Activity, or this cast throws ClassCastException.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();// display window width
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	public TouchView(Context context, TouchViewListener l) {
		super(context, null, 0);
		setPadding(0, 0, 0, 0);

		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();// display window width
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		listener = l;
	}

	/**
	 * Straight-line distance between pointers 0 and 1; each call site runs only while a second
	 * pointer is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void layoutView(int l, int t, int r, int b) {
		layout(l, t, r, b);
	}

	/**
	 * 
	 * @return false if this imageView is not larger than the screen
	 */
	private boolean isLargerThanScreen() {
		boolean isLarge = false;

		if (AppConfig.screenWidth >= 1 && AppConfig.screenHeight < 1) {

		}

		// Either dimension alone exceeding the screen size held in AppConfig counts as larger.
		isLarge = (getWidth() > AppConfig.screenWidth)
				|| (getHeight() > AppConfig.screenHeight);
		return isLarge;
	}

	/**
	 * Selects the previous item with animation; at position 0, or with no gallery, the selection
	 * is left as it is.
	 */
	private void moveLeft() {
		if (gallery != null) {
			int currentPosition = gallery.getSelectedItemPosition();
			if (currentPosition - 1 > -1) {
				gallery.setSelection(currentPosition - 1, true);
			}
		}
		Log.i("TouchView", "Move left..: " + isTouching);
	}

	/**
	 * Selects the next item, stopping at getCount() - 1.
	 */
	private void moveRight() {
		if (gallery != null) {
			int currentPosition = gallery.getSelectedItemPosition();
			if (currentPosition + 1 < gallery.getCount()) {
				gallery.setSelection(currentPosition + 1, true);
			}
		}
		Log.i("slip", "Move right..: " + isTouching);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index bits, so a second finger going down or up matches the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 0 action_down

			isTouching = true;

			// touch point x and y
			touchMode = 1;
			// Last and down points start equal; only last is moved forward by drags.
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();

			// touch offset x and y
			touchOffsetX = (int) event.getX();
			// X is taken relative to the view while Y is worked out from the raw position minus
			// the top; both are later subtracted from raw coordinates.
			touchOffsetY = lastRawY - this.getTop();
			if (event.getPointerCount() == 2) {
				lastDistance = spacing(event);
			}
			lastStatus = MotionEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_UP: // 1 action_up
			Log.i("TouchView", "mode: " + touchMode + " lastStatus: "
					+ lastStatus + " mGallery: " + gallery);

			// tap
			if (touchMode == 1
					&& this.listener != null
					&& (lastStatus == MotionEvent.ACTION_DOWN || lastStatus == MotionEvent.ACTION_MOVE)) {
				Log.i("TouchView", "lastStatus: " + lastStatus);
				// A tap is a release whose summed absolute x and y shift from the down point is under 20 px.
				int tap = (int) (Math.abs(event.getRawX() - downRawX)
						+ Math.abs(event.getRawY() - downRawY));
				Log.i("TouchView", "Show dialog move gap: " + tap);
				// Down at (100, 200) and up at (108, 209) give 8 + 9 = 17, which is below 20, so
				// the listener fires.
				if (Math.abs(tap) < 20) {
					listener.onTouchView(this);
				}
			}

			// touchmove
			if (touchMode == 1 && lastStatus == MotionEvent.ACTION_MOVE
					&& gallery != null) {
				// A view that fits on screen pages by swipe distance; a larger one pages by how
				// far it has been dragged.
				if (!this.isLargerThanScreen()) {
					// Raw x at release minus the raw x at down. Beyond 80 px, a positive value
					// selects the previous item and a negative one the next.
					int moveGap = (int) (event.getRawX() - downRawX);
					Log.i("TouchView", "moveGap: " + moveGap);
					// Down at raw x 300 and up at 180 give -120; that is beyond 80, so the next
					// item is selected.
					if (Math.abs(moveGap) > 80) {// >0 left <0 right
						if (moveGap > 0) {
							moveLeft();
						} else if (moveGap < 0) {
							moveRight();
						}
					}

				} else {

					// lastRawX - touchOffsetX is the left edge the view was last dragged to; if it
					// is positive and the left is below half the width (800 wide, left 150: 150 <
					// 400), the previous item is selected, and the mirror case selects the next.
					if (lastRawX - touchOffsetX > 0
							&& this.getLeft() < this.getWidth() * 1 / 2) {
						Log.i("TouchView", "getLeft: " + this.getLeft());
						Log.i("TouchView", "getWidth() " + this.getWidth());
						moveLeft();
					} else if (lastRawX - touchOffsetX < 0
							&& this.getRight() < this.getWidth() * 1 / 2) {
						Log.i("TouchView", "getRight: " + this.getRight());
						Log.i("TouchView", "getWidth() " + this.getWidth());
						moveRight();
					}

				}
			}
			// Resetting here means a later MOVE with no new DOWN neither drags nor zooms.
			touchMode = 0;
			lastStatus = MotionEvent.ACTION_UP;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("TouchView", "ACTION_MOVE");
			// touchmove
			if (touchMode == 1) {
				// The view is dragged only when it is larger than the screen and the finger's
				// target stays within 88/85 px of the current left/top. For example, last raw x
				// 500, offset 100 and left 380 give 20, so the view is laid out at left 400 and
				// lastRaw then takes the current position.
				if (Math.abs(lastRawX - touchOffsetX - this.getLeft()) < 88
						&& Math.abs(lastRawY - touchOffsetY - this.getTop()) < 85
						&& this.isLargerThanScreen()) {
					layoutView(lastRawX - touchOffsetX, lastRawY - touchOffsetY,
							lastRawX + this.getWidth() - touchOffsetX, lastRawY
									- touchOffsetY + this.getHeight());
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
				}
			}
			// touchzoom
			else if (touchMode == 2) {
				Log.i("touch", "status: " + touchMode);
				// lastDistance is updated only when a step is taken, so small changes add up: last
				// 200 and now 207 give a gap of 7 > 5, so the view zooms in and last becomes 207.
				if (spacing(event) > 10f) {// distance
					currentDistance = spacing(event);
					float gap = currentDistance - lastDistance;
					// This early return leaves lastStatus as it was.
					if (gap == 0) {
						return true;
					} else if (Math.abs(gap) > 5f) {
						// is scale time
						if (gap > 0) {
							setScale(zoomStep, 3);// +
						} else {
							setScale(zoomStep, 4);// -
						}
						lastDistance = currentDistance;
					}
				}
			}
			lastStatus = MotionEvent.ACTION_MOVE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 5 action_pointer_down
			// If the two fingers are 10 px apart or less, the gesture stays in drag mode.
			if (spacing(event) > 10f) {
				touchMode = 2;
				lastDistance = spacing(event);
			}
			lastStatus = MotionEvent.ACTION_POINTER_DOWN;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			Log.i("TouchView", "ACTION_POINTER_UP");
			// Once a finger lifts, the remaining finger neither drags nor counts as a tap or swipe
			// until a new DOWN arrives.
			touchMode = 0;
			lastStatus = MotionEvent.ACTION_POINTER_UP;
			break;
		}
		return true;
	}

	/**
	 * A null argument is ignored, so any gallery set earlier is kept.
	 */
	public void setGallery(Gallery g) {
		if (g != null) {
			gallery = g;
		}
	}

	public void setListener(TouchViewListener l) {
		this.listener = l;
	}

	/**
	 * Direction 3 pushes each edge outward by v times the size and 4 pulls it inward; any other
	 * value does nothing. A 400x300 view at the origin with v 0.04 becomes (-16, -12, 416, 312).
	 * Below 25 px the int cast makes the step 0, so shrinking stops.
	 */
	public void setScale(float v, int direction) {
		if (direction == 3) { // zoom +
			setFrame(getLeft() - (int) (getWidth() * v),
					getTop() - (int) (getHeight() * v),
					getRight() + (int) (getWidth() * v),
					getBottom() + (int) (getHeight() * v));

		} else if (direction == 4) { // zoom -
			setFrame(getLeft() + (int) (getWidth() * v),
					getTop() + (int) (getHeight() * v),
					getRight() - (int) (getWidth() * v),
					getBottom() - (int) (getHeight() * v));
		}
	}

}
