/*
 * Touch listener for the scroll view that stores a normal and a selected background but applies
 * neither.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.dsm.messenger.ui.market.ScrowView;

public class ScrowTouchListener implements View.OnTouchListener {
    final ScrowView scrowView;
    Drawable normalBackground;
    Drawable selectedBackground;

    /**
     * The constructor takes the selected background before the normal one, the reverse of the
     * field order.
     */
    public ScrowTouchListener(ScrowView scrowView, Drawable selectedBackground, Drawable normalBackground) {
        this.scrowView = scrowView;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // No action is taken for any touch event; the event is never consumed
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() != MotionEvent.ACTION_UP) {
        }
        // Returning false leaves the touch to the view's own handling, so click listeners set
        // elsewhere still fire.
        return false;
    }
}
