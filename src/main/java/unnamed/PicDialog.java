package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Full-screen, title-less dialog that shows one trend picture at full size; the caller sets its
 * content view. A tap anywhere closes it.
 */
public class PicDialog extends Dialog {

    public PicDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
