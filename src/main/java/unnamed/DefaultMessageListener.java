package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

/**
 * The file transfer listener of ThirdPartyImManager: stores the outcome of a transfer and hands the
 * progress on to the chat screen's callback, if one is registered.
 */
class DefaultMessageListener implements FileTransferCallback {
    final ThirdPartyImManager service;

    DefaultMessageListener(ThirdPartyImManager service) {
        this.service = service;
    }

    public void onTransferProgress(ChatMessage chatMessage) {
        if (service.messageListener != null) {
            service.messageListener.onTransferProgress(chatMessage);
        }
    }

    public void onTransferFinish(ChatMessage chatMessage, boolean isOk) {
        ThirdPartyImManager.messageStore.updateStatus(chatMessage);
        if (service.messageListener != null) {
            service.messageListener.onTransferFinish(chatMessage, isOk);
        } else {
            service.notifyMessageListeners(0, chatMessage);
        }
    }
}
