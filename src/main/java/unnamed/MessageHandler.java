/*
 * Turns codes posted to MessageUtil.handler into short toasts on the main looper's thread. Codes 0
 * and 1 are the no-SIM texts that checkSimAvailable posts (1 on CDMA phones), and 2 and 3 are
 * send-failure texts. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

final class MessageHandler extends Handler {
	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				Toast.makeText(DsmApp.getContext(), R.string.send_sms_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(DsmApp.getContext(), R.string.str_sms_sent_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(DsmApp.getContext(), R.string.have_no_sim,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(DsmApp.getContext(), R.string.str_sim_card,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
