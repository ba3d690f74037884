/*
 * ImageView that draws its drawable rotated by a stored angle about the centre of the canvas clip.
 * A RotateHandler created in init drives the spinning. It reads and writes angle, count and
 * stopped through the static accessors. Window visibility changes start and stop the rotation.
 */
package com.huawei.dsm.messenger.ui.im;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import unnamed.RotateHandler;

public class RotateImageView extends ImageView {
    
    private int angle = 0;
    
    private int count = 0;
    
    private boolean stopped = false;
    
    private Handler handler;

    public RotateImageView(Context context) {
        super(context);
        init();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static int decrementCount(RotateImageView view) {
        // Post-decrement, so it returns the old value; a count of 1 returns 1 and leaves 0.
        return view.count--;
    }

    public static int setAngle(RotateImageView view, int angle) {
        view.angle = angle;
        return angle;
    }
    
    private void init() {
        if (null == getDrawable()) {
            setImageDrawable(getResources().getDrawable(R.drawable.common_rotate));
        }
        handler = new RotateHandler(this);
    }

    public static boolean setStopped(RotateImageView view, boolean stopped) {
        view.stopped = stopped;
        return stopped;
    }

    public static boolean isStopped(RotateImageView view) {
        return view.stopped;
    }

    public static int getAngle(RotateImageView view) {
        return view.angle;
    }

    public static int incrementCount(RotateImageView view) {
        return view.count++;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// Pivot is the clip centre; a 100×60 clip rotates about (50, 30).
    	canvas.rotate(angle, (canvas.getClipBounds().width()) / 2, (canvas.getClipBounds().height()) / 2);
    	super.onDraw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            start();
        } else {
            // Hiding only sets the flag and leaves count unchanged.
            stopped = true;
        }
    }

    public void start() {
        stopped = false;
        // The count guard sends the first handler message only while count is 0, so calling start
        // again while running does not queue a second loop.
        if (0 == count) {
            handler.sendEmptyMessage(0);
            count++;
        }
    }
    public void stop() {
        stopped = true;
    }
    
}
