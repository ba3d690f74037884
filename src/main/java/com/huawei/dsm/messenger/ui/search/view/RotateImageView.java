/*
 * Draws its image turned by a stored angle, with a RotateImageHandler bound to the view in
 * initView. Message 0 is sent to that handler the first time the window becomes visible. The
 * static accessors let code outside the instance read hidden and angle, set the angle and change
 * animationCount.
 */
package com.huawei.dsm.messenger.ui.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import unnamed.RotateImageHandler;

public class RotateImageView extends ImageView
{
	private Handler handler;
	private int angle;
	private boolean hidden;
	private int animationCount = 0;
	
	public RotateImageView(final Context context)
    {
		super(context);
		initView();
	}
	
	public RotateImageView(final Context context, final AttributeSet attrs)
    {
		super(context, attrs);
		initView();
	}
	
	private void initView()
    {
		// The default common_rotate image is used only when no drawable came from the layout
		// attributes.
		if (this.getDrawable() == null)
        {
			this.setImageDrawable(getResources()
					.getDrawable(R.drawable.common_rotate));
		}
		handler = new RotateImageHandler(this);
	}
	
	@Override
	protected void onDraw(final Canvas canvas)
    {
		// The turn is about the centre of the clip bounds, so a 48 by 48 area rotates about (24,
		// 24) before ImageView draws.
		canvas.rotate(angle, canvas.getClipBounds().width() / 2, canvas
				.getClipBounds().height() / 2);
		super.onDraw(canvas);
	}
	
	@Override
	public void onWindowVisibilityChanged(final int visibility)
    {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE)
        {
			hidden = false;
			// start the rotation loop only once
			if (animationCount == 0)
            {
				// animationCount goes from 0 to 1 here, so later visibility changes send nothing
				// until decrementAnimationCount returns it to 0.
				handler.sendEmptyMessage(0);
				animationCount++;
			}
			
		}
        else
        {
			hidden = true;
		}
	}
	
	// static accessors used by the rotation handler
	public static boolean isHidden(final RotateImageView rotateImageView)
    {
		return rotateImageView.hidden;
	}
	
	public static int getAngle(final RotateImageView rotateImageView)
    {
		return rotateImageView.angle;
	}
	
	public static int setAngle(final RotateImageView rotateImageView, final int angle)
    {
		rotateImageView.angle = angle;
		return angle;
	}
	
	/**
	 * Post-increment and post-decrement return the count as it was before the change.
	 */
	public static int incrementAnimationCount(final RotateImageView rotateImageView)
    {
		return rotateImageView.animationCount++;
	}
	
	public static int decrementAnimationCount(final RotateImageView rotateImageView)
    {
		return rotateImageView.animationCount--;
	}
	
}
