/*
 * Spins a RotateImageView: each message advances the angle by 30 degrees and reschedules itself
 * after 80 ms, so a full turn takes 12 steps, or 960 ms. The count tracks pending messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.im.RotateImageView;

public class RotateHandler extends Handler {
	final RotateImageView view;

	public RotateHandler(RotateImageView rotateImageView) {
		super();
		view=rotateImageView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(AppConfig.ROTATION_DISABLED){
			RotateImageView.setStopped(view, true);
		}
		RotateImageView.decrementCount(view);
		if(!RotateImageView.isStopped(view)){
			view.invalidate();
			RotateImageView.setAngle(view, (RotateImageView.getAngle(view)+30)%360);
			sendEmptyMessageDelayed(0, 80L);
			RotateImageView.incrementCount(view);
		}
	}
}
