/*
 * Shows a dialog for choosing the mask filter and opacity of an element, or of the shared paint
 * when the element is null. Four radio buttons kept mutually exclusive by hand record the chosen
 * index in selectedMode. An inverted seek bar shows transparency as a percentage. show() reloads
 * both controls from the current values each time, and OK passes the element, mask index and alpha
 * back to the listener.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import android.widget.CompoundButton;

public class PaintModeSetting {

	private Context					context;
	private LayoutInflater			inflater;
	private View					view;
	private Dialog					dialog;

	OnPaintChangedListener	listener;
	RadioButton[]					radioButtons;
	SeekBar							alphaSeekBar;
	TextView						alphaPercent;
	/**
	 * Index into radioButtons of the checked mode; it stays -1 until a button is checked.
	 */
	int								selectedMode	= -1;

	ColoredElement					element;

	private SeekBar.OnSeekBarChangeListener	seekBarListener	= new AlphaSeekBarListener(this);
	private DialogInterface.OnDismissListener	dismissListener;
	private View.OnClickListener	okListener		= new OkClickListener(this);

	public PaintModeSetting(Context context, ColoredElement element,
			OnPaintChangedListener listener)
	{
		this.context = context;
		this.element = element;
		this.listener = listener;

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.paint_mode_setting, null);

		initRadioButtons();

		alphaSeekBar = (SeekBar) view.findViewById(R.id.paint_alpha_seekbar);
		alphaSeekBar.setMax(255);

		alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
		alphaPercent = (TextView) view.findViewById(R.id.paint_alpha_percent);
	}

	final void checkButton(RadioButton[] radioButtons, int id)
	{
		// The buttons are looked up one by one, so this routine enforces single selection: it
		// unchecks every other button and records the index of the matching one.
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i].getId() != id)
				radioButtons[i].setChecked(false);
			else
				selectedMode = i;
		}
	}

	private void initRadioButtons()
	{
		radioButtons = new RadioButton[4];

		radioButtons[0] = (RadioButton) view
				.findViewById(R.id.maskfilter_normal);
		radioButtons[1] = (RadioButton) view
				.findViewById(R.id.maskfilter_relife);
		radioButtons[2] = (RadioButton) view.findViewById(R.id.maskfilter_fuzzy);
		radioButtons[3] = (RadioButton) view
				.findViewById(R.id.maskfilter_hollow);

		for (RadioButton rb : radioButtons)
		{
			// Each button gets its own listener instance, all pointing at this setting.
			rb.setOnCheckedChangeListener(new ModeCheckedListener(this));
		}

	}

	public void show()
	{
		int alpha;
		if (element == null)
		{
			// The stored mask type is used directly as an index, so it must be 0 to 3; checking
			// the button fires ModeCheckedListener, which updates selectedMode.
			radioButtons[PaintUtil.getMaskType()].setChecked(true);
			alpha = PaintUtil.getPaint().getAlpha();
		}
		else
		{
			radioButtons[element.getMaskFilter()].setChecked(true);
			alpha = element.getAlpha();
		}
		// The bar shows transparency: alpha 64 gives progress 191, shown as 191 / 255 * 100 =
		// 74.9, truncated to "74%".
		alphaSeekBar.setProgress(255 - alpha);
		alphaPercent
				.setText((int) ((255 - alpha) / 255.0F * 100.0F) + "%");

		if (dialog == null)
		{
			dialog = new CustomDialogBuilder(context)
					.setTitle(R.string.paint_mode_setting_title)
					.setCustomView(view)
					.setPositiveButton(R.string.ok, okListener)
					.setNegativeButton(R.string.cancel, null).create();
		}

		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	public interface OnPaintChangedListener {

		void onPaintChanged(ColoredElement element, int maskIndex, int alpha);

	}

	static class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		final PaintModeSetting setting;

		AlphaSeekBarListener(PaintModeSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Same truncated percentage as in show(), refreshed on every change of progress.
			setting.alphaPercent.setText((int) ((progress / 255.0F) * 100.0F) + "%");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	static class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

		final PaintModeSetting setting;

		ModeCheckedListener(PaintModeSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				setting.checkButton(
						setting.radioButtons,
						buttonView.getId());
			}
		}
	}

	static class OkClickListener implements View.OnClickListener {

		final PaintModeSetting setting;

		OkClickListener(PaintModeSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			if (setting.listener != null) {
				// Turns the transparency back into alpha, so progress 191 reports alpha 64.
				setting.listener.onPaintChanged(
						setting.element,
						setting.selectedMode,
						255 - setting.alphaSeekBar.getProgress());
			}
		}
	}
}
