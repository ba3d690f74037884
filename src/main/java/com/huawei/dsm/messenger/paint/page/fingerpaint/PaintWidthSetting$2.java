package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.view.View;

class PaintWidthSetting$2 implements View.OnClickListener {

	final PaintWidthSetting setting;

	PaintWidthSetting$2(PaintWidthSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		// Passes the last seek bar value. callback is used without a null check.
		setting.callback.onSizePicked(setting.element,
				setting.strokeWidth);
	}
}
