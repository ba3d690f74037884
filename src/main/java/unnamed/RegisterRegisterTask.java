package unnamed;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

/**
 * Starts the SMS self-verification of the number typed on the register screen, off the UI
 * thread. While it runs the screen starts no second task; RegisterLogic answers the screen's
 * handler (1 when the number is verified).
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
		} finally {
			RegisterActivity.setRegRequested(activity, false);
		}
	}
}
