package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.AboutActivity;

/**
 * highlights a text view of the about screen while it is pressed 
 */
public class TextColorTouchListener implements View.OnTouchListener{
	/**
	 * the activity 
	 */
	final AboutActivity activity;
	
	/**
	 * Create a new TextColorTouchListener for the about screen
	 * @param activity the about activity
	 */
	public TextColorTouchListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Other actions, such as cancel or move, leave the color as it is.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((TextView) view).setTextColor(Color.WHITE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			((TextView) view).setTextColor(activity.getResources().getColor(R.color.blue));
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
