/*
 * Sends the login request on a worker thread for setLaunchParams; only a null result is handled,
 * by posting message 0.
 */
package unnamed;

class NetworkCheckTask implements Runnable {
	final LoginLogic loginLogic;

	NetworkCheckTask(LoginLogic logic) {
		this.loginLogic = logic;
	}

	public void run() {
		final LoginRequest request = new LoginRequest();
		final Object returnObject = request.sendHttpRequest();
		if (returnObject == null) {
			loginLogic.handler.sendEmptyMessage(0);
		}
	}
}
