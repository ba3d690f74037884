/*
 * Decodes the profile helper's image file into a downsampled bitmap and stores it as the
 * activity's picked bitmap. If decoding yields a bitmap, it compresses it to JPEG bytes, stores
 * those too and signals the activity's UI handler with an empty message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.dsm.messenger.ui.market.MarketActivity;

import java.io.ByteArrayOutputStream;

public class BitmapCompressTask
        implements Runnable
{
    final MarketActivity activity;

    public BitmapCompressTask(MarketActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        MarketActivity.setPickedBitmap(activity, MyProfileHeadUtil.getInstance().decodeSampledBitmap(MyProfileHeadUtil.getInstance().imageFile.getAbsolutePath()));
        // When decoding returns null no message is sent, so this task signals the UI handler only
        // after a successful decode.
        if (MarketActivity.getPickedBitmap(activity) != null)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            MarketActivity.getPickedBitmap(activity).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, os);
            MarketActivity.setPickedImageData(activity, os.toByteArray());
            Message msg = MarketActivity.getUiHandler(activity).obtainMessage();
            MarketActivity.getUiHandler(activity).sendMessage(msg);
        }
    }
}
