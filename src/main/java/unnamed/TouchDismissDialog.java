package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.huawei.dsm.messenger.R;

public class TouchDismissDialog extends Dialog {

	public TouchDismissDialog(Context context) {
		super(context, R.style.dialog);
	}
	
	/**
	 * Dismisses the dialog on any touch event it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Any touch that reaches the dialog itself dismisses it, and the event still gets the
		// default handling.
		dismiss();
		return super.onTouchEvent(event);
	}

}
