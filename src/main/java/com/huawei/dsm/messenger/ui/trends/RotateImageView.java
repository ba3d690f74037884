/*
 * An image view that spins its drawable by drawing it at a stored angle. onDraw rotates the canvas
 * by rotateDegree about the centre of the clip bounds before the image is drawn. The handler
 * created in init receives this view, and static accessors let outside code read and change the
 * angle, the started counter and the stopped flag. start posts message 0 only while started is 0,
 * so repeated starts do not queue a second chain of messages.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import unnamed.TrendsRotateImageHandler;

public class RotateImageView extends ImageView {

	private Handler handler;
	private int started;
	private int rotateDegree;
	private boolean isStopped;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotateImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Falls back to the common_rotate drawable only when no source image was set.
		if (getDrawable() == null) {
			setImageDrawable(getResources().getDrawable(
					R.drawable.common_rotate));
		}
		handler = new TrendsRotateImageHandler(this);
	}
	protected void onDraw(Canvas canvas) {  

		canvas.rotate(rotateDegree, canvas.getClipBounds().width()/2, canvas.getClipBounds().height()/2);  
		super.onDraw(canvas); 
	}  
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Becoming visible calls start, which clears isStopped. Any other visibility only sets
		// isStopped and leaves started unchanged.
		if (visibility == View.VISIBLE) {
			start();
		} else {
			this.isStopped = true;
		}
	}

	public void start() {
		this.isStopped = false;
		if (this.started == 0) {
			this.handler.sendEmptyMessage(0);
			this.started++;
		}
	}

	public void stop() {
		this.isStopped = true;
	}

	public static boolean isStopped(RotateImageView rotateimageview)
	{
		return rotateimageview.isStopped;
	}

	public static int getRotateDegree(RotateImageView rotateimageview)
	{
		return rotateimageview.rotateDegree;
	}

	public static int setRotateDegree(RotateImageView rotateimageview, int i)
	{
		rotateimageview.rotateDegree = i;
		return rotateimageview.rotateDegree;
	}

	/**
	 * Both counter accessors return the value before the change, as post-increment and
	 * post-decrement do.
	 */
	public static int incrementStarted(RotateImageView rotateimageview)
	{
		return rotateimageview.started++;
	}

	public static int decrementStarted(RotateImageView rotateimageview)
	{
		return rotateimageview.started--;
	}
}
