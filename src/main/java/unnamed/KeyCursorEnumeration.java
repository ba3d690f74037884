/*
 * Enumerates the first column of a cursor as strings and closes the cursor once hasMoreElements
 * finds it past the last row.
 */
package unnamed;

import android.database.Cursor;

import java.util.Enumeration;

class KeyCursorEnumeration implements Enumeration {
	final SyncContactsDb owner;
	final Cursor cursor;
	private boolean finished;
	private boolean closed;

	KeyCursorEnumeration(SyncContactsDb owner, Cursor cursor) {
		this.owner = owner;
		this.cursor = cursor;
		this.finished = false;
		this.closed = false;

	}

	/**
	 * Reads the current row and then advances, so it needs the cursor already on a row, as keys()
	 * ensures with moveToFirst; call hasMoreElements before each call.
	 */
	public String nextKey() {
		String result = cursor.getString(0);
		cursor.moveToNext();
		return result;
	}

	@Override
	public boolean hasMoreElements() {
		if (finished)
			return false;
		// An empty cursor counts as after-last, so the first call closes it and returns false.
		finished = cursor.isAfterLast();
		if (finished) {
			cursor.close();
			this.closed = true;
		}
		return (!finished);
	}

	@Override
	public Object nextElement() {
		return this.nextKey();

	}

}
