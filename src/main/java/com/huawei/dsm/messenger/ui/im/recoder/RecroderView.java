/*
 * Draws the recording toast: a background, a prompt line, a silent-microphone icon and, while the
 * attached recorder reports state 1, a second icon revealed from the bottom up in step with the
 * input level. Callers attach the recorder with setRecorder and switch to the cancel layout with
 * setCancled, and onDraw reads both on every pass. It schedules the next redraw 100 ms ahead while
 * recording or cancelled. The view always measures to the background's intrinsic size, and every
 * drawable sits at the origin, so placement is done by translating the canvas.
 */
package com.huawei.dsm.messenger.ui.im.recoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.huawei.dsm.messenger.R;

import unnamed.FontSize;
import unnamed.MediaRecorderManager;

public class RecroderView extends View {
    /**
     * Volatile, so a flag written by setCancled on another thread is seen by the next onDraw.
     */
    private volatile boolean cancelled = false;

    private MediaRecorderManager recorder;

    /**
     * Field initializers run after the View super constructor, so getResources already works here.
     */
    private Drawable toastBackground = getResources().getDrawable(R.drawable.recoder_toast_bg);

    private Drawable noVolumeIcon = getResources().getDrawable(R.drawable.recoder_no_vol);

    private Drawable maxVolumeIcon = getResources().getDrawable(R.drawable.recoder_max_vol);

    private Drawable cancelIcon = getResources().getDrawable(R.drawable.cancle_talking);

    private Paint textPaint; // 文字画笔

    private String promptText; // 说话提示文字

    private String cancelText; // 取消音频提示文字

    /**
     * Target reveal height in pixels for the current amplitude, scaled to the icon height.
     */
    private int amplitudeLevel; // 声音显示级别  

    /**
     * Reveal height actually drawn: it jumps up at once to a louder level but falls by at most 15
     * pixels per frame.
     */
    private int displayedLevel; // 已经显示出的级别

