/*
 * Captures finger strokes in one Path and turns each finished word into a small PNG image the
 * height of a text line. A touch-down starts a stroke and cancels any pending timer task, and
 * moves extend it with smoothed curves. Lifting the finger schedules word generation after 500 ms,
 * or, for a tap that drew nothing, a cursor move in the attached HandwriteEditText. These tasks
 * run on a Timer thread, so generateWord, onDraw and onTouchEvent are synchronized on the view.
 * The running bounding box of the strokes sets the crop and the scale of the word image.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.fingerpaint.PageManager;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Handwriter extends View {
    /**
     * Touches are handled only while locked is false and writing is true.
     */
    private boolean locked;
    private boolean writing;
    private float lastX;
    private float lastY;
    /**
     * Bounding box of the current word in view pixels; when all four box values are zero, no point
     * has been recorded yet.
     */
    private float minX;
    private float maxX;
    /**
     * Box as it was before the latest updateBounds call, kept so endStroke can roll back a tap.
     */
    private float prevMinX;
    private float prevMaxX;
    private float minY;
    private float maxY;
    private float prevMinY;
    private float prevMaxY;
    private final Path path = new Path();
    /**
     * Shared by onDraw and generateWord; generateWord changes its stroke width briefly and then
     * restores it.
     */
    private Paint paint = PaintUtil.getPaint();
    /**
     * A java.util.Timer runs every word-generation and cursor task on its single background
     * thread.
     */
    private final Timer timer = new Timer();
    /**
     * Latest scheduled task; startStroke cancels it, so strokes begun within 500 ms of the last
     * lift end up in one word.
     */
    private TimerTask pendingTask;
    HandwriteEditText editText;
    private int lineHeight;

    public Handwriter(Context context) {
        super(context);
        initLineHeight();
    }

    public Handwriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineHeight();
    }

    private void initLineHeight() {
        // Converts 30 dp to pixels, rounding to nearest: density 1.5 gives 45 + 0.5 = 45.5, which
        // is cast to 45.
        this.lineHeight = (int) ((getContext().getResources().getDisplayMetrics().density * 30.0f) + 0.5d);
    }

    private void startStroke(float x, float y) {
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
        }
        // moveTo starts a new subpath, so earlier strokes of the same word stay in the path.
        this.path.moveTo(x, y);
        updateBounds(x, y);
    }

    private void drawStroke(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }

    private void scheduleWordGeneration() {
        this.pendingTask = new GenerateWordTask(this);
        this.timer.schedule(this.pendingTask, 500);
    }

    // Scales the written stroke down to line height and saves it as a PNG word image.
    final synchronized void generateWord() {
        Log.d("Handwriter", "gen one word");
        float strokeWidth = this.paint.getStrokeWidth();
        // Pads the box by the stroke width so thick lines at the edge are not cut off, clamped to
        // the view.
        this.minX = Math.max(0.0f, this.minX - strokeWidth);
        this.minY = Math.max(0.0f, this.minY - strokeWidth);
        this.maxX = Math.min(getWidth(), this.maxX + strokeWidth);
        this.maxY = Math.min(getHeight(), this.maxY + strokeWidth);
        float srcWidth = this.maxX - this.minX;
        float srcHeight = this.maxY - this.minY;
        Util.logNotepad("srcWidth: " + srcWidth + ", srcHeight: " + srcHeight);
        // A word under 150 px tall is measured against the full view height from top 0, so small
        // marks stay small on the line. Example: a 300 px tall view, lineHeight 45 and a padded
        // box of 200 x 100 give srcHeight 300, scale 0.15 and dstWidth 30.
        if (srcHeight < 150.0f) {
            srcHeight = getHeight();
            this.minY = 0.0f;
        }
        float scale = this.lineHeight / srcHeight;
        int dstWidth = (int) (srcWidth * scale);
        Matrix matrix = new Matrix();
        // Translating first moves the box's top-left corner to the origin, so the scale that
        // follows shrinks it toward (0,0).
        matrix.postTranslate(-this.minX, -this.minY);
        matrix.postScale(scale, scale);
        this.path.transform(matrix);
        FileOutputStream fos = null;
        try {
            File file = FileManager.createWordFile(getContext());
            // Without a file the word is dropped, and the view is cleared just as at the normal
            // end.
            if (file == null) {
                this.path.reset();
                resetBounds();
                postInvalidate();
                return;
            }
            fos = new FileOutputStream(file);
            // The bitmap is six pixels wider than the scaled box and exactly one line tall; in the
            // example above it is 36 x 45.
            Bitmap bitmap = Bitmap.createBitmap(dstWidth + 6, this.lineHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            strokeWidth = this.paint.getStrokeWidth();
            // The stroke width is scaled along with the path so the lines thin out to match, then
            // restored because onDraw draws with the same Paint.
            this.paint.setStrokeWidth(scale * strokeWidth);
            canvas.drawPath(this.path, this.paint);
            this.paint.setStrokeWidth(strokeWidth);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (!(file == null || this.editText == null)) {
                this.editText.addWord(file, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Emptying the path and the box starts the next word fresh; postInvalidate is used because
        // this runs on the timer thread.
        this.path.reset();
        resetBounds();
        postInvalidate();
    }

    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // If the move is under 4 px on both axes, lastX and lastY stay put, so small moves add up
        // until one crosses the threshold.
        if (dx >= 4.0f || dy >= 4.0f) {
            // A quadratic curve with the last point as control and the midpoint as end smooths the
            // line between samples: last (10,10) and now (20,14) end the curve at (15,12).
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            updateBounds(x, y);
            invalidate();
        }
    }

    private void endStroke(float x, float y) {
        // A moveTo alone leaves the path empty, so an empty path here is a tap with no earlier
        // stroke pending. The box goes back to its state before startStroke's updateBounds, and
        // the tap is treated as a cursor placement.
        if (this.path.isEmpty()) {
            this.minX = this.prevMinX;
            this.maxX = this.prevMaxX;
            this.minY = this.prevMinY;
            this.maxY = this.prevMaxY;
            scheduleCursorAdjust(x, y);
            return;
        }
        this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
        updateBounds(x, y);
        invalidate();
        scheduleWordGeneration();
    }

    private void resetBounds() {
        this.minY = 0.0f;
        this.minX = 0.0f;
        this.maxY = 0.0f;
        this.maxX = 0.0f;
    }

    private void updateBounds(float x, float y) {
        this.lastX = x;
        this.lastY = y;
        this.prevMinX = this.minX;
        this.prevMaxX = this.maxX;
        this.prevMinY = this.minY;
        this.prevMaxY = this.maxY;
        // All four at zero is the empty marker left by resetBounds and by the initial field
        // values, so the first point seeds the box instead of merging with the origin.
        if (0.0f == this.maxX && 0.0f == this.maxY && 0.0f == this.minX && 0.0f == this.minY) {
            this.maxX = x;
            this.minX = x;
            this.maxY = y;
            this.minY = y;
            return;
        }
        this.minX = Math.min(this.minX, x);
        this.minY = Math.min(this.minY, y);
        this.maxX = Math.max(this.maxX, x);
        this.maxY = Math.max(this.maxY, y);
    }

    private void scheduleCursorAdjust(float x, float y) {
        // A tap the edit text accepts moves its cursor after 500 ms; any other tap is passed to
        // PageManager as a touch-down.
        if (this.editText != null && this.editText.canAdjustCursor(x, y)) {
            this.pendingTask = new AdjustCursorTask(this, x, y);
            this.timer.schedule(this.pendingTask, 500);
            return;
        }
        Util.logNotepad("Handwriter#countDownToAdjustCursor, cancel writing");
        PageManager.getInstance().onTouchDown(x, y);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event reach other views; returning true below keeps the rest of
        // the gesture coming here.
        if (this.locked || !this.writing || (this.editText != null && !this.editText.isWritable())) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // getAction() is unmasked, so other pointer actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                break;
        }
        return true;
    }

    public void setHandwriteEditText(HandwriteEditText editText) {
        this.editText = editText;
    }

    public void setLocked(boolean lock) {
        this.locked = lock;
    }

    public void setWriting(boolean writing) {
        this.writing = writing;
    }

    static class GenerateWordTask extends TimerTask {
        final Handwriter handwriter;

        GenerateWordTask(Handwriter handwriter) {
            super();
            this.handwriter = handwriter;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, which is why generateWord is synchronized with onDraw and
            // onTouchEvent.
            this.handwriter.generateWord();
        }
    }

    static class AdjustCursorTask extends TimerTask {
        final Handwriter handwriter;
        final float touchX;
        final float touchY;

        AdjustCursorTask(Handwriter handwriter, float x, float y) {
            super();
            this.handwriter = handwriter;
            this.touchX = x;
            this.touchY = y;
        }

        @Override
        public void run() {
            if (this.handwriter.editText != null) {
                Util.logDebug("Handwriter", "countDownToAdjustCursor");
                // Turns this view's touch point into the edit text's coordinates by subtracting
                // the edit text's left and top.
                this.handwriter.editText.adjustCursor(this.touchX - this.handwriter.editText.getLeft(), this.touchY - this.handwriter.editText.getTop());
            }
        }
    }
}
