/*
 * Worker started by startMainSession that clears pendingExit on the shared LoginLogic and then
 * runs the TCS update query through AppHelper.
 */
package unnamed;

import android.util.Log;

class TcsUpdateTask implements Runnable {
    final LoginLogic loginLogic;

    TcsUpdateTask(final LoginLogic logic) {
        this.loginLogic = logic;
    }

    public void run() {
        loginLogic.pendingExit = false;
        Log.i("LoginLogic", "Begin TCS update query: userId: "
                + AppConfig.countryPhone);
        AppHelper.queryTcsUpdate(null, null);
    }
}