    /**
     * Constructor
     * @param context 
     */
    public RecroderView(Context context) {
        super(context);

        // 设置边界
        toastBackground.setBounds(0, 0, toastBackground.getIntrinsicWidth(), toastBackground
                .getIntrinsicHeight());

        // 设置没有音量的图标边界
        noVolumeIcon.setBounds(0, 0, noVolumeIcon.getIntrinsicWidth(), noVolumeIcon
                .getIntrinsicHeight());
        // 设置最大音量的图标边界
        maxVolumeIcon.setBounds(0, 0, maxVolumeIcon.getIntrinsicWidth(), maxVolumeIcon
                .getIntrinsicHeight());
        // 设置取消音频的图标边界
        cancelIcon.setBounds(0, 0, cancelIcon.getIntrinsicWidth(), cancelIcon.getIntrinsicHeight());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the large font size from scaled pixels to device pixels, so the text follows
        // the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, FontSize.LARGE
                .getSize(), dm));

        // 说话时的提示文字
        promptText = getResources().getString(R.string.please_speak);

        // 取消音频的提示
        cancelText = getResources().getString(R.string.un_speak);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        toastBackground.draw(canvas);

        if (!cancelled) { // 没有取消音频
            // 正常状态说话            
            int iconPadding = (toastBackground.getBounds().centerX() - noVolumeIcon.getBounds()
                    .centerX());

            // The icon shift above centers the icon horizontally: both bounds start at 0, so a
            // 200-wide background and a 120-wide icon give 100 - 60 = 40.
            Rect hint = new Rect();
            textPaint.getTextBounds(promptText, 0, promptText.length(), hint); // 界面提示文字
            int textHeight = hint.height();
            int textWidth = hint.width();
            // Splits the free height into thirds: with height 200, icon 120 and text 20 the margin
            // is 20, so the icon starts 20 from the top and the text baseline sits 20 plus the
            // text's descent above the bottom.
            int textMarginBottom = (this.getHeight() - noVolumeIcon.getBounds().height() - textHeight) / 3;
            canvas.drawText(promptText, (this.getWidth() - textWidth) / 2, this.getHeight()
                    - textMarginBottom - hint.bottom, textPaint);
            // 绘画的是没有音量下的图标  ；x轴向右移动iconPadding，y轴向下移动textMarginBottom
            canvas.translate(iconPadding, textMarginBottom);
            noVolumeIcon.draw(canvas); //绘画没有音量下的图标  

            // The reveal height below is amplitude * vh / 64 in integer arithmetic, so amplitude
            // 32 with an 80-pixel icon gives 40.
            int vh = noVolumeIcon.getBounds().height(); // 图标的高度  

            // 1 表示正在录音
            if (recorder != null && 1 == recorder.getState()) {
                // 获取当前音量，并设置每次显示的幅度  
                this.amplitudeLevel = recorder.getAmplitude() * vh / 64;
                // 判断先前音量是否大于当前音量，显示的音量逐渐减少  
                if (this.displayedLevel > amplitudeLevel) {
                    // Example: shown 40, target 10, so it drops by min(30, 15) = 15 to 25, and the
                    // bar falls over several frames instead of snapping down.
                    this.displayedLevel -= Math.min(this.displayedLevel - amplitudeLevel, 15);
                } else {
                    displayedLevel = amplitudeLevel;
                }

                // The clip covers the bottom displayedLevel pixels of the icon in the already
                // translated space, so only that strip of the full-volume icon shows; a level of
                // zero draws nothing extra.
                if (this.displayedLevel > 0) {
                    // 在画布中剪切出一块显示区域，把最大音量的图片放入区域中后绘制最大的音量  
                    canvas.clipRect(new Rect(0, vh - this.displayedLevel, this.getWidth(), vh));
                    // 向右平移1像素  
                    canvas.translate(1, 0);
                    maxVolumeIcon.draw(canvas);
                }
                // Redraws repeat only while recording; with no recorder, or a state other than 1,
                // the frame stays still until something else invalidates the view.
                postInvalidateDelayed(100); // 延时100ms
            }
        } else { // 取消音频
            // Cancel branch: same centering and thirds layout as above, using the cancel icon and
            // text.
            int padding = (toastBackground.getBounds().centerX() - cancelIcon.getBounds()
                    .centerX());
            Rect hint = new Rect();
            textPaint.getTextBounds(cancelText, 0, cancelText.length(), hint);
            int textHeight = hint.height();
            int textWidth = hint.width();
            int textMarginBottom = (this.getHeight() - cancelIcon.getBounds().height() - textHeight) / 3;
            canvas.drawText(cancelText, (this.getWidth() - textWidth) / 2, this.getHeight()
                    - textMarginBottom - hint.bottom, textPaint);

            canvas.translate(padding, textMarginBottom);
            cancelIcon.draw(canvas);
            // Keeps redrawing every 100 ms for as long as the cancel state holds.
            postInvalidateDelayed(100);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and ORs each intrinsic size with EXACTLY, which for sizes
        // that fit the size bits gives the same spec as makeMeasureSpec.
        super.onMeasure((int) (toastBackground.getIntrinsicWidth() | MeasureSpec.EXACTLY),
                (int) (toastBackground.getIntrinsicHeight() | MeasureSpec.EXACTLY));        
    }

    @Override
    public void requestLayout() {
        // Marks only this view for layout instead of passing the request up to the parent, so
        // content changes here do not start a parent relayout.
        forceLayout();
    }

    /**
     * 设置是否取消语音录制
     * @param cancelFlag 
     */
    public void setCancled(boolean cancelFlag) {
        this.cancelled = cancelFlag;
    }

    /**
     * 设置录音控制器
     * @param recorder 录音控制器
     */
    public void setRecorder(MediaRecorderManager recorder) {
        this.recorder = recorder;
    }
}
