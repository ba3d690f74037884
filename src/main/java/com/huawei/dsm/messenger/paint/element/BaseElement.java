/*
 * Holds what every paint element shares: a bounding box with derived width and height, dirty and
 * selected flags, and an integer type code. Bounds are saved to ContentValues under left, top,
 * right and bottom, and are read back by setValues. copy rebuilds an element by passing type and
 * toContentValues to ElementFactory. The copy therefore has only the fields that a subclass writes
 * in toContentValues and reads back in setValues. If the factory has no case for the type, copy
 * returns null.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public class BaseElement implements IElement {
	protected boolean dirty;
	protected boolean selected;
	protected float left;
	protected float right;
	protected float top;
	protected float bottom;
	protected float width;
	protected float height;
	protected int type;

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setBounds(float left, float top, float right, float bottom) {
		// Dirty is raised only when at least one edge really changes. Resetting the same box
		// leaves the flag as it was.
		if (left != this.left || top != this.top || right != this.right
				|| bottom != this.bottom) {
			this.dirty = true;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.width = this.right - this.left;
			this.height = this.bottom - this.top;
		}
	}

	@Override
	public void setValues(ContentValues values) {
		// Missing keys become 0, and the dirty flag is left untouched. A null map changes nothing.
		if (values != null) {
			Float tempLeft = values.getAsFloat("left");
			this.left = tempLeft == null ? 0.0f : tempLeft;
			Float tempTop = values.getAsFloat("top");
			this.top = tempTop == null ? 0.0f : tempTop;
			Float tempRight = values.getAsFloat("right");
			this.right = tempRight == null ? 0.0f : tempRight;
			Float tempBottom = values.getAsFloat("bottom");
			this.bottom = tempBottom == null ? 0.0f : tempBottom;
			this.width = this.right - this.left;
			this.height = this.bottom - this.top;
		}
	}

	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public boolean contains(float x, float y) {
		boolean contains = false;
		// Edges are inclusive, so a point exactly on the border counts as inside.
		if (x >= this.left && x <= this.right && y >= this.top
				&& y <= this.bottom) {
			contains = true;
		}
		return contains;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("left", this.left);
		values.put("top", this.top);
		values.put("right", this.right);
		values.put("bottom", this.bottom);
		return values;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean isDirty() {
		return this.dirty;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public float getLeft() {
		return left;
	}

	@Override
	public float getTop() {
		return top;
	}

	@Override
	public float getRight() {
		return right;
	}

	@Override
	public float getBottom() {
		return bottom;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public IElement copy() {
		try {
			super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Subclass data survives only because each subclass extends both toContentValues and
		// setValues with the same keys.
		return ElementFactory.create(type, this.toContentValues());
	}

}
