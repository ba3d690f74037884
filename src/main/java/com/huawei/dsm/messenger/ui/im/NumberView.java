package com.huawei.dsm.messenger.ui.im;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

public class NumberView extends TextView{

    //文本内容
    private String mContent;

    private Paint mPaint;
    
    /**
     * mContent is always null during construction, so the view starts invisible until setContent
     * is called.
     */
    public NumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1.0F);
        //设置数字字号
        final float baseTextSize = 8.0F;
        // With scaledDensity 2.0 this passes 16. setTextSize(float) reads that value as sp.
        final float maxWidth = baseTextSize * context.getResources().getDisplayMetrics().scaledDensity;
        if(mContent == null) {
        	setVisibility(View.INVISIBLE);
        }
        setBackgroundResource(R.drawable.circle_bg_new);
        setTextColor(Color.WHITE);
        setTextSize(maxWidth);
        setGravity(Gravity.CENTER);
    }
    /**
     * 设置新消息数字
     * @param content
     */
    public void setContent(final String content) {
        // Always makes the view visible, even for null or empty content.
        this.mContent = content;
        setText(mContent);
        //显示控件
        setVisibility(View.VISIBLE);
        invalidate();
    }
}
