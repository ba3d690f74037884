/*
 * Runs LocationAttachment view updates on the thread that created the handler, chosen by the
 * message's what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class LocationHandler extends Handler {
    final LocationAttachment attachment;

    LocationHandler(LocationAttachment attachment) {
        this.attachment = attachment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 0 redraws the row; 1 only sets the address text; 2 restores the shared last address
            // and shows the last message body as the address text.
            case 0:
                attachment.refresh();
                break;
            case 1:
                if (!TextUtils.isEmpty(attachment.address)) {
                    attachment.addressView.setText(attachment.address);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(LocationAttachment.lastChatMessage.getMessage())) {
                    attachment.address = LocationAttachment.lastAddress;
                    attachment.refresh();
                    attachment.addressView.setText(LocationAttachment.lastChatMessage.getMessage());
                }
                break;
            default:
        }
    }
}
