package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.view.View;

class PaintModeSetting$3 implements View.OnClickListener {

	final PaintModeSetting setting;

	PaintModeSetting$3(PaintModeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		if (setting.listener != null) {
			// The seek bar holds transparency, so alpha is restored as 255 minus progress.
			setting.listener.onPaintChanged(
					setting.element,
					setting.selectedMode,
					255 - setting.alphaSeekBar.getProgress());
		}
	}
}
