/*
 * Started by startMainSession to refresh the blacklist from the server on its own thread.
 */
package unnamed;

import com.huawei.dsm.DsmApp;

class DbInitThread extends Thread {
	final LoginLogic loginLogic;

	DbInitThread(LoginLogic logic) {
		super();
		this.loginLogic = logic;

	}

	public void run() {
	    BlacklistManager.refreshFromServer(DsmApp.getDbContext());
	}
}
