package com.huawei.dsm.messenger.paint.page.fingerpaint;

import com.huawei.dsm.messenger.paint.element.ColoredElement;

public interface PaintWidthSetting$PaintSizePickerCallBack {

	/**
	 * width runs from 0 to 22. element is null when editing the shared paint.
	 */
	void onSizePicked(ColoredElement element, int width);

}
