/*
 * Background task that runs StartupInit.logout and then StartupInit.initData with the same
 * context, naming its thread for log output.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/*
 * 启动init
 */
class StartupInitTask implements Runnable {
    private Context mContext;

    public StartupInitTask(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("InitRunnable thread");
        StartupInit.logout(mContext);
        StartupInit.initData(mContext);
        Log.d("StartInit", "12: " + System.currentTimeMillis());
    }

}
