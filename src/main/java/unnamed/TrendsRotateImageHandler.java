package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.RotateImageView;

public class TrendsRotateImageHandler extends Handler {

    final RotateImageView view;

    public TrendsRotateImageHandler(RotateImageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each message takes one off the started count and adds it back only when it reschedules.
        // The count follows the queued ticks.
        RotateImageView.decrementStarted(view);
        if (!RotateImageView.isStopped(view)) {
            view.invalidate();
            // 30 degrees every 80 ms makes 12 steps, about 960 ms, per turn. The modulo keeps the
            // angle between 0 and 330.
            RotateImageView.setRotateDegree(view, (RotateImageView.getRotateDegree(view) + 30) % 360);
            sendEmptyMessageDelayed(0, 80L);
            RotateImageView.incrementStarted(view);
        }
    }

}
