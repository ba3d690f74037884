package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Dialog;
import android.content.Context;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

public class NPColorPickerDialog {

    /**
     * Static so the view's field initializers can read them; both must be set before the picker
     * view is constructed.
     */
    static int screenWidth;
    static int screenHeight;

    private Context context;
    private NPColorPickerDialog$OnColorChangedListener listener;
    private NPColorPickerDialog$ColorPickerView pickerView;
    private int color;
    
    ColoredElement element;
    
    public NPColorPickerDialog(Context context,	ColoredElement element, NPColorPickerDialog$OnColorChangedListener listener, int width, int height) {		
        this.context = context;
        this.listener = listener;
        this.element = element;
        // With no element, the picker starts from the shared paint's color.
        if (element == null) {
            this.color = PaintUtil.getPaint().getColor();
        } else {
            this.color = element.getColor();
        }
        screenWidth = width;
        screenHeight = height;
        
        // Created after the static sizes are stored, since the view sizes itself from them.
        pickerView = new NPColorPickerDialog$ColorPickerView(this, this.context, this.listener, this.color);
    }

    Dialog dialog;
    
    public void show() {
        
        // Built once and reused on later calls, so the picker keeps its state.
        if(dialog == null){
            dialog = new CustomDialogBuilder(context).setTitle(R.string.color_picker_title).setCustomView(pickerView).create();
        }
        dialog.show();
    }
}
