package unnamed;

import android.os.Handler;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

/**
 * Starts the SMS self-verification of the number typed on the register screen, off the UI
 * thread. While it runs the screen starts no second task; RegisterLogic answers the screen's
 * handler (1 when the number is verified). Its wait thread gives the self-check SMS as long as the
 * code screen's resend countdown (60 s); if it has not come back by then the SMS failure is flagged
 * and the handler gets message 4, which asks the server for a code and opens the code screen.
 */
public class RegisterRegisterTask implements Runnable {
	final RegisterActivity activity;

	public RegisterRegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	public void execute() {
		RegisterActivity.setRegRequested(activity, true);
		RegisterLogic.getInstance().setRegistering(true);
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			RegisterActivity.cancelRegisterWaitFor(activity);
			RegisterActivity.regWaitThread = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(60000L);
					} catch (InterruptedException e) {
						return;
					}
					if (RegisterLogic.getInstance().isRegistering()) {
						RegisterActivity.setSmsFailFlag(true);
						Handler handler = RegisterActivity.getHandler(activity);
						handler.sendMessage(handler.obtainMessage(4, RegisterActivity.getCertificate(activity)));
					}
				}
			});
			RegisterActivity.regWaitThread.start();
		} finally {
			RegisterActivity.setRegRequested(activity, false);
		}
	}
}
