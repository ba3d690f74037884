/*
 * Delivery states of a chat message, each carrying the drawable resource of its status icon.
 * STATUS_NULL carries 0 for no icon, and the sending and downloading states share one icon.
 */
package unnamed;

import com.huawei.dsm.messenger.R;

public enum MessageDeliveryStatus {
    /**
     * 状态为空，不显示ICON
     */
    STATUS_NULL(0),
    /**
     * 消息发送中
     */
    STATUS_SENDING(R.drawable.im_sending),
    /**
     * 消息发送成功
     */
    STATUS_ARRIVED(R.drawable.im_delivered),
    /**
     * 消息正在下载
     */
    STATUS_DOWNLOADING(R.drawable.im_sending),
    /**
     * 消息已发送
     */
    STATUS_OK(R.drawable.im_sended),
    /**
     * 消息已被阅读
     */
    STATUS_VIEWED(R.drawable.im_displayed),
    /**
     * 消息发送失败
     */
    STATUS_FAILED(R.drawable.im_sendfail);

    private final int iconRes;


    private MessageDeliveryStatus(int iconRes) {
        this.iconRes = iconRes;
    }

}
