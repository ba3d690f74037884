/*
 * Colored element with type code 6 that carries a string, a text size (default 40), a style
 * (default 0) and a handwriting flag. All four go into ContentValues. The editable flag stays on
 * the object only and is never saved. setText, setTextSize and setTextStyle raise the dirty flag
 * only when the value really changes. setHandwriting and setEditable never raise it.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public class Text extends ColoredElement {

	private String text;
	private int textSize = 40;
	/**
	 * text style
	 */
	private int textStyle = 0;
	/**
	 * editable flag
	 */
	private boolean editable;
	/**
	 * handwriting input
	 */
	private boolean handwriting;

	public Text() {
		this.type = 6;
	}

	@Override
	public void setValues(ContentValues values) {
		if (values != null) {
			// A missing text key makes the text null. Missing size or style keys keep their
			// current values instead of resetting.
			text = values.getAsString("text");
			Integer temTextSize = values.getAsInteger("text_size");
			if (temTextSize != null) {
				textSize = temTextSize;
			}
			Integer temTextSttleo = values.getAsInteger("text_style");
			if (temTextSttleo != null) {
				textStyle = temTextSttleo;
			}
			Boolean isHandwriting = values.getAsBoolean("is_handwriting_text");
			// A missing flag means typed, not handwritten, text.
			handwriting = (isHandwriting == null) ? false : isHandwriting;
		}
		super.setValues(values);
	}

	public void setText(String text) {
		// Null is ignored, so setText cannot clear the text once it has been set.
		if (text != null && !text.equals(this.text)) {
			this.dirty = true;
			this.text = text;
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("text", text);
		values.put("text_size", textSize);
		values.put("text_style", textStyle);
		values.put("is_handwriting_text", handwriting);
		return values;
	}

	/**
	 * set the editable flag
	 * 
	 * @param editable whether the text is editable
	 */
	public void setEditable(boolean editable) {
		// Not part of toContentValues, so a copy always starts with editable false.
		this.editable = editable;
	}

	public void setTextSize(int textSize) {
		if (textSize != this.textSize) {
			this.dirty = true;
			this.textSize = textSize;
		}
	}
	
	public void setHandwriting(boolean handwriting){
		// Saved under is_handwriting_text but does not mark the element dirty.
		this.handwriting = handwriting;
	}

	public void setTextStyle(int textStyle) {
		if (textStyle != this.textStyle) {
			this.dirty = true;
			this.textStyle = textStyle;
		}
	}

	public String getText() {
		return text;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public boolean isHandwriting(){
		return handwriting;
	}
}
