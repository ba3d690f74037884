/*
 * On each timer tick, checks that either network flag in AppPaths is set and that a server address
 * and a password are configured. Only then does it ask the shared connection manager to check the
 * connection.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.TimerTask;

/**
 * ReconnectTimerTask tries to reconnect to the IM server.
 * 
 */

class ReconnectTimerTask extends TimerTask
{
    
    final ReconnectTimerManager owner;
    
    ReconnectTimerTask(ReconnectTimerManager owner)
    {
        super();
        this.owner =    owner;
    }
    
    @Override
    public void run()
    {
        Log.e("IMReconnectTimerTaskManagerImpl","reconnect FusionCode.isSIMNetConnected is "+AppPaths.networkReady);
        Log.e("IMReconnectTimerTaskManagerImpl","reconnect FusionCode.isWifiNetConnected is "+AppPaths.serviceRunning);
        // If both flags are false or either setting is empty, the tick does nothing and the next
        // tick checks again.
        if ((AppPaths.networkReady||AppPaths.serviceRunning)&& (!TextUtils
                .isEmpty(AppConfig.serverAddress) && !TextUtils
                .isEmpty(AppConfig.password))) {
            Log.e("IMReconnectTimerTaskManagerImpl","In the ReconnectTimerTask try to connect IM server..");
            // isConnected starts the reconnect thread when the connection is down.
            ReconnectTimerManager.connectionManager.isConnected();
        }
    }

}
