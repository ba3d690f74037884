/*
 * Runs on the looper of the thread that built it and applies results posted by the location and
 * image workers to the image activity. Code 7 carries an address lookup result, 1 a location
 * failure, 2 an upload in progress, 3 out of memory (which also closes the activity) and 6 an
 * image ready; any other code is logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.ImageHandleActivity;

public class ImageHandleMessageHandler extends Handler {
    final ImageHandleActivity activity;

    public ImageHandleMessageHandler(final ImageHandleActivity activity2){
        super();
        activity = activity2;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 7: // address looked up
        {
            final String address = (String) msg.obj;
            // Dialog id 0 is removed whether or not an address arrived.
            activity.removeDialog(0);
            if (TextUtils.isEmpty(address)) {
                ImageHandleActivity.showToast(activity, R.string.gps_fail);
            } else {
                // set address.
                ImageHandleActivity.getPositionButton(activity).setText(address);
            }
            break;
        }
        case 1: // getting the location failed
            activity.removeDialog(0);
            ImageHandleActivity.showToast(activity, R.string.publishblog_gps_error_prompt);
            break;
        case 2: // picture is uploading
            ImageHandleActivity.showToast(activity, R.string.publishblog_upload_pic);
            break;
        case 3: // out of memory
            ImageHandleActivity.showToast(activity, R.string.publishblog_fail);
            activity.finish();
            break;
        case 6: // image available
        {
            final ImageView imageview = ImageHandleActivity.getImageView(activity);
            final Bitmap bitmap2 = ImageHandleActivity.getBitmap(activity);
            imageview.setImageBitmap(bitmap2);
            // dismissDialog keeps the dialog instance for reuse, unlike removeDialog above, and
            // throws if dialog 0 was never shown.
            activity.dismissDialog(0);
        }
        break;
        default:
            Log.e("ImageHandleActivity", "error:" + msg.what);
            break;
        }
    }
        
}
