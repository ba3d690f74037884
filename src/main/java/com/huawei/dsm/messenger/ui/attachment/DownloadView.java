/*
 * Draws a horizontal progress bar from two drawables: the background is painted in full, then the
 * progress drawable is clipped to the filled fraction. Its size comes from the screen rather than
 * the layout, and setProgress clamps values to 0–100 and schedules a redraw.
 */
package com.huawei.dsm.messenger.ui.attachment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.dsm.messenger.R;

 public class DownloadView extends View {

	private Drawable progressDrawable, backgroundDrawable;

	private int  progress;

	private int screenWidth, screenHeight;

	public DownloadView(Context context) {
        this(context, null);
    }
	
    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置进度条两个背景。
        WindowManager windowManager = (WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		backgroundDrawable = context.getResources().getDrawable(R.drawable.progress_1);
		progressDrawable = context.getResources().getDrawable(R.drawable.progress_2);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	int w = getWidth();
    	// Fill width in pixels: w = 300 and progress = 40 give 120, and integer division
    	// truncates.
    	int sp = w*progress/100;
    	backgroundDrawable.draw(canvas);
    	canvas.clipRect(0, 0, sp, getHeight());
    	progressDrawable.draw(canvas);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so a 720x1280 screen yields 240 by 42 pixels. The progress
        // drawable is inset one pixel at the top and the bottom.
        setMeasuredDimension(screenWidth/3, screenHeight/30);
        backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        progressDrawable.setBounds(0, 1, getMeasuredWidth(), getMeasuredHeight() - 1);
    }

	public void setProgress(int  progress) {
        // Equality is tested before clamping, so 150 after a stored 100 still stores 100 and
        // redraws. postInvalidate also works when called from a non-UI thread.
        if(this.progress == progress){
        	return;
        }else if(progress > 100){
        	progress = 100;
        }else if(progress < 0){
            progress = 0;
        }
        this.progress = progress;
        postInvalidate();
	}

}
