package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.widget.CompoundButton;

class PaintModeSetting$2 implements CompoundButton.OnCheckedChangeListener {

	final PaintModeSetting setting;

	PaintModeSetting$2(PaintModeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only the newly checked button acts. The false events from unchecking the others are
		// ignored.
		if (isChecked) {
			setting.checkButton(
					setting.radioButtons,
					buttonView.getId());
		}
	}
}
