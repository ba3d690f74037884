/*
 * Adds paint attributes to the base element: color (default black), stroke width, mask filter and
 * alpha (default 255). They are saved under color, stroke_width, mask_filter and alpha, and each
 * override chains to the base so the bounds are kept as well.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public abstract class ColoredElement extends BaseElement {
	/**
	 * color
	 */
	protected int color = android.graphics.Color.BLACK;
	/**
	 * stroke width value
	 */
	protected float strokeWidth;
	/**
	 * mask filter value
	 */
	protected int maskFilter;
	/**
	 * transparency value
	 */
	protected int alpha = 255;

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void setValues(ContentValues values) {
		// Each missing key resets its field to the default rather than keeping the current value.
		if (values != null) {
			Integer tempColor = values.getAsInteger("color");
			this.color = tempColor == null ? android.graphics.Color.BLACK
					: tempColor;
			Integer tempMaskFilter = values
					.getAsInteger("mask_filter");
			this.maskFilter = tempMaskFilter == null ? 0 : tempMaskFilter;
			Integer tempAlpha = values.getAsInteger("alpha");
			this.alpha = tempAlpha == null ? 255 : tempAlpha;
			Float tempStrokeWidth = values
					.getAsFloat("stroke_width");
			this.strokeWidth = tempStrokeWidth == null ? 0.0f : tempStrokeWidth;
		}
		// Called outside the null check, so bounds are handled by the base even for a null map.
		super.setValues(values);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("color", this.color);
		values.put("stroke_width", this.strokeWidth);
		values.put("mask_filter", this.maskFilter);
		values.put("alpha", this.alpha);
		return values;
	}

	/**
	 * These setters, like setColor and setStrokeWidth, do not raise the dirty flag.
	 */
	public void setMaskFilter(int filter) {
		this.maskFilter = filter;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getColor() {
		return color;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getMaskFilter() {
		return maskFilter;
	}

	public int getAlpha() {
		return alpha;
	}

}
