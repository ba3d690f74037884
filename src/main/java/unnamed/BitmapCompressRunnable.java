/*
 * Compresses the activity's picked bitmap to JPEG bytes on whatever thread runs it, stores the
 * bytes back on the activity, then posts an empty message to the activity's UI handler so the UI
 * side can use them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.dsm.messenger.ui.market.MarketActivity;

import java.io.ByteArrayOutputStream;

public class BitmapCompressRunnable
        implements Runnable
{
    final MarketActivity activity;

    public BitmapCompressRunnable(MarketActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 80 on the 0 to 100 JPEG scale; the picked bitmap must already be set before run.
        MarketActivity.getPickedBitmap(activity).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, os);
        MarketActivity.setPickedImageData(activity, os.toByteArray());
        Message msg = MarketActivity.getUiHandler(activity).obtainMessage();
        MarketActivity.getUiHandler(activity).sendMessage(msg);
    }
}
