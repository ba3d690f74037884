/*
 * Drives a spinning RotateImageView: each message turns it 30 degrees and schedules the next
 * message 80 ms later, until the view is hidden.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.search.view.RotateImageView;

public class RotateImageHandler extends Handler {
    final RotateImageView rotateView;

    public RotateImageHandler(RotateImageView view) {
        rotateView = view;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The count drops for the message just handled and rises again only when a new one is
        // queued; a full turn takes 12 steps, about 960 ms.
        RotateImageView.decrementAnimationCount(rotateView);
        if (!RotateImageView.isHidden(rotateView)) {
            rotateView.invalidate();
            RotateImageView.setAngle(rotateView, (RotateImageView.getAngle(rotateView) + 30) % 360);
            sendEmptyMessageDelayed(0, 80L);
            RotateImageView.incrementAnimationCount(rotateView);
        }
    }
}
