package unnamed;

import android.os.Handler;
import android.view.View;

/**
 * A click listener that can also carry out a specific action
 */
public interface ActionClickListener extends View.OnClickListener {

	void performAction();

	/**
	 * The caller supplies the handler and the two message codes to report with.
	 */
	void performActionWithHandler(Handler handler, int successMsg,
									int failMsg);

}
