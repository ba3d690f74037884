/*
 * Runs on the looper it is given, which is the main looper in TrendImageSaver, and turns message
 * codes into actions. Code 0 starts a background save. Codes 1 to 4 each show a toast: after
 * success, after a write failure, after a failed space check and when no SD card is mounted.
 * Unknown codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.R;

class SaveHandler extends Handler {
    private final TrendImageSaver owner;

    SaveHandler(TrendImageSaver trendImageSaver, Looper looper) {
        super(looper);
        this.owner = trendImageSaver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Code 0 comes from onComplete after a download, and the file work moves to a fresh
            // SaveThread.
            new SaveThread(this.owner).start();
            break;
        case 1:
            // Toasts are shown here on the looper thread, because doSave sends these codes from a
            // worker thread.
            this.owner.showToast(this.owner.context,
                    R.string.trends_save_succeed);
            break;
        case 2:
            this.owner.showToast(this.owner.context,
                    R.string.trends_save_fail);
            break;
        case 3:
            this.owner.showToast(this.owner.context,
                    R.string.trends_save_no_len);
            break;
        case 4:
            this.owner.showToast(this.owner.context,
                    R.string.trends_save_no_sdcard);
            break;
        default:
            Log.i("SaveTrendImageOperate", "Error message");
            break;
        }
    }
}
