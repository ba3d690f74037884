/*
 * Runnable that stops the chat service on its own named thread, calling the manager's
 * refreshFriends and then releaseResources, in that order.
 */
package unnamed;

import android.util.Log;

class StopChatServiceTask implements Runnable {
    final ThirdPartyImManager service;

    StopChatServiceTask(ThirdPartyImManager service) {
        this.service = service;
    }

    public void run() {
        Thread.currentThread().setName("Stopping to chat server Thread");

        service.refreshFriends();
        service.releaseResources();

        Log.v(ThirdPartyImManager.logTag, "stop chat service thread success");
    }
}
