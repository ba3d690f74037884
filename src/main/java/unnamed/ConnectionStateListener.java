/*
 * Smack connection callbacks for ThirdPartyImManager. Any close, normal or on error, marks the
 * user unavailable, and a successful reconnect marks them available again. Only a close on error
 * notifies errorListener. Reconnect countdowns and failed reconnects are only logged.
 */
package unnamed;

import android.util.Log;

/**
 * Keeps the own status in step with the XMPP connection and reports a lost connection.
 */
class ConnectionStateListener implements org.jivesoftware.smack.ConnectionListener {
    final ThirdPartyImManager service;

    ConnectionStateListener(ThirdPartyImManager service) {
        this.service = service;
    }

    public void connectionClosed() {
        Log.i(ThirdPartyImManager.logTag, "connection closed");
        service.updateUserStatus("unavailable");
    }

    public void connectionClosedOnError(Exception e) {
        Log.e(ThirdPartyImManager.logTag, "connection closed on error " + e.getMessage());
        service.updateUserStatus("unavailable");
        // errorListener may be unset, and then the error only reaches the log.
        if (service.errorListener != null) {
            service.errorListener.onConnectionError();
        }
    }

    public void reconnectingIn(int seconds) {
        Log.i(ThirdPartyImManager.logTag, "reconnecting in " + seconds);
    }

    public void reconnectionSuccessful() {
        service.updateUserStatus("available");
    }

    public void reconnectionFailed(Exception e) {
        Log.e(ThirdPartyImManager.logTag, "reconnection failed " + e.getMessage());
    }
}
