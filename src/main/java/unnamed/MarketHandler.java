/*
 * On any message, if the activity holds both a picked bitmap and its JPEG bytes, hands both to the
 * profile view as the new head image; otherwise nothing changes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.market.MarketActivity;

public class MarketHandler
        extends Handler
{
    final MarketActivity activity;

    public MarketHandler(MarketActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        if (MarketActivity.getPickedBitmap(activity) != null && MarketActivity.getPickedImageData(activity) != null)
            MyProfileViewBuilder.getInstance().setHeadImage(MarketActivity.getPickedBitmap(activity), MarketActivity.getPickedImageData(activity));
        super.handleMessage(msg);
    }
}
