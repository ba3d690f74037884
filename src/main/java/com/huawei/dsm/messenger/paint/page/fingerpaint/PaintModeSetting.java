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

/**
 * Dialog for the mask filter and alpha. The seek bar shows transparency, that is, 255 minus alpha.
 */
public class PaintModeSetting {

	private Context					context;
	private LayoutInflater			inflater;
	private View					view;
	private Dialog					dialog;

	PaintModeSetting$OnPaintChangedListener	listener;
	RadioButton[]					radioButtons;
	SeekBar							alphaSeekBar;
	TextView						alphaPercent;
	/**
	 * Stays -1 until a button is checked; show() checks one before the dialog appears.
	 */
	int								selectedMode	= -1;

	ColoredElement					element;

	private SeekBar.OnSeekBarChangeListener	seekBarListener	= new PaintModeSetting$1(this);
	private DialogInterface.OnDismissListener	dismissListener;
	private View.OnClickListener	okListener		= new PaintModeSetting$3(this);

	public PaintModeSetting(Context context, ColoredElement element,
			PaintModeSetting$OnPaintChangedListener listener)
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

	/**
	 * Buttons are not grouped, so this unchecks the others and records the checked index.
	 */
	final void checkButton(RadioButton[] radioButtons, int id)
	{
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
		// Array order defines the mask index read from getMaskType/getMaskFilter and passed to the
		// listener; values must be 0 to 3.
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
			rb.setOnCheckedChangeListener(new PaintModeSetting$2(this));
		}

	}

	public void show()
	{
		int alpha;
		if (element == null)
		{
			radioButtons[PaintUtil.getMaskType()].setChecked(true);
			alpha = PaintUtil.getPaint().getAlpha();
		}
		else
		{
			radioButtons[element.getMaskFilter()].setChecked(true);
			alpha = element.getAlpha();
		}
		// Alpha 255 gives progress 0 and "0%". Alpha 64 gives progress 191 and "74%", truncated.
		alphaSeekBar.setProgress(255 - alpha);
		alphaPercent
				.setText((int) ((255 - alpha) / 255.0F * 100.0F) + "%");

		// Built once and reused on later calls.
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

}
