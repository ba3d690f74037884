package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.widget.SeekBar;

import com.huawei.dsm.messenger.paint.util.Util;

class PaintWidthSetting$1 implements SeekBar.OnSeekBarChangeListener {

	final PaintWidthSetting setting;

	PaintWidthSetting$1(PaintWidthSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Util.logNotepad("onProgressChanged progress: " + progress);

		// The stored width is the raw progress and may be 0. Only the preview height and label are
		// floored at 1, so the preview stays visible.
		setting.strokeWidth = progress;
		if(progress < 1)
			progress = 1;
		
		setting.previewParams.height = progress;
		
		setting.sizePreview
				.setLayoutParams(setting.previewParams);
		setting.sizeText.setText(String
				.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
