package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.widget.SeekBar;

class PaintModeSetting$1 implements SeekBar.OnSeekBarChangeListener {

	final PaintModeSetting setting;

	PaintModeSetting$1(PaintModeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Shows transparency, truncated; progress 128 shows 50%.
		setting.alphaPercent.setText((int) ((progress / 255.0F) * 100.0F) + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
