/*
 * Contract for paint elements: a type code, a bounding box, hit testing, dirty and selected flags,
 * and a round trip through ContentValues. toContentValues output fed to setValues must rebuild the
 * element.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public interface IElement extends Cloneable {

	public int getType();

	public void setBounds(float left, float top, float right, float bottom);

	public void setValues(ContentValues values);

	public void setDirty(boolean dirty);

	public boolean contains(float x, float y);

	public ContentValues toContentValues();

	public void setSelected(boolean selected);

	public boolean isDirty();

	public boolean isSelected();

	public float getLeft();

	public float getTop();

	public float getRight();

	public float getBottom();

	public IElement copy();
}
