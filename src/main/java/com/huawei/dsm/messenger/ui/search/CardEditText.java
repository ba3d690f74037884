/*
 * A multi-line text field drawn as ruled letter paper. The constructor sets colours, top gravity,
 * 1.5x line spacing and text size, and onDraw strokes one horizontal rule per line before the text
 * is drawn on top.
 */
package com.huawei.dsm.messenger.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 增加警户节日贺卡的文字信纸效果
 * 
 */
public class CardEditText extends EditText {
	private Paint mPaint;
	private int lineHeight;

	public CardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setBackgroundColor(Color.parseColor("#f1e8d2")); // 信纸的背影
		this.setGravity(Gravity.TOP);
		this.setPadding(5, 5, 5, 5);
		this.setLineSpacing(0, 1.5f); // 行间的间距，第二个参数 是基数
		this.setTextColor(Color.parseColor("#9b5102"));
		this.setTextSize(14);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#DBDBDB"));
		mPaint.setTextSize(40);

		// Read after setTextSize and setLineSpacing, so it already includes the 1.5x multiplier;
		// onDraw divides by it.
		lineHeight = this.getLineHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect r = new Rect();
		int startY = 5;
		int baseline = getLineBounds(0, r) + startY;
		// Rules fill at least the whole view height even when the text is short. For example, a
		// 300px view with 30px lines gets 10 rules even if it holds only one line of text.
		int lineCount = Math.max(getLineCount(), getHeight() / lineHeight);

		for (int i = 0; i < lineCount; i++) {
			int topY = 0;

			if (i < getLineCount()) {
				topY = getLineBounds(i, r) + startY;
			} else {
				topY = baseline + i * lineHeight;
			}

			canvas.drawLine(r.left, topY, r.right, topY, mPaint);
		}

		super.onDraw(canvas);
	}
}
