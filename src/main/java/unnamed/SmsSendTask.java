package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

/**
 * Sends one message of a group thread as an SMS to its friend's number and tells the screens.
 */
class SmsSendTask implements Runnable {
    final ThirdPartyImManager service;
    final ChatMessage message;

    SmsSendTask(ThirdPartyImManager service, ChatMessage message) {
        this.service = service;
        this.message = message;
    }

    public void run() {
        Thread.currentThread().setName("Send Sms Thread");
        long id = MessageUtil.sendSms(message.getFriendNumber(), message.getMessage());
        message.setId(id);
        message.setStatus(id > 0 ? "sended" : "sendfail");
        service.notifyMessageListeners(0, message);
    }
}
