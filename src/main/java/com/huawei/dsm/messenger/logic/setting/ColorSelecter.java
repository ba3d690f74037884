/*
 * Horizontal slider that turns a thumb position into a value from 0 to 255. Touch events move the
 * thumb, clamp it inside the view and send the value to the registered listener. setCurrentColor
 * works the other way: it stores a value and resets thumbX to -1, so the next draw places the
 * thumb from that value. The view sizes itself to a fixed box scaled to the screen and paints the
 * color_control drawable over its own image.
 */
package com.huawei.dsm.messenger.logic.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

public class ColorSelecter extends ImageView {

	private OnColorChangedListener listener;
	/**
	 * drawable of the color controller
	 */
	private Drawable controlDrawable;

	/**
	 * the x position of the color controller
	 */
	private int thumbX = -1;
	/**
	 * X scale factor
	 */
	private float scaleX;
	/**
	 * Y scale factor
	 */
	private float scaleY;

	/**
	 * Last value sent to the listener or passed to setCurrentColor, from 0 to 255. draw reads it
	 * only while thumbX is -1.
	 */
	private int currentColor;

	public ColorSelecter(Context context) {
		this(context, null);
	}

	public ColorSelecter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// The one-argument constructor chains here, so both constructors get the screen-based
		// scale factors that onMeasure uses.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// scale relative to a 320x480 reference screen
		scaleX = wm.getDefaultDisplay().getWidth() / 320.0F;
		scaleY = wm.getDefaultDisplay().getHeight() / 480.0F;
	}

	public ColorSelecter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusableInTouchMode(true);
		controlDrawable = getResources()
				.getDrawable(R.drawable.color_control);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}

	/**
	 * Handles every touch action the same way. The thumb's left edge goes half a thumb width left
	 * of the finger, clamped between 0 and view width minus thumb width. For example, with a view
	 * 230 wide, a thumb 30 wide and a touch at 115, thumbX is 100 and the value is 100*255/200 =
	 * 127. No value is reported when the track width is 0.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		float xpos = ev.getX();
		thumbX = (int) (xpos - controlDrawable.getIntrinsicWidth() / 2 < 0 ? 0
				: xpos - controlDrawable.getIntrinsicWidth() / 2f);
		thumbX = thumbX > getWidth() - controlDrawable.getIntrinsicWidth() ? getWidth()
				- controlDrawable.getIntrinsicWidth()
				: thumbX;
		this.invalidate();

		if (listener != null) {
			int width = getWidth() - controlDrawable.getIntrinsicWidth();
			if (width != 0) {
				if (xpos - (controlDrawable.getIntrinsicWidth() / 2f) > 0) {
					xpos -= (controlDrawable.getIntrinsicWidth() / 2f);
					xpos = xpos > width ? width : xpos;
				} else {
					xpos = 0;
				}
				// The cast binds to xpos before the multiply, so the value is computed in integers
				// from the truncated offset.
				listener.onColorChanged((int) xpos * 255 / width);
				currentColor = (int) xpos * 255 / width;
			}
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {

		// -1 means no touch since the last setCurrentColor, so the thumb is placed in proportion
		// to the value. For example, a track 200 wide with value 255 gives 200.
		if (thumbX == -1) {
			thumbX = (this.getWidth() - controlDrawable.getIntrinsicWidth())
					* currentColor / 255;
		}
		super.draw(canvas);

		int y = (this.getHeight() - controlDrawable.getIntrinsicHeight()) / 2;
		y = y < 0 ? 0 : y;
		// If the view is narrower than the thumb, the position comes out negative, and the thumb
		// is then pinned to the right edge.
		if (thumbX < 0) {
			controlDrawable.setBounds(this.getWidth()
					- controlDrawable.getIntrinsicWidth(), y, this.getWidth(), y
					+ controlDrawable.getIntrinsicHeight());
		} else {
			controlDrawable.setBounds(thumbX, y, thumbX
					+ controlDrawable.getIntrinsicWidth(), y
					+ controlDrawable.getIntrinsicHeight());
		}
		controlDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable src = this.getDrawable();
		if (src != null) {
			src.setBounds(0, 0, //
					(int) (src.getIntrinsicWidth() * scaleX),//
					(int) (src.getIntrinsicHeight() * scaleY));
		}
		// Ignores the parent's measure specs. On a 480×800 screen this gives 295×53.
		setMeasuredDimension((int) (197.0F * scaleX),//
				(int) (32.0F * scaleY));
	}

	public void setCurrentColor(int currentColor) {
		this.currentColor = currentColor;
		thumbX = -1;
		invalidate();
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}
}
