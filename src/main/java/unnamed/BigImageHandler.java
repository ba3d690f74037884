package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;

/**
 * Progress of a picture save on the viewer (codes from TrendImageSaver): 3 shows the saving
 * dialog, 0 closes it; FINISH closes the viewer.
 */
public class BigImageHandler extends Handler {
    final BigImageActivity activity;

    public BigImageHandler(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case BigImageActivity.SHOW_SAVE_DIALOG:
            activity.showDialog(0);
            break;
        case 0:
            activity.removeDialog(0);
            break;
        case BigImageActivity.FINISH:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
