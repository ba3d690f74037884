/*
 * Renames the thread that runs it, then runs one SendOfflineFileTask per contact on that same
 * thread, in list order, passing each contact's JID.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.List;

/**
 * Sends one file message to several contacts as offline files (the "send offline" setting).
 */
class MessageSendTask implements Runnable {
    final ThirdPartyImManager service;
    final List contacts;
    final ChatMessage message;

    MessageSendTask(ThirdPartyImManager service, List contacts, ChatMessage message) {
        this.service = service;
        this.contacts = contacts;
        this.message = message;
    }

    public void run() {
        Thread.currentThread().setName("Send Offline Files Thread");
        for (Object contact : contacts) {
            // run is called directly, so the sends happen one after another. An exception in one
            // send stops the rest. Every element must be a ChatContactInfo.
            new SendOfflineFileTask(service, null, message, ((ChatContactInfo) contact).getJid()).run();
        }
    }
}
