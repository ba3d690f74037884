/*
 * Shows a long toast on the activity for invite results: what 10 reports the invite as sent, 11
 * reports a server failure, and any other code shows nothing before the base handler runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

public class InviteToastHandler extends Handler
{
    final MarketActivity activity;

    public InviteToastHandler(MarketActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 10:
            Toast.makeText(activity, activity.getResources().getString(R.string.operation_invite_sent_succeed), Toast.LENGTH_LONG).show();
            break;

        case 11:
            Toast.makeText(activity, activity.getResources().getString(R.string.operation_invite_server_failed), Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(msg);
    }
}
