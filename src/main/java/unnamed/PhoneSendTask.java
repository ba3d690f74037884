package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

/**
 * Sends a chat message as an SMS to the given phone number and tells the screens the outcome.
 */
class PhoneSendTask implements Runnable {
    final ThirdPartyImManager service;
    final String number;
    final ChatMessage message;

    PhoneSendTask(ThirdPartyImManager service, String number, ChatMessage message) {
        this.service = service;
        this.number = number;
        this.message = message;
    }

    public void run() {
        Thread.currentThread().setName("Send Sms To Phone Thread");
        long id = MessageUtil.sendSms(number, message.getMessage());
        // the SMS store's row id belongs to an SMS message only: a group's location keeps its chat store row
        if (id > 0 && "sms".equals(message.getType())) {
            message.setId(id);
        }
        message.setStatus(id > 0 ? "sended" : "sendfail");
        service.notifyMessageListeners(0, message);
    }
}
