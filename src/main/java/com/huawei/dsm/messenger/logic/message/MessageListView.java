/*
 * A ListView whose layout pass recovers from exceptions instead of letting them propagate.
 */
package com.huawei.dsm.messenger.logic.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
的描述：未读消息的Listview控件     <br>
 */
public class MessageListView extends ListView {

	public MessageListView(Context c, AttributeSet attrs) {
		super(c, attrs);

	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			e.fillInStackTrace();
			// On failure, the adapter is told its data changed, which requests a fresh layout; the
			// cast requires the adapter to be a BaseAdapter.
			if (getAdapter() != null) {
				((BaseAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
