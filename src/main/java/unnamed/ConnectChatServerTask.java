/*
 * Runnable that sets up the XMPP connection for the shared ThirdPartyImManager while holding its
 * lock, so two connect attempts never overlap. If a live connection already exists it only reports
 * finish to the error listener. Otherwise it raises the manager's ready flag and reports start. It
 * then drops any old connection and builds a Smack ConnectionConfiguration from the host and port
 * in the loaded config. Finally it hands that configuration to initConnection, clears ready and
 * reports finish.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.util.xmlConfig.Config;

import org.jivesoftware.smack.ConnectionConfiguration;

class ConnectChatServerTask implements Runnable {
    final ThirdPartyImManager service;

    ConnectChatServerTask(ThirdPartyImManager service) {
        this.service = service;
    }

    public void run() {
        Log.e("abc", "Connecting to chat server Thread");

        synchronized (service.lock) {
            Thread.currentThread().setName("Connecting to chat server Thread");
            // 先判断是否已经连接上，如果连接上，将不在连接
            if (null != service.connection && service.connection.isConnected()) {
                Log.e("abc", "Has Connected to im server success");
                if (service.errorListener != null) {
                    service.errorListener.onConnectFinish();
                }
                return;
            }

            // ready stays true through the whole disconnect and initConnection sequence and is
            // cleared only after initConnection returns.
            service.ready = true;
            if (service.errorListener != null) {
                service.errorListener.onConnectStart();
            }

            Log.e("abc", "Connecting to im server start......");
            // The old connection is torn down first, so initConnection always starts with no
            // connection in place.
            service.disconnect();

            Config conf = ConfigManager.getConfig();
            // The port is stored as a string; a non-numeric value throws NumberFormatException out
            // of run before initConnection is reached.
            ConnectionConfiguration config = new ConnectionConfiguration(conf.getImHost(), Integer.valueOf(conf
                    .getImPort()), AppConstants.IM_DOMAIN);

            config.setReconnectionAllowed(true);
            config.setSASLAuthenticationEnabled(true);
            config.setSendPresence(true);
            config.setCompressionEnabled(true);
            config.setDebuggerEnabled(false);
            config.setRosterLoadedAtLogin(true);

            // 创建连接
            service.initConnection(config);
            service.ready = false;
            if (service.errorListener != null) {
                service.errorListener.onConnectFinish();
            }
        }
    }
}
