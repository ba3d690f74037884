/*
 * Dialog with a transparent theme whose window is stretched to fill the screen whenever a layout
 * resource is set. It can optionally dismiss itself when touched.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.dsm.messenger.R;

/**
 * Full-screen transparent dialog.
 */
public class FullScreenDialog extends Dialog {
    /**
     * False by default, so touches leave the dialog open until setDismissOnTouch(true) is called.
     */
    private boolean dismissOnTouch = false;

    public FullScreenDialog(Context ctx) {
        super(ctx, R.style.full_transparent_dialog);
    }

    private void applyFullScreenLayout() {
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the theme's other window settings and changes
        // only size and margins.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0.0F;
        lp.verticalMargin = 0.0F;
        getWindow().setAttributes(lp);
    }

    /**
     * Set if the dialog will dismiss when the screen touched
     * 
     * @param dismissOnTouch true to dismiss the dialog on touch
     */
    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * dismiss the dialog on touch if enabled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls onTouchEvent only for touches that no view in its window consumed, such as
        // taps on empty space.
        if (dismissOnTouch) {
            if (isShowing()) {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload applies the full-screen size; content set through the View overloads
        // keeps the theme's window size.
        applyFullScreenLayout();
    }
    
    
}
