/*
 * Polls for the SMS token every five seconds. It stops when the reg flag is cleared, when a match
 * completes registration, or when the send-SMS flag becomes set. An interrupted sleep is logged
 * and polling goes on. A match sets the send-SMS flag even when already registered, which ends the
 * loop at its condition.
 */
package unnamed;

import android.util.Log;

class SmsReaderTask implements Runnable {
	SmsReaderTask(RegisterLogic owner) {
		this.owner = owner;
	}

	public void run()
	{
		do {
			try {
				Thread.sleep(5000L);
			}
			catch (InterruptedException e) {
				Log.e("RegisterLogic", "ReadSmsThread InterruptedException: " + e.getMessage());
			}

			if (!this.owner.isRegFlagSet()) {
				Log.i("RegisterLogic", "Register cancel...");
				return;
			}

			if (this.owner.checkSmsReceived(this.owner.certificate.getPhone(), this.owner.smsToken)) {
				RegisterLogic.getInstance().setSendSmsFlag(true);
				if ((this.owner.isRegFlagSet()) && (!this.owner.registered)) {
					this.owner.registered = true;
					this.owner.saveTypeAndNotify(this.owner.certificate);
					break;
				}
			}
		}while (!RegisterLogic.getInstance().isSendSmsFlagSet());
	}

	final RegisterLogic owner;
}
