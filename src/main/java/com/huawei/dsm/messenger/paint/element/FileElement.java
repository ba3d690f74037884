/*
 * Element backed by a file path, saved under file_path next to the base bounds.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public abstract class FileElement extends BaseElement {

	private String filePath;

	@Override
	public void setValues(ContentValues values) {
		if (values != null) {
			// A map without the key sets the path to null.
			filePath = values.getAsString("file_path");
		}
		super.setValues(values);
	}

	public void setFilePath(String filePath) {
		// Null or unchanged paths are ignored, so dirty is raised only by a real change.
		if (null != filePath && !filePath.equals(this.filePath)) {
			this.dirty = true;
			this.filePath = filePath;
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("file_path", this.filePath);
		return values;
	}

	public String getFilePath() {
		return filePath;
	}
}
