/*
 * Each of the three constructors turns fast scrolling on. layoutChildren logs an exception from
 * the base layout, together with the adapter count and child count, instead of letting it
 * propagate. onFocusChanged selects an item only when focus comes from another view, since a null
 * previous rect returns early.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 开启快速滚动的ListView，从上方或下方获得焦点时选中第一个或最后一个可用项
 */

public class FocusListView extends ListView {

	public FocusListView(Context context) {
		super(context);
		super.setFastScrollEnabled(true);
		
	}

	public FocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setFastScrollEnabled(true);
	}


	public FocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setFastScrollEnabled(true);
	}
	@Override
	protected void layoutChildren() {
        try {
        	super.layoutChildren();
           
        }
        catch (Exception e) {
        	Log.e("listview refresh UI 1.6 exception","getAdapter().getCount()="+getAdapter().getCount()+"getChildCount()="+getChildCount());
            e.printStackTrace();
          
        }
    }
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (previouslyFocusedRect == null) {
				return;
			}
			ListAdapter adapter = (ListAdapter) getAdapter();
			int count = adapter.getCount();
			switch (direction) {
			// Focus moving down arrives from above, so the scan starts at position 0; with items 0
			// and 1 disabled, item 2 is selected. FOCUS_UP scans from the last position instead.
			case FOCUS_DOWN:
				for (int i = 0; i < count; i++) {
					if (adapter.isEnabled(i)) {
						setSelection(i);
						break;
					}
				}
				break;
			case FOCUS_UP:
				for (int i = count - 1; i >= 0; i--) {
					if (adapter.isEnabled(i)) {
						setSelection(i);
						break;
					}
				}
				break;
			}


		}

	}

}
