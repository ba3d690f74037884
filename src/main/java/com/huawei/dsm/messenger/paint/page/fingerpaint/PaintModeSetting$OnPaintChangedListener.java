package com.huawei.dsm.messenger.paint.page.fingerpaint;

import com.huawei.dsm.messenger.paint.element.ColoredElement;

public interface PaintModeSetting$OnPaintChangedListener {

	/**
	 * maskIndex is the button index from 0 to 3, or -1 if none is checked; alpha runs from 0 to
	 * 255. element is null for the shared paint.
	 */
	void onPaintChanged(ColoredElement element, int maskIndex, int alpha);

}
