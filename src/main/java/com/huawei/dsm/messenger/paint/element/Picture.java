/*
 * File element with type code 4 that adds a rotation in degrees and an adornment flag. They are
 * saved under pic_degree and pic_isadornment, then chained to the file path and bounds.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public class Picture extends FileElement {

	/**
	 * rotation of the picture
	 */
	private int degree;
	private boolean adornment;

	public Picture() {
		this.type = 4;
	}

	public void setDegree(int degree) {
		// Only a real change of rotation marks the element dirty.
		if (degree != this.degree) {
			this.dirty = true;
			this.degree = degree;
		}
	}

	@Override
	public void setValues(ContentValues values) {
		if (values != null) {
			Integer temDegree = values.getAsInteger("pic_degree");
			// Missing keys give 0 degrees and no adornment.
			degree = temDegree == null ? 0 : temDegree;
			Boolean temAdornment = values.getAsBoolean("pic_isadornment");
			adornment = (temAdornment == null) ? false : temAdornment;
		}
		super.setValues(values);
	}

	/**
	 * Unlike setDegree, this does not raise the dirty flag.
	 */
	public void setAdornment(boolean adornment) {
		this.adornment = adornment;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("pic_degree", degree);
		values.put("pic_isadornment", adornment);
		return values;
	}

	public int getDegree() {
		return degree;
	}
}
