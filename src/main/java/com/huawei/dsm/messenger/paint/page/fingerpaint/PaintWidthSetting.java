/*
 * Shows a dialog for choosing the stroke width of an element, or of the shared paint when the
 * element is null. A seek bar from 0 to 22 drives a text label and the height of a preview image,
 * and its listener copies the raw progress into strokeWidth. show() reloads the bar from the
 * current width each time, and OK passes the element and strokeWidth to the callback.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

public class PaintWidthSetting
{
    
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private Dialog dialog;
    
    private SeekBar sizeSeekBar;
    TextView sizeText;
    ImageView sizePreview;
    ViewGroup.LayoutParams previewParams;
    
    ColoredElement element;
    /**
     * Mirrors the seek bar progress, including 0, and is the value reported on OK.
     */
    int strokeWidth;
    PaintSizePickerCallBack callback;
    
    private SeekBar.OnSeekBarChangeListener seekBarListener = new WidthSeekBarListener(this);
    
    View.OnClickListener okListener = new OkClickListener(this);
    
    public PaintWidthSetting(Context context,
            ColoredElement element, 
            PaintSizePickerCallBack callback){
        this.context =context;
        this.element = element;
        this.callback = callback;
        
        inflater =  LayoutInflater.from(context);
        view = inflater.inflate(R.layout.paint_width_setting, null);
        
        sizeText = (TextView)view.findViewById(R.id.paint_size_num_show);
        sizePreview = (ImageView)view.findViewById(R.id.paint_size_show);
        previewParams = sizePreview.getLayoutParams();
        sizeSeekBar = (SeekBar)view.findViewById(R.id.paint_size_picker);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Widths are picked from 0 to 22.
        sizeSeekBar.setMax(22);
        
    }
    
    public void show(){
        int shownWidth;
        float width;
        if(element == null){
            width = PaintUtil.getPaint().getStrokeWidth();
        }else{
            width = element.getStrokeWidth();
        }
        // The label and preview never go below 1, and fractional widths are truncated: 3.7 shows
        // as 3.
        shownWidth = width < 1 ? 1: (int) width;
        
        previewParams.height = shownWidth;
        sizePreview.setLayoutParams(previewParams);
        sizeText.setText(String.valueOf(shownWidth));
        
        // A width above 22 is clamped by the SeekBar to its maximum; a change of progress fires
        // the listener, which updates strokeWidth and the preview again.
        sizeSeekBar.setProgress((int) width);
        
        if(dialog == null){
            dialog = new CustomDialogBuilder(context)
            .setTitle(R.string.paint_width_setting_title)
            .setPositiveButton(R.string.ok, okListener)
            .setNegativeButton(R.string.cancel, null)
            .setCustomView(view)
            .create();
        }
        dialog.show();
    }

    public interface PaintSizePickerCallBack {

    	void onSizePicked(ColoredElement element, int width);

    }

    static class WidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    	final PaintWidthSetting setting;

    	WidthSeekBarListener(PaintWidthSetting setting) {
    		this.setting = setting;
    	}

    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress,
    			boolean fromUser) {
    		Util.logNotepad("onProgressChanged progress: " + progress);

    		// Stored before clamping, so a progress of 0 is still reported as width 0 on OK.
    		setting.strokeWidth = progress;
    		// The preview and label are floored at 1 so the preview line stays visible.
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

	static class OkClickListener implements View.OnClickListener {

		final PaintWidthSetting setting;

		OkClickListener(PaintWidthSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			// Sends the width from the last progress change, whether the user or show() made it.
			setting.callback.onSizePicked(setting.element,
					setting.strokeWidth);
		}
	}
}
